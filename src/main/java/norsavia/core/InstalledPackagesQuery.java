package norsavia.core;

import android.content.pm.PackageManager;

import java.util.Collections;

@SuppressWarnings("UnusedDeclaration")
public final class InstalledPackagesQuery implements PackageQuery {
    private final int flags;

    public InstalledPackagesQuery(int flags) {
        this.flags = flags;
    }

    @Override
    public final Object query(PackageManager pm) throws Exception {
        return pm.getInstalledPackages(flags);
    }

    @Override
    public final Object getDefault() {
        return Collections.emptyList();
    }
}
