package app.android.com.secucloudkav.utils;

import android.view.View;
import android.view.ViewGroup;

public class UiUtils {

    private static final float DISABLED_ALPHA = 0.4f;

    /**
     * Enables or disables the group and every view below it; a disabled group is dimmed.
     */
    public static void setChildrenEnable(ViewGroup group, boolean enable) {
        group.setAlpha(enable ? 1f : DISABLED_ALPHA);
        setEnabled(group, enable);
    }

    private static void setEnabled(View view, boolean enable) {
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enable);
            }
        }
    }
}
