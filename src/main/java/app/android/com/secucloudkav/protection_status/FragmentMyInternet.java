/*
 * Shows the internet status screen, replacing the top image with a globe and adding two rows. The
 * first is mobile web protection, which is always shown as protected and is not checked against
 * the ignore list. The second is Wi-Fi web protection, taken from the CheckingResult.
 */
package app.android.com.secucloudkav.protection_status;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionItem;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;

import java.util.List;

public class FragmentMyInternet extends FragmentProtectionStatus{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base layout must be inflated first so that iv_top exists before its image is
        // replaced.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ImageView ivOuter = view.findViewById(R.id.iv_top);
        ivOuter.setImageResource(R.drawable.ic_earth_globe);
        return view;
    }

    private void prepareWifiProtection(CheckingResult result, List<ProtectionItem> ignored) {
        boolean isWebProtectionEnabled = result.isWifiWebProtectionEnabled();
        ExpandableInfo expandableInfo = new ExpandableInfo(isWebProtectionEnabled);
        expandableInfo.setHeader(getString(R.string.wifi_web_protection));
        expandableInfo.setResContent(isWebProtectionEnabled == false ?
                R.string.wifi_web_protection_disabled : R.string.wifi_web_protection);
        // Connectivity is read when the row is built. Without a connection the check icon turns
        // grey, and the row is disabled and shown expanded, because addView expands any row that
        // is not enabled.
        boolean connected = ConnectivityHelper.isConnected(getActivity());
        expandableInfo.setAvailable(connected);
        expandableInfo.setEnabled(connected);
        expandableInfo.setProtectionItem(ProtectionItem.WifiWebProtection);
        boolean isIgnored = ignored.contains(ProtectionItem.WifiWebProtection);
        expandableInfo.setIgnored(isIgnored);
        addView(expandableInfo);
    }

    private void prepareWebProtection() {
        // Always protected and never checked against the ignored list, so addView keeps its ignore
        // button hidden.
        ExpandableInfo expandableInfo = new ExpandableInfo(true);
        expandableInfo.setHeader(getString(R.string.mobile_web_protection));
        expandableInfo.setResContent(R.string.mobile_web_protection);
        expandableInfo.setProtectionItem(ProtectionItem.MobileWebProtection);
        addView(expandableInfo);
    }

    @Override
    public void setItems(CheckingResult result, List<ProtectionItem> ignored) {
        // The web protection row comes first, since rows are appended in call order.
        prepareWebProtection();
        prepareWifiProtection(result, ignored);
    }

    @Override
    protected boolean isOptionMenuEnabled() {
        return false;
    }

}
