package norsavia.core;

import android.content.pm.PackageManager;

import java.util.Collections;

public final class InstalledApplicationsQuery implements PackageQuery {
    private final int flags;

    public InstalledApplicationsQuery(int flags) {
        this.flags = flags;
    }
    @Override
    public final Object query(PackageManager pm) throws Exception {
        return pm.getInstalledApplications(flags);
    }
    @Override
    public final Object getDefault() {
        return Collections.emptyList();
    }
}
