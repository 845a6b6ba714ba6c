/*
 * Fills the device status screen with three rows, from the CheckingResult, in this order: root
 * state, the unknown sources setting, then secured apps. Each row is marked ignored when its
 * ProtectionItem is in the ignored list. Only the unknown sources row can show an action button,
 * and it opens the system security settings.
 */
package app.android.com.secucloudkav.protection_status;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionItem;

import java.util.List;

public class FragmentMyDevice extends FragmentProtectionStatus{

    @Override
    public void setItems(CheckingResult result, List<ProtectionItem> ignored) {
        // Rows appear in call order, because each addView appends to the container.
        prepareRootStatusItem(result, ignored);
        prepareUnknownSourcesStatusItem(result, ignored);
        prepareAppsScanningResult(result, ignored);
    }

    private void prepareAppsScanningResult(CheckingResult result, List<ProtectionItem> ignored) {
        int securedApps = result.getCountOfSecuredApps();
        boolean areAppsSecured = result.areAppsSecured();
        // The header is the secured-app count followed by a space and the caption; for example, 5
        // gives "5 " plus the caption text. The same caption resource is reused as the content.
        String content = securedApps + " " + getString(R.string.caption_apps_secure);
        ExpandableInfo expandableInfo = new ExpandableInfo(areAppsSecured, content, R.string.caption_apps_secure,
                false, null, 0);
        expandableInfo.setProtectionItem(ProtectionItem.AppsSecurity);
        boolean isIgnored = ignored.contains(ProtectionItem.AppsSecurity);
        expandableInfo.setIgnored(isIgnored);
        addView(expandableInfo);
    }

    private void prepareUnknownSourcesStatusItem(CheckingResult result, List<ProtectionItem> ignored) {
        boolean enabled = result.isUnknownSourceAllowed();
        int header = enabled ? R.string.str_non_market_apps_on : R.string.str_non_market_apps_off;
        int content = enabled ? R.string.content_unknown_allowed : R.string.str_non_market_apps_off;
        // Allowing unknown sources counts as unprotected, so the protected flag is the negation,
        // and the settings button is shown only while the setting is on.
        ExpandableInfo expandableInfo = new ExpandableInfo(!enabled, getString(header), content,
                enabled, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intent);
            }
        }, R.drawable.ic_menu_settings);
        expandableInfo.setProtectionItem(ProtectionItem.UnknownSources);
        boolean isIgnored = ignored.contains(ProtectionItem.UnknownSources);
        expandableInfo.setIgnored(isIgnored);
        // Logs the final ignored and protected flags, which together decide the row's icon and
        // whether its ignore button is shown.
        Log.i(getClass().getName(), "ignored:" + expandableInfo.isIgnored());
        Log.i(getClass().getName(), "protected:" + expandableInfo.isProtected());
        addView(expandableInfo);
    }

    private void prepareRootStatusItem(CheckingResult result, List<ProtectionItem> ignored) {
        boolean isRooted = result.isRooted();
        int stringResId = isRooted ?
                R.string.caption_device_rooted : R.string.caption_device_not_rooted;
        // A rooted device is unprotected; the chosen string resource serves as both the header
        // text and the content.
        ExpandableInfo expandableInfo = new ExpandableInfo(isRooted == false, getString(stringResId), stringResId,
                false, null, 0);
        expandableInfo.setProtectionItem(ProtectionItem.DeviceRoot);
        boolean isIgnored = ignored.contains(ProtectionItem.DeviceRoot);
        expandableInfo.setIgnored(isIgnored);
        addView(expandableInfo);
    }

    @Override
    protected boolean isOptionMenuEnabled() {
        return false;
    }
}
