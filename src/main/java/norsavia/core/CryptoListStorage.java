package norsavia.core;

import com.dorrarex.components.io.FileUtils2;
import com.dorrarex.components.io.IoUtils;
import com.norsavia.securestorage.file.CryptoFileInputStream;
import com.norsavia.securestorage.file.CryptoFileOutputStream;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CryptoListStorage {

    private static final String LOG_TAG = CryptoListStorage.class.getSimpleName();

    private CryptoListStorage(){}

    public static <T> CachedList<T> load(File inputOutputFile, int cacheSize, String password, ElementSerializer<T> serializer) {
        return loadEncrypted(null, inputOutputFile, cacheSize, password, serializer);
    }

    public static <T> CachedList<T> loadEncrypted(File inputFile, File inputOutputFile, int cacheSize, String password, ElementSerializer<T> serializer) {
        CachedList<T> cachedList;
        if (inputOutputFile.exists()) {
            //read the list from the encrypted file
            CryptoFileInputStream in = null;
            try {
                in = new CryptoFileInputStream(inputOutputFile, password);
                cachedList = new CachedList<T>(in, cacheSize, serializer);
            } catch (IOException e) {
                cachedList = new CachedList<T>(cacheSize, serializer);
            }
             finally {
                IoUtils.closeQuietly(in);
            }
        } else if (inputFile != null) {
            cachedList = new CachedList<T>(inputFile, cacheSize, serializer);
        } else {
            cachedList = new CachedList<T>(cacheSize, serializer);
        }
        return cachedList;
    }

    public static <T> void save(CachedList<T> cachedList, File outputFile, String password) throws JSONException, IOException {
        File dir = outputFile.getParentFile();
        if(!dir.exists()) {
            dir.mkdirs();
        }
        CryptoFileOutputStream outputStream = null;
        try {
            outputStream = new CryptoFileOutputStream(outputFile, password);
            if (cachedList.modified) {
                final JSONArray list = new JSONArray();
                for (int i = 0; i < cachedList.items.size(); i++) {
                    list.put(cachedList.serializer.serialize(cachedList.items.get(i)));
                }
                FileUtils2.writeString(list.toString(), outputStream);
            }
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }
}
