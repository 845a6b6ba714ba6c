package app.android.com.secucloudkav.custom_views.wizard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;

/**
 * First-run tutorial: lets the user grant storage access and turn threat alerts on, then returns
 * RESULT_OK so the caller can refresh those settings.
 */
public class WizardActivity extends AppCompatActivity {

    private static final int STORAGE_REQ_CODE = 452;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppSettings settings;
    private CompoundButton swStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);
        settings = AppSettings.get(this);
        settings.setWizardShown(true);

        swStorage = findViewById(R.id.sw_storage);
        updateStorage();
        swStorage.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE_REQ_CODE);
            }
        });

        CompoundButton swNotifications = findViewById(R.id.sw_notifications);
        swNotifications.setChecked(settings.isNotificationsAllowed());
        swNotifications.setOnCheckedChangeListener(
                (button, isChecked) -> settings.setNotificationAllowed(isChecked));

        findViewById(R.id.bt_done).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQ_CODE) {
            updateStorage();
        }
    }

    /**
     * The switch mirrors the grant and can no longer be changed once access is given.
     */
    private void updateStorage() {
        boolean granted = true;
        for (String permission : STORAGE_PERMISSIONS) {
            granted &= PermissionChecker.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        settings.setStoragePermissionEnabled(granted);
        swStorage.setChecked(granted);
        swStorage.setEnabled(!granted);
    }
}
