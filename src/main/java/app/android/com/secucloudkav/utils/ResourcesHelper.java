package app.android.com.secucloudkav.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ResourcesHelper {

    /**
     * The colour of colorRes, or transparent when there is no context to resolve it with.
     */
    public static int getColorSafe(Context context, int colorRes) {
        if (context == null) {
            return 0;
        }
        return ContextCompat.getColor(context, colorRes);
    }
}
