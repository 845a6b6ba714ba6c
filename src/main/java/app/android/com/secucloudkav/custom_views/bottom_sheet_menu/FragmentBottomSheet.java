/*
 * Hosts the bottom-sheet menu: it builds a row of menu buttons sized from the screen width,
 * forwards their clicks to the host activity through MenuEvents, and fades the header, status text
 * and arrow as the sheet slides. The host must implement MenuEvents, checked in onAttach, and for
 * quarantine and resume handling must also be an AntivirusMainActivity. Protection and scan
 * observer events feed one shared status line, and isScanningInProgressNow, set between
 * onScanStart and onScanStop, keeps protection results from overwriting the scanning message.
 * Status text reaches the view only through a runOnUiThread post.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.custom_views.material_dialogs.DialogDeviceReputationInfo;
import app.android.com.secucloudkav.custom_views.material_dialogs.issues_list_dialog.DialogShowIssuesList;
import app.android.com.secucloudkav.custom_views.material_dialogs.issues_list_dialog.IssuesListAdapter;
import app.android.com.secucloudkav.custom_views.text_views_custom_fonts.TextViewGrotesk;
import app.android.com.secucloudkav.protection_check.DeviceTreatStateAnalyser;
import app.android.com.secucloudkav.protection_check.ProtectionIssue;
import app.android.com.secucloudkav.protection_check.ProtectionObserver;
import app.android.com.secucloudkav.protection_check.ProtectionState;
import app.android.com.secucloudkav.utils.StrBuilder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;

import java.util.List;

/**
 * This class implements interface {@link ScanningObserver} and {@link ProtectionObserver} because it's progress
 * is displayed all the time but during scan or protection analysing in needs to change. That's why we have to track for events
 */

public class FragmentBottomSheet extends Fragment implements View.OnClickListener, ProtectionObserver, ScanningObserver {

    public final static float OFFSET_FULL = 1.0f;
    public final static float OFFSET_HALF = 0.5f;
    /**
     * Worked numbers: offset 1.0 is 100 percent, so 100 × 1.8 = 180 degrees, a full flip of the
     * arrow; offset 0.5 gives 90 degrees.
     */
    public final static float DEGREE_FOR_PERCENT = 1.8f;  // 1.8 degree for 1 percent of slide offset

    /**
     * Buttons per row, picked by orientation in appendButtonsToFlowLayout and repaintButtons; the
     * available width is divided by this count.
     */
    private final static int ITEMS_NUM_PORTRAIT = 3;
    private final static int ITEMS_NUM_LANDSCAPE = 5;

    /**
     * Ids for the generated buttons, matched in onClick and disableInProgressState; they are
     * assigned once when the class loads and shared by every instance.
     */
    public static final int ID_SCAN = ViewIdGenerator.generateViewId();
    public static final int ID_UPDATE = ViewIdGenerator.generateViewId();
    public static final int ID_RTP = ViewIdGenerator.generateViewId();
    public static final int ID_WEB = ViewIdGenerator.generateViewId();
    public static final int ID_SETTINGS = ViewIdGenerator.generateViewId();
    public static final int ID_HISTORY = ViewIdGenerator.generateViewId();
    public static final int ID_QUARANTINE = ViewIdGenerator.generateViewId();
    public static final int ID_DEVICE_REPUTATION = ViewIdGenerator.generateViewId();

    /**
     * Parent of the menu buttons; set in findViews and filled in appendButtonsToFlowLayout.
     */
    protected FlowLayout flowLayout;

    /**
     * Set together with issueList by processDetectedIssue and cleared by onProtectedState;
     * processIssuesHandling opens the issue list only while this is true.
     */
    private boolean isIssueDetected = false;
    private List<ProtectionIssue> issueList;
    /**
     * Kept so issueCallback can dismiss the dialog after an action is chosen.
     */
    private MaterialDialog issuesListDialog;

    private ProgressButtonLayout pbScan;
    private ProgressButtonLayout pbUpdate;
    private RTPButtonLayout stBtnRTP;
    private WebProtButtonLayout pbWebProt;
    private ProgressButtonLayout pbPrivacy;
    private ProgressButtonLayout pbSettings;
    private ProgressButtonLayout pbHistory;
    private ProgressButtonLayout pbQuarantine;
    private ProgressButtonLayout pbDeviceReputation;

    private RelativeLayout rlTopBottomMenuHolder;
    private RelativeLayout rlStatHolder;
    private RelativeLayout rvExpandArea;
    private TextViewGrotesk tvProcessStatus;
    private ImageView ivArrow;
    /**
     * Holds the color resource last applied to the status text; it starts at -1 so the first
     * changeTextViewColorIfNeeded call sets a color.
     */
    private int previousColorForTextView = -1;
    /**
     * Last offset passed to setSlideOffset, read by provideArrowRotation.
     */
    private float slideOffset;

    /**
     * Host activity, cast in onAttach; appendButtonsToFlowLayout passes it to the web-protection
     * button, which works because onAttach runs before onCreateView.
     */
    private MenuEvents callback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViews must run here, before onViewCreated, because appendButtonsToFlowLayout uses
        // flowLayout.
        View view = inflater.inflate(R.layout.frag_bottom_menu, null);
        findViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appendButtonsToFlowLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation flips the row count between 3 and 5, so the existing buttons are resized
        // instead of being rebuilt.
        repaintButtons();
    }

    private void findViews(View view) {
        flowLayout = (FlowLayout) view.findViewById(R.id.flowLayMenuItems);
        rlTopBottomMenuHolder = (RelativeLayout) view.findViewById(R.id.rlTopBottomMenuHolder);
        rvExpandArea = (RelativeLayout) view.findViewById(R.id.rvExpandArea);
        rlStatHolder = (RelativeLayout) view.findViewById(R.id.rlStatHolder);
        // The top menu holder starts fully transparent; setSlideOffset raises its alpha as the
        // sheet opens.
        rlTopBottomMenuHolder.setAlpha(0.0f);
        tvProcessStatus = (TextViewGrotesk) view.findViewById(R.id.tvSheetStatusValue);
        ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        // Both areas route to onClick, where they are matched by their layout ids rather than
        // generated ids.
        rlStatHolder.setOnClickListener(this);
        rvExpandArea.setOnClickListener(this);
        // Stays hidden until setStatusText receives non-empty text.
        rlStatHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the width of one button: display width minus the fixed arrow-area width, divided by
     * itemsPerRow with integer division. Example: a 1080 px display with a 120 px arrow area and 3
     * per row gives 960 / 3 = 320 px, and any remainder pixels are dropped.
     */
    private int calculateSizes(int itemsPerRow) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;  // display width in pixels

        /*
        Width of the expandable arrow area is static, so the available width is
        the display width minus that area's dimension.
         */
        int widthOfExpandableArea = (int) getResources().getDimension(R.dimen.dm_arrow_area_width);
        width = width - widthOfExpandableArea;

        return width / itemsPerRow;
    }

    /**
     * Assumes appendButtonsToFlowLayout has already created every button, otherwise the setSize
     * calls fail.
     */
    private void repaintButtons() {
        int buttonWidth;
        int buttonHeight;
        int orientation = getResources().getConfiguration().orientation;
        int itemsNumPerRow = (orientation == Configuration.ORIENTATION_PORTRAIT) ? ITEMS_NUM_PORTRAIT : ITEMS_NUM_LANDSCAPE;
        buttonWidth = calculateSizes(itemsNumPerRow);
        // Buttons get the peek height left over below the top area.
        buttonHeight = (int) getResources().getDimension(R.dimen.dm_peek_height)
                - (int) getResources().getDimension(R.dimen.dm_top_area_height);

        pbScan.setSize(buttonWidth, buttonHeight);
        pbUpdate.setSize(buttonWidth, buttonHeight);
        stBtnRTP.setSize(buttonWidth, buttonHeight);
        try {
            pbWebProt.setSize(buttonWidth, buttonHeight);
            pbPrivacy.setSize(buttonWidth, buttonHeight);
        } catch (Exception e) {
        }
        pbSettings.setSize(buttonWidth, buttonHeight);
        pbHistory.setSize(buttonWidth, buttonHeight);
        pbQuarantine.setSize(buttonWidth, buttonHeight);
        pbDeviceReputation.setSize(buttonWidth, buttonHeight);
    }

    /**
     * Creates every button at the current row width, gives ids to those dispatched in onClick,
     * adds them to flowLayout and registers this fragment as their click listener. Child order in
     * flowLayout follows the addView calls: scan, RTP, update, settings, history, quarantine,
     * device reputation.
     */
    private void appendButtonsToFlowLayout() {
        int buttonWidth;
        int buttonHeight;
        int orientation = getResources().getConfiguration().orientation;
        int itemsNumPerRow = (orientation == Configuration.ORIENTATION_PORTRAIT) ? ITEMS_NUM_PORTRAIT : ITEMS_NUM_LANDSCAPE;
        buttonWidth = calculateSizes(itemsNumPerRow);
        buttonHeight = (int) getResources().getDimension(R.dimen.dm_peek_height)
                - (int) getResources().getDimension(R.dimen.dm_top_area_height);

        // Scan and update use the four-argument holder with a separate in-progress caption; the
        // other items pass one caption and leave the in-progress caption null.
        final MenuItemHolder scanItem = new MenuItemHolder(R.drawable.ic_menu_scan, getString(R.string.txt_btn_scan_start)
                , getString(R.string.txt_btn_scan_stop), true);

        final MenuItemHolder rtpItem = new MenuItemHolder(R.drawable.ic_menu_autoscan, getString(R.string.txt_btn_rtp_caption),
                false);

        final MenuItemHolder updateItem = new MenuItemHolder(R.drawable.ic_menu_update, getString(R.string.txt_btn_update_start)
                , getString(R.string.txt_btn_update_cancel), true);

        final MenuItemHolder webProtItem = new MenuItemHolder(R.drawable.ic_menu_browser, getString(R.string.txt_btn_webprot_caption),
                false);

        final MenuItemHolder privacyScanItem = new MenuItemHolder(R.drawable.ic_menu_privacy, getString(R.string.txt_btn_privacy_caption),
                false);

        final MenuItemHolder settingsItem = new MenuItemHolder(R.drawable.ic_menu_settings, getString(R.string.txt_btn_settings_caption),
                false);

        final MenuItemHolder historyItem = new MenuItemHolder(R.drawable.ic_menu_threats_history, getString(R.string.txt_btn_history_caption),
                false);

        final MenuItemHolder quarantineItem = new MenuItemHolder(R.drawable.ic_menu_quarantine, getString(R.string.txt_btn_quarantine_caption),
                false);

        final MenuItemHolder deviceReputation = new MenuItemHolder(R.drawable.ic_menu_quarantine, getString(R.string.txt_btn_device_reputation),
                false);

        // Each button is sized once here; later sizes come from repaintButtons.
        pbScan = new ProgressButtonLayout(getActivity(), buttonWidth, buttonHeight, scanItem);
        pbScan.setId(ID_SCAN);

        pbUpdate = new ProgressButtonLayout(getActivity(), buttonWidth, buttonHeight, updateItem);
        pbUpdate.setId(ID_UPDATE);

        // The warning drawable is the icon RTPButtonLayout shows while protection is off.
        stBtnRTP = new RTPButtonLayout(getActivity(), buttonWidth, buttonHeight, rtpItem, R.drawable.ic_warning);
        stBtnRTP.setId(ID_RTP);

        pbWebProt = new WebProtButtonLayout(getActivity(), buttonWidth, buttonHeight, webProtItem, R.drawable.ic_warning
                , getActivity(), callback);
        pbWebProt.setId(ID_WEB);

        pbPrivacy = new ProgressButtonLayout(getActivity(), buttonWidth, buttonHeight, privacyScanItem);

        pbSettings = new ProgressButtonLayout(getActivity(), buttonWidth, buttonHeight, settingsItem);
        pbSettings.setId(ID_SETTINGS);

        pbHistory = new ProgressButtonLayout(getActivity(), buttonWidth, buttonHeight, historyItem);
        pbHistory.setId(ID_HISTORY);

        pbQuarantine = new ProgressButtonLayout(getActivity(), buttonWidth, buttonHeight, quarantineItem);
        pbQuarantine.setId(ID_QUARANTINE);

        pbDeviceReputation = new ProgressButtonLayout(getActivity(), buttonWidth, buttonHeight, deviceReputation);
        pbDeviceReputation.setId(ID_DEVICE_REPUTATION);

        flowLayout.addView(pbScan);
        flowLayout.addView(stBtnRTP);
        flowLayout.addView(pbUpdate);
        flowLayout.addView(pbSettings);
        flowLayout.addView(pbHistory);
        flowLayout.addView(pbQuarantine);
        flowLayout.addView(pbDeviceReputation);

        pbScan.setOnClickListener(this);
        pbUpdate.setOnClickListener(this);
        stBtnRTP.setOnClickListener(this);
        pbWebProt.setOnClickListener(this);
        pbPrivacy.setOnClickListener(this);
        pbSettings.setOnClickListener(this);
        pbHistory.setOnClickListener(this);
        pbQuarantine.setOnClickListener(this);
        pbDeviceReputation.setOnClickListener(this);
    }

    /**
     * Offset 0 leaves the top holder transparent and 1 makes it opaque, while the status text and
     * arrow follow the same value. When detached it returns before storing the offset, so no view
     * is touched.
     */
    public void setSlideOffset(float slideOffset) {
        if (getActivity() == null || !isAdded()) return;

        this.slideOffset = slideOffset;
        rlTopBottomMenuHolder.setAlpha(slideOffset);
        provideTextViewTransformingDuringSheetSliding(slideOffset);
        provideArrowRotation();
    }

    private void provideArrowRotation() {
        // Example: offset 0.25 gives 0.25 × 100 × 1.8 = 45 degrees.
        float rotationDegrees = slideOffset * 100 * DEGREE_FOR_PERCENT;
        ivArrow.setRotation(rotationDegrees);
    }

    /**
     * Fades the status text out over the first half of the slide and back in over the second,
     * switching color at the midpoint. Offset 0.25 gives alpha 1 − 0.5 = 0.5 in white; offset 0.75
     * gives |1 − (2 − 1.5)| = 0.5 in the cancel-button color; offset 0.5 gives 0.
     */
    private void provideTextViewTransformingDuringSheetSliding(float offset) {
        float alpha;

        if (offset <= OFFSET_HALF) {
            alpha = 1.0f - (offset * 2);
            changeTextViewColorIfNeeded(R.color.white);
        } else {
            alpha = 1.0f - (2 - (offset * 2));
            alpha = Math.abs(alpha);
            changeTextViewColorIfNeeded(R.color.col_text_cancel_btn);
        }

        // Alphas at or below 0.2 are not applied, so near the midpoint the text keeps the last
        // alpha that was above the threshold instead of reaching zero.
        if (alpha > 0.2) {
            setAlphaToTextViews(alpha);
        }
    }

    /**
     * Changes the status text color.
     * If changed color is the same as previous it is not necessary to to this action
     */
    private void changeTextViewColorIfNeeded(int color) {
        // Compares color resource ids, so the color is resolved and set only when the resource
        // changes, not on every slide event.
        if (color != previousColorForTextView) {
            int textViewColor = ContextCompat.getColor(getActivity(), color);
            tvProcessStatus.setTextColor(textViewColor);
            previousColorForTextView = color;
        }
    }

    /**
     * Give the status TextView certain Alpha
     */
    private void setAlphaToTextViews(float alpha) {
        tvProcessStatus.setAlpha(alpha);
    }

    // ====================================
    // region listeners implementation

    @Override
    public void onClick(View v) {
        // Dispatches on view id: generated ids for the buttons, layout ids for the status holder
        // and expand area. Settings, history and quarantine go straight to callback, while web
        // protection is toggled on the button itself.
        int id = v.getId();

        if (id == ID_SCAN) {
            processScanButtonPress();

        } else if (id == ID_UPDATE) {
            processUpdatePress();

        } else if (id == ID_RTP) {
            pressRtpBtnPress();

        } else if (id == ID_WEB) {
            pbWebProt.changeState();

        } else if (id == ID_SETTINGS) {
            callback.processSettingsButtonPress();

        } else if (id == R.id.rlStatHolder) {
            processIssuesHandling();

        } else if (id == ID_HISTORY) {
            callback.processHistoryButtonPress();

        } else if (id == ID_QUARANTINE) {
            callback.processQuarantineButtonPress();

        } else if (id == ID_DEVICE_REPUTATION) {
            showDeviceReputationDialog();

        } else if (id == R.id.rvExpandArea) {
            processExpandArrowClick();
        }
    }

    private void showDeviceReputationDialog() {
        // A new dialog instance is built on each click.
        new DialogDeviceReputationInfo(getActivity()).show();
    }

    private void processUpdatePress() {
        callback.processUpdateButtonPress();
    }

    public void enableUpdateButton() {
        pbUpdate.processEnabling();
    }

    public void pressRtpBtnPress() {
        // Guards calls that arrive before appendButtonsToFlowLayout has created the RTP button.
        if (stBtnRTP == null) return;

        callback.processRtpButtonPress();
    }

    private void processExpandArrowClick() {
        callback.processExpandArrowPress();
    }

    /**
     * Choose accordingly to scan results which UI to display. In case when some virus was found, the quarantine is opened,
     * otherwise the list of detected issues is displayed if there are any
     */
    public void processIssuesHandling() {
        // Does nothing when detached. A found virus takes priority over the issue list, and the
        // cast below requires the host to be an AntivirusMainActivity.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || !isAdded()) return;

        if (ProtectionState.virusFound()) {
            ((AntivirusMainActivity) fragmentActivity).processQuarantineButtonPress();

        } else if (isIssueDetected) {
            // The dialog is stored so issueCallback can close it; if neither branch matches, a tap
            // on the status holder does nothing.
            issuesListDialog = DialogShowIssuesList.buildDialogAndShow(fragmentActivity, issueList, issueCallback);
        }
    }

    /**
     * This callback is activated from clicking on button in DialogShowIssuesList.
     */
    private IssuesListAdapter.IssueActionCallback issueCallback = new IssuesListAdapter.IssueActionCallback() {
        @Override
        public void onActionSelected(ProtectionIssue issue) {
            // Only the RTP-disabled issue has an action: performClick goes through onClick and
            // pressRtpBtnPress to the host's processRtpButtonPress. Other issue types just close
            // the dialog.
            int issueType = issue.issueId;

            switch (issueType) {
                case ProtectionIssue.PROT_ISSUE_RPT_DISABLED:
                    stBtnRTP.performClick();
                    break;
            }

            // issuesListDialog was set by processIssuesHandling before this dialog could be shown
            // and clicked.
            issuesListDialog.dismiss();
        }
    };

    /**
     * Put specific button into awaiting mode
     */
    public void disableInProgressState(int buttonId) {
        // Only update and scan have progress states; other ids are ignored, and processDisabling
        // does nothing if the button is already idle.
        if (buttonId == ID_UPDATE) {
            pbUpdate.processDisabling();

        } else if (buttonId == ID_SCAN) {
            pbScan.processDisabling();
        }
    }

    private void processScanButtonPress() {
        callback.processScanButtonPress();
    }

    public ProgressButtonLayout getScanProgressButton() {
        return pbScan;
    }

    public boolean isScanLayoutInProgress() {
        // Reads the flag that ProgressButtonLayout sets in processEnabling and clears in
        // processDisabling.
        return pbScan.isActivatedNow;
    }

    // endregion

    // =========================
    // region Dialog Callback

    public interface MenuEvents {

        /**
         * Implemented by the host activity and obtained in onAttach;
         * processWebProtectionSwitchFinished is not called from this fragment, which hands
         * callback to WebProtButtonLayout.
         */
        void processScanButtonPress();

        void processUpdateButtonPress();

        void processRtpButtonPress();

        void processWebProtectionSwitchFinished();

        void processExpandArrowPress();

        void processSettingsButtonPress();

        void processHistoryButtonPress();

        void processQuarantineButtonPress();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement MenuEvents; a failed cast is rethrown with a message naming
            // the interface.
            callback = (MenuEvents) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity should implement MenuEvents");
        }
    }

    public void setRtpState(boolean isActive) {
        // Forces the RTP button's look to match isActive even when it already does; must only be
        // called after appendButtonsToFlowLayout has created stBtnRTP.
        stBtnRTP.changeState(isActive);
    }

    // endregion

    // =================================
    // region StatusTextView

    public void setStatusText(final String statusText) {
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        // Posted to the UI thread so setStatusText can be called from any thread. The fragment may
        // have detached by the time it runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded())
                    setStatusTextInUiThread(statusText);
            }
        });
    }

    private void setStatusTextInUiThread(String statusText) {
        // An empty string hides the status holder; statusText must not be null, since equals is
        // called on it.
        if (statusText.equals(""))
            rlStatHolder.setVisibility(View.INVISIBLE);
        else
            rlStatHolder.setVisibility(View.VISIBLE);

        if (tvProcessStatus != null) {
            // The status follows the txt_tv_status prefix inside bold tags and is parsed with
            // Html.fromHtml.
            String statFormatted = getString(R.string.txt_tv_status) + " <b>" + statusText + "</b>";
            Spanned spanned = Html.fromHtml(statFormatted);
            tvProcessStatus.setText(spanned);
        }
    }

    // endregion

    // ============================
    // region ProtectionObserves impl.

    @Override
    public void onDetectedIssues(List<ProtectionIssue> issueList, int threatLevel) {
        FragmentActivity activity = getActivity();
        // Issues that arrive while detached are dropped, not stored.
        if (activity == null || !isAdded()) return;

        processDetectedIssue(issueList, threatLevel, activity);
    }

    private void processDetectedIssue(List<ProtectionIssue> issueList, int threatLevel, Activity activity) {
        // The list and flag are stored even during a scan, so a tap on the status holder can still
        // show the latest issues.
        this.issueList = issueList;
        isIssueDetected = true;

        // status text is not changed while a scan is in progress
        if (!isScanningInProgressNow) {
            // virusFound is reset here, and only the warning branch through
            // giveFinalTreatsDescription can set it back to true.
            ProtectionState.setVirusFound(false);

            String status = "";
            // A threatLevel value other than 101, 102 or 103 leaves the status empty, which
            // hides the status holder.
            if (threatLevel == DeviceTreatStateAnalyser.TREAT_LEVEL_PROBLEM) {
                status = StrBuilder.getIssuesCaption(activity);

            } else if (threatLevel == DeviceTreatStateAnalyser.TREAT_LEVEL_WARNING) {
                status = giveFinalTreatsDescription(activity, issueList, status);

            } else if (threatLevel == DeviceTreatStateAnalyser.TREAT_LEVEL_SECURE) {
                status = StrBuilder.getProtectedCaption(activity);
            }

            setStatusText(status);
        }
    }

    /**
     * Chooses between the virus caption and the warning caption, based on
     * DeviceTreatStateAnalyser's virus flag, and marks ProtectionState when that flag is present;
     * the incoming status value is replaced in both cases.
     */
    private String giveFinalTreatsDescription(Activity activity, List<ProtectionIssue> issueList, String status) {
        boolean applyThreatDescription;
        DeviceTreatStateAnalyser threatStateAnalyser = new DeviceTreatStateAnalyser(issueList);

        applyThreatDescription = threatStateAnalyser.isContainsVirusDetectedFlag();
        if (applyThreatDescription) {
            status = StrBuilder.getVirusIssuesCaption(activity);
            ProtectionState.setVirusFound(true);
        }
        // no any threats were detected, state is warning
        if (!applyThreatDescription) {
            status = StrBuilder.getWarningCaption(activity);
        }

        return status;
    }

    @Override
    public void onProtectedState() {
        // Issue state is cleared before the attachment check, so it resets even while detached.
        this.issueList = null;
        this.isIssueDetected = false;

        // status text is not changed while a scan is in progress
        if (!isScanningInProgressNow) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity == null || !isAdded()) return;

            setStatusText(StrBuilder.getProtectedCaption(fragmentActivity));
        }
    }

    @Override
    public void onDeviceReputationChecked() {

    }

    // ======================
    // region Scanning Callback

    @Override
    public void onScanProgressChanged(int progress) {

    }

    /**
     * Set by onScanStart and cleared by onScanStop before their attachment checks, so it tracks
     * scans even while the fragment is detached; read by processDetectedIssue and
     * onProtectedState.
     */
    private boolean isScanningInProgressNow = false;

    @Override
    public void onScanStart() {
        isScanningInProgressNow = true;

        final Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setStatusText(activity.getString(R.string.msg_scanning_in_progress));
                // Switches the scan button to its spinning in-progress look; a repeated start does
                // nothing more because processEnabling checks isActivatedNow.
                pbScan.processEnabling();
            }
        });
    }

    @Override
    public void onScanStop(CoreScanResults scanResults, long scanningStartTime) {
        isScanningInProgressNow = false;

        if (scanResults != null) {
            // Viruses and suspicious items both count: 0 viruses and 2 suspicious sets virusFound
            // to true, and null results clear it. The status text is not changed here.
            ProtectionState.setVirusFound(scanResults.mVirusesDetected > 0 || scanResults.mSuspiciousCount > 0);
        } else {
            ProtectionState.setVirusFound(false);
        }

        Activity activity = getActivity();
        if (activity == null || !isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns the scan button to its idle icon and caption.
                disableInProgressState(FragmentBottomSheet.ID_SCAN);
            }
        });
    }

    @Override
    public void onScanError(int errorCode, String errDetails) {

    }

    // endregion

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls forceAnalysis on the host, and the cast requires the host to be an
        // AntivirusMainActivity.
        LogProcessor.log("onResumeIsCalled");
        ((AntivirusMainActivity) getActivity()).forceAnalysis();
    }


    // endregion

}
