package norsavia.core;

import android.os.Build;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.shared.SdkUtils;
import com.norsavia.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StorageMountScanner {

    private static final String LOG_TAG = StorageMountScanner.class.getSimpleName();

    private static final String[] mountsCommand = new String[]{"", "/proc/mounts"};

    private StorageMountScanner() {
    }

    private static List<MountEntry> readMounts() throws IOException {
        Process process = Runtime.getRuntime().exec(mountsCommand);

        List<MountEntry> records = new ArrayList<MountEntry>();

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String delim = " ";
                String[] tokens = line.split(delim);
                if (tokens.length < 4) {
                    throw new IllegalStateException("Input string must contain at least 4 tokens");
                }
                MountEntry record = new MountEntry(tokens[0], tokens[1], tokens[2], tokens[3]);

                records.add(record);
            }
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        return records;
    }

    public static Collection<String> findStorageDuplicates() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Collections.emptySet();
        }
        Set<String> duplicates = new HashSet<String>();
        Map<String, MountEntry> devices = new HashMap<String, MountEntry>();
        boolean supportsFuse = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        List<String> storagePaths = Utils.getStoragePaths(Integer.MAX_VALUE);

        try {
            List<MountEntry> mounts = readMounts();
            for (MountEntry mount : mounts) {

                boolean isCandidate = mount.fsType.equals("sdcardfs")
                        || supportsFuse && mount.fsType.equals("fuse");
                if (isCandidate && new File(mount.mountPoint).exists()) {
                    SdkUtils.getFileINode(mount.mountPoint, mount);
                    MountEntry previousStorage = devices.get(mount.device);
                    if (previousStorage == null) {
                        devices.put(mount.device, mount);
                        continue;
                    }
                    boolean sameDevice = previousStorage.inodeInfo[0] == mount.inodeInfo[0]
                            && previousStorage.inodeInfo[1] == mount.inodeInfo[1];
                    if (sameDevice) {
                        if (mount.mountPoint.equals(previousStorage.mountPoint)) {
                            continue;
                        }
                        String duplicated = mount.mountPoint;
                        if (storagePaths != null &&
                                storagePaths.contains(mount.mountPoint)) {
                            devices.put(mount.device, mount);
                            duplicated = previousStorage.mountPoint;
                        }
                        duplicates.add(duplicated);
                    }
                }
            }
        } catch (IOException e) {
        }
        return duplicates;
    }
}
