package app.android.com.secucloudkav.custom_views.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import app.android.com.secucloudkav.AppTestHost;
import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    @Before
    public void freshSettings() throws Exception {
        AppTestHost.clear(AppSettings.class, "instance");
    }

    @Test
    public void wizardStoresAlertsAndStorageChoicesAndReturnsOk() {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        AppSettings settings = AppSettings.get(wizard);
        assertTrue(settings.isWizardShown());

        ((CompoundButton) wizard.findViewById(R.id.sw_notifications)).performClick();
        assertTrue(settings.isNotificationsAllowed());

        CompoundButton swStorage = wizard.findViewById(R.id.sw_storage);
        assertFalse(settings.isStoragePermissionsAllowed());
        swStorage.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(wizard).getLastRequestedPermission();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(wizard.getApplication()).grantPermissions(storage);
        wizard.onRequestPermissionsResult(request.requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(settings.isStoragePermissionsAllowed());
        assertFalse(swStorage.isEnabled());

        wizard.findViewById(R.id.bt_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertTrue(wizard.isFinishing());
    }
}
