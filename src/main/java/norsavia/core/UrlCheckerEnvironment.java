package norsavia.core;

import android.content.Context;

// What the URL checker needs of the application.
public final class UrlCheckerEnvironment {
    public final Context context;

    private UrlCheckerEnvironment(Context context) {
        this.context = context;
    }

    public static UrlCheckerEnvironment create(Context context) {
        return new UrlCheckerEnvironment(context.getApplicationContext());
    }
}
