package norsavia.core;

import android.content.pm.PackageManager;

// One question to the package manager, with the answer to give when it fails.
public interface PackageQuery {
    Object query(PackageManager packageManager) throws Exception;

    Object getDefault();
}
