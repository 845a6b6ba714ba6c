package com.android.velsario.core.storage.entities.hash;

import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.application.SimpleThreatInfo;
import com.android.velsario.core.http_client.HashRequest;
import com.android.velsario.core.http_client.callbacks.HashCheckRequestCallback;
import com.android.velsario.core.http_client.response_holders.HashScanResponse;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core.tmp_utils.FileUtils;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.QuarantineException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class HashUtils {

    /**
     * Values are used only by the switch in runHashProtection and returned inside HashHolder.
     */
    private static final int HASH_STATUS_INFECTED = 0;

    private static final int HASH_STATUS_NOT_INFECTED = 1;

    private static final int HASH_STATUS_NOT_IN_LOCAL_DB = 2;

    private static FileObserver dirDownloadObserver;
    
    //Start directory monitors
    public static void startDownloadFolderMonitor(Context context) {
        FileObserver dirDownloadObserver = getDirDownloadObserver(context);
        dirDownloadObserver.startWatching();
    }
    
    //Stop directory monitors
    public static void stopDownloadFolderMonitor(Context context) {
        FileObserver dirDownloadObserver = getDirDownloadObserver(context);
        dirDownloadObserver.stopWatching();
    }
    
    /**
     * Created once and reused, so start and stop act on the same observer. Its path is fixed at
     * first creation.
     */
    private static FileObserver getDirDownloadObserver(Context context) {
        if (dirDownloadObserver == null) {
            dirDownloadObserver = createFileObserver(getDownloadFolder(), context);
        }
        return dirDownloadObserver;
    }
    
    public static String getDownloadFolder() {
        LogProcessor.logInFile("detect Download folder");
        String filePath = "";
        String state = Environment.getExternalStorageState();
        if (state == null) {
            filePath = Environment.getDataDirectory() + "/Download/";
        } else {
            filePath = Environment.getExternalStorageDirectory() + "/Download/";
        }
    
        return filePath;
    }
    
    private static FileObserver createFileObserver(String path, final Context context) {
        LogProcessor.log("Creation of directory observer for cloud scan.");
        // DELETE and MOVED_FROM events also land here, but runHashProtection stops early once the
        // file no longer exists.
        return new FileObserver(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.DELETE) {
        
            @Override
            public void onEvent(int event, String file) {
                if (TextUtils.isEmpty(file)) {
                    return;
                }

                // The event name is relative to the watched folder, so the full path is rebuilt
                // from the same folder.
                HashUtils.runHashProtection(HashUtils.getDownloadFolder() + file, context);
            }
        };
    }
    
    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void runHashProtection(String path, Context context) {
        if (path == null || path.isEmpty()) {
            return;
        }

        // Waits 200 ms before reading the file. An interrupt is only logged and the scan goes on.
        sleep(200);
        
        int dotIndex = path.lastIndexOf('.');
        // The extension includes the dot. "a.apk.crdownload" gives ".crdownload" and is skipped; a
        // path without a dot gives "".
        String extension = dotIndex >= 0 ? path.substring(dotIndex, path.length()) : "";
        LogProcessor.log(extension);
        if (extension.contains("crdownload")) {
            LogProcessor.log("Excluded .crdownload extension");
            return;
        }
        
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        try {
            String hash = HashUtils.hash(file);
            HashHolder hashHolder = HashUtils.isHashInfectedInLocalDB(hash);
            // An unknown hash goes to the server asynchronously, and the verdict is written to the
            // local table when it answers.
            switch (hashHolder.getHashStatus()) {
                case HASH_STATUS_INFECTED:
                    LogProcessor.log("File is infected");
                    
                    String virusType = hashHolder.getHashEntry().getVirusName();
                    
                    HashUtils.processInfectedFile(file.getAbsolutePath(), hash, virusType, context);
                    break;
                    
                case HASH_STATUS_NOT_INFECTED:
                    LogProcessor.log("File is not infected");
                    break;
                    
                case HASH_STATUS_NOT_IN_LOCAL_DB:
                    LogProcessor.log("Threat file absent in local DB");
                    
                    HashUtils.sendHashToServer(hash, file.getAbsolutePath(), context);
                    break;
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static synchronized, so hashing runs one file at a time across the class.
     */
    public static synchronized String hash(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");

        byte[] dataBytes = new byte[1024];

        int nread = 0;
        try (FileInputStream fis = new FileInputStream(file)) {
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
        }
        byte[] mdbytes = md.digest();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two. For
            // example, byte 0x0A becomes 266, which is "10a", which becomes "0a". The result is
            // always 32 characters.
            sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }
    
    public static void sendHashToServer(final String hash, final String path, final Context context) {
        HashCheckRequestCallback callback = new HashCheckRequestCallback() {
        
            @Override
            public void onHashRequestResult(HashScanResponse scanResponse) {
                // Any successful answer is stored as infected and handled at once, using the type
                // from the response as the virus name.
                writeHashToLocalDB(hash, scanResponse.getType(), true);
                processInfectedFile(path, hash, scanResponse.getType(), context);
            }
        
            @Override
            public void onHashScanError(String message) {
                // An error is stored as clean with an empty name. Later events for this hash then
                // match locally and the server is not asked again.
                writeHashToLocalDB(hash, "", false);
                
                LogProcessor.log("No virus find: " + message);
            }
        };
        
        new HashRequest(hash, callback).execute();
    }
    
    private static void writeHashToLocalDB(String hash, String virusType, boolean isVirus) {
        HashBean.create(hash, virusType, isVirus);
    }
    
    private static void processInfectedFile(String path, String hash, String virusType, Context context) {
        LogProcessor.log("CLOUD Monitor event triggers");

        // Order is notify, then quarantine, then history. If quarantine throws, history is not
        // written and the file is deleted instead. If the file is already gone, nothing happens.
        try {
            if (new File(path).exists()) {
                //Add notification monitor event
                SdkSampleApplication.from(context).getThreatProcessor().mention(path, virusType, hash);

                //Add to quarantine
                AntivirusInstance.getInstance().addToQuarantine(SimpleThreatInfo.create(path, virusType));

                //write virus to history
                String fileName = FileUtils.getFileName(path);
                HistoryRepositoryFactory.get().add(HistoryEvent.ADD_TO_QUARANTINE, fileName);
            }

        } catch (QuarantineException e) {
            LogProcessor.log("Exc during add to quarantine: " + e.getMessage());

            deleteInfectedFile(path);
        } catch (Exception e) {
            LogProcessor.log("Gen exc during add to quarantine: " + e.getMessage());

            deleteInfectedFile(path);
        } catch (Error e) {
            LogProcessor.log("Err during add to quarantine: " + e.getMessage());

            deleteInfectedFile(path);
        }
    }

    private static void deleteInfectedFile(String path) {
        File file = new File(path);

        file.delete();
    }

    private static HashHolder isHashInfectedInLocalDB(String hash) {
        List<HashEntry> result = HashBean.findByHash(hash);

        if (result.isEmpty()) {
            return new HashHolder(HASH_STATUS_NOT_IN_LOCAL_DB, null);
        }

        // Any infected row wins over clean rows for the same hash. For example, with one clean and
        // one infected row the result is INFECTED.
        for (HashEntry hashEntry: result) {
            if (hashEntry.isInfected()) {
                return new HashHolder(HASH_STATUS_INFECTED, hashEntry);
            }
        }
        
        // All rows are clean, and the first one is returned as representative.
        return new HashHolder(HASH_STATUS_NOT_INFECTED, result.get(0));
    }

}
