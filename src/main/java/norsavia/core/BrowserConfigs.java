package norsavia.core;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// The browser configurations by package, loaded from the web filter's browser list.
public final class BrowserConfigs {
    volatile Map<String, PageConfig> browserConfigs = Collections.emptyMap();

    PageConfig forPackage(String packageName) {
        return packageName != null ? browserConfigs.get(packageName) : null;
    }

    // The configured browsers that are installed.
    List<String> getSupportedPackages(PackageManager pm) {
        List<String> result = new ArrayList<>();
        for (String packageName : browserConfigs.keySet())
            if (AppVersion.of(pm, packageName) != null)
                result.add(packageName);
        return result;
    }

    // A browser installed or updated: its version is read again.
    void onPackageChanged(PackageManager pm, String packageName) {
        PageConfig config = forPackage(packageName);
        if (config != null)
            config.version = AppVersion.of(pm, packageName);
    }
}
