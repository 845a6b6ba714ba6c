/*
 * Shows a scan summary: the elapsed time and file counters from the last scan, then device, Wi-Fi
 * and internet checks. Each check is drawn as a green check or a yellow warning with matching
 * text. Callers create the fragment with newInstance and must call setResults before the view is
 * built, because onCreateView reads the stored duration and results. onCreateView fills the
 * counters. onViewCreated then reads the device reputation checking result and fills the checklist
 * through setItem and setHeader.
 */
package app.android.com.secucloudkav.scanning;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core_public_utils.containers.CoreScanResults;

import java.util.concurrent.TimeUnit;

public class ScanResultsDialog extends BaseFragment {

    /**
     * Set only by setResults; while it is still null, the counter captions keep their layout text.
     */
    private CoreScanResults mScanResults;
    private long            mScanDuration;

    public static ScanResultsDialog newInstance() {
        final Bundle args = new Bundle();

        final ScanResultsDialog fragment = new ScanResultsDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The duration is fixed when this method is called, not when the dialog appears. For example,
     * a start time of 10000 ms and a call at 75500 ms store 65500 ms.
     */
    public void setResults(CoreScanResults scanResults, long scanStartTime)
    {
        mScanDuration = System.currentTimeMillis() - scanStartTime;
        mScanResults = scanResults;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.scan_result_dialog, container, false);

        TextView timeCaption = (TextView) rootView.findViewById(R.id.timeResultCaption);
        TextView totalFilesCaption = (TextView) rootView.findViewById(R.id.totalFilesCaption);
        TextView filesCheckedCaption = (TextView) rootView.findViewById(R.id.filesCheckedCaption);
        TextView filesSkippedCaption = (TextView) rootView.findViewById(R.id.filesSkippedCaption);
        TextView virusCaption = (TextView) rootView.findViewById(R.id.virusCaption);
        TextView filesQuarantineedCaption = (TextView) rootView.findViewById(R.id.filesQuarantineedCaption);
        TextView filesSuspiciousCaption = (TextView) rootView.findViewById(R.id.filesSuspiciousCaption);

        // Conversion truncates to whole seconds, so 65500 ms becomes 65 s, which formatElapsedTime
        // shows as 1:05.
        long secs = TimeUnit.MILLISECONDS.toSeconds(mScanDuration);
        timeCaption.setText(DateUtils.formatElapsedTime(secs));

        if (mScanResults != null) {
            totalFilesCaption.setText(String.valueOf(mScanResults.mFilesCount));
            filesCheckedCaption.setText(String.valueOf(mScanResults.mCheckedObjects));
            filesSkippedCaption.setText(String.valueOf(mScanResults.mSkippedObjects));
            virusCaption.setText(String.valueOf(mScanResults.mVirusesDetected));
            filesQuarantineedCaption.setText(String.valueOf(mScanResults.mFilesQuarantined));
            filesSuspiciousCaption.setText(String.valueOf(mScanResults.mSuspiciousCount));
        }

        rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling instead of removing the
                // fragment directly.
                getActivity().onBackPressed();
            }
        });

        // Retaining the instance keeps the fields from setResults across configuration changes,
        // since they are not stored in the arguments bundle.
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A single checking result drives the conditional rows below.
        CheckingResult checkingResult = DeviceReputationRepoFactory.get().getCheckingResult();

        // My device
        setHeader(R.id.ll_mydevice, R.string.caption_my_device);

        setItem(R.id.item_root,
                !checkingResult.isRooted(),
                R.string.caption_device_not_rooted,
                R.string.caption_device_rooted);

        setItem(R.id.item_unknown_sources,
                !checkingResult.isUnknownSourceAllowed(),
                R.string.str_non_market_apps_off,
                R.string.str_non_market_apps_on);

        // Both texts are the same string, so only the icon shows whether apps are secured.
        setItem(R.id.item_app_secure,
                checkingResult.areAppsSecured(),
                R.string.caption_apps_secure,
                R.string.caption_apps_secure);

        // My wifi
        setHeader(R.id.ll_mywifi, R.string.caption_my_wifi);

        // The condition is inverted: a configured proxy counts as a warning.
        setItem(R.id.item_integrity_check,
                checkingResult.isProxyConfigured() ? false : true,
                R.string.proxy_not_configured,
                R.string.proxy_configured);

        setItem(R.id.item_wifi_encryption,
                checkingResult.isWifiProtected(),
                R.string.wifi_protected,
                R.string.wifi_not_protected);

        // Connection
        setHeader(R.id.ll_myinternet, R.string.caption_my_internet);
        // This row is always passed true, so it always shows the green check.
        setItem(R.id.item_mobile_web_protection,
                true,
                R.string.mobile_web_protection,
                R.string.mobile_web_protection);

        setItem(R.id.item_wifi_web_protection,
                checkingResult.isWifiWebProtectionEnabled(),
                R.string.wifi_web_protection,
                R.string.wifi_web_protection_disabled);
    }

    /**
     * Each row layout holds an icon with id iv and a text with id tv. isCheckedOk picks both the
     * icon and which of the two strings is shown. The method depends on getView, so it works only
     * after onCreateView has returned a view.
     */
    private void setItem(int id, boolean isCheckedOk, int checkedRes, int uncheckedRes) {
        View item = getView().findViewById(id);
        ((ImageView) item.findViewById(R.id.iv))
                .setImageResource(isCheckedOk
                        ? R.drawable.ic_check_green_24dp
                        : R.drawable.ic_warning_yellow_24dp);

        ((TextView) item.findViewById(R.id.tv)).setText(isCheckedOk ? checkedRes : uncheckedRes);
    }

    /**
     * Header rows set only the text of their tv child.
     */
    private void setHeader(int id, int titleRes) {
        View item = getView().findViewById(id);
        ((TextView) item.findViewById(R.id.tv)).setText(titleRes);
    }

    /**
     * Turns off the option menu for this fragment through the BaseFragment hook.
     */
    @Override
    protected boolean isOptionMenuEnabled() {
        return false;
    }
}
