package com.android.velsario.core.interactors.permissions_handling;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts permissions into granted and still needed. The overlay permission is granted on its own
 * settings screen, so it counts as granted when the app may draw overlays.
 */
public class PermissionHelper {

    public static final String[] SDK_NECESSARY_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    private final Context context;
    private final String[] permissions;

    public PermissionHelper(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public List<String> getNeededPermissions() {
        return select(false);
    }

    public List<String> getGrantedPermissions() {
        return select(true);
    }

    private List<String> select(boolean granted) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission) == granted) {
                result.add(permission);
            }
        }
        return result;
    }

    private boolean isGranted(String permission) {
        if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
