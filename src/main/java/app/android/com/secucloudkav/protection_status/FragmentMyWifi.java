/*
 * Shows the Wi-Fi status screen with a Wi-Fi image, the current network name from
 * ConnectivityHelper below it, and two rows from the CheckingResult: proxy configuration, then
 * Wi-Fi encryption. Each row is marked ignored when its ProtectionItem is in the ignored list.
 * Only the proxy row can show a button, and it opens the system Wi-Fi settings.
 */
package app.android.com.secucloudkav.protection_status;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionItem;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;

import java.util.List;

public class FragmentMyWifi extends FragmentProtectionStatus{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ImageView ivOuter = view.findViewById(R.id.iv_top);
        ivOuter.setImageResource(R.drawable.ic_wifi);
        TextView tvBelowOuter = view.findViewById(R.id.tv_below_image);
        // The network name is read once, when the view is created, and nothing here updates it
        // later.
        tvBelowOuter.setText(ConnectivityHelper.getWifiSSID(getContext()));
        return view;
    }

    @Override
    public void setItems(CheckingResult result, List<ProtectionItem> ignored) {
        // Rows are appended in call order, so the proxy row sits above the encryption row.
        prepareIntegrityCheck(result, ignored);
        prepareWifiEncryptionCheck(result, ignored);
    }

    private void prepareWifiEncryptionCheck(CheckingResult result, List<ProtectionItem> ignored) {
        boolean isProtected = result.isWifiProtected();
        int content = isProtected ? R.string.wifi_protected : R.string.wifi_not_protected;
        // The protected flag follows the encryption flag directly, and this row has no action
        // button.
        ExpandableInfo expandableInfo = new ExpandableInfo(isProtected);
        expandableInfo.setHeader(getString(R.string.wifi_encryption_check));
        expandableInfo.setResContent(content);
        expandableInfo.setProtectionItem(ProtectionItem.WifiEncryption);
        boolean isIgnored = ignored.contains(ProtectionItem.WifiEncryption);
        expandableInfo.setIgnored(isIgnored);
        addView(expandableInfo);
    }

    private void prepareIntegrityCheck(CheckingResult result, List<ProtectionItem> ignored) {
        boolean isProxyConfigured = result.isProxyConfigured();
        // A configured proxy is treated as unprotected, so the row's protected flag is the
        // negation and the settings button appears only when a proxy is set. The content string
        // also serves as the header.
        int content = isProxyConfigured ?
                R.string.proxy_configured : R.string.proxy_not_configured;
        ExpandableInfo expandableInfo = new ExpandableInfo(!isProxyConfigured, getString(content), content,
                isProxyConfigured, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        }, R.drawable.ic_menu_settings);
        // The ignore list is matched against BrowsingEncryptionIntegrity for this row, not against
        // an item named after the proxy.
        expandableInfo.setProtectionItem(ProtectionItem.BrowsingEncryptionIntegrity);
        boolean isIgnored = ignored.contains(ProtectionItem.BrowsingEncryptionIntegrity);
        expandableInfo.setIgnored(isIgnored);
        addView(expandableInfo);
    }

    @Override
    protected boolean isOptionMenuEnabled() {
        return false;
    }


}
