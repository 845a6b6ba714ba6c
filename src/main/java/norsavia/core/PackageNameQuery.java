package norsavia.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

@SuppressWarnings("UnusedDeclaration")
public final class PackageNameQuery implements PackageQuery {
    private final int flags;
    private final String packageName;

    public PackageNameQuery(String packageName, int flags) {
        this.packageName = packageName;
        this.flags = flags;
    }

    @Override
    public final Object query(PackageManager pm) throws Exception {
        return queryApplicationInfo(pm);
    }

    @Override
    public final Object getDefault() {
        return null;
    }

    private ApplicationInfo queryApplicationInfo(PackageManager pm) throws PackageManager.NameNotFoundException {
        try {
            return pm.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw e;
        } catch (Exception e) {
            return null;
        }
    }
}
