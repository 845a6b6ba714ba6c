/*
 * Stand-in for the antivirus SDK's activity helpers (com.norsavia.shared.ActivityUtils).
 */
package com.norsavia.shared;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static Intent createLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** The top activity of a running task of the package, or null when it shows none. */
    public static ComponentName getRunningComponent(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity != null && packageName.equals(task.topActivity.getPackageName())) {
                    return task.topActivity;
                }
            }
        }
        return null;
    }
}
