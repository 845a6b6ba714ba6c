package norsavia.core;

import android.content.Context;
import android.content.res.Resources;

// The application's resources for the device's current locale; the block page reads its texts from them.
public final class LocalizedResources {
    private final Context context;
    private volatile Resources resources;

    LocalizedResources(Context context) {
        this.context = context;
        reload();
    }

    void reload() {
        resources = context.createConfigurationContext(Resources.getSystem().getConfiguration()).getResources();
    }

    public Resources getResources() {
        return resources;
    }
}
