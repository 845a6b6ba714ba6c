/*
 * Base screen for the status fragments. It inflates a shared layout and lets a presenter fill a
 * vertical container with rows through setItems, and addView turns each ExpandableInfo into an
 * ExpandableView. Ignore taps go to the presenter, which either asks for confirmation through
 * showConfirmationDialog or starts a new reputation check through askForProtectionCheckingUpdate.
 * The fragment observes the scanning activity, and when a reputation check finishes the presenter
 * rebuilds all rows.
 */
package app.android.com.secucloudkav.protection_status;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.ExpandableView;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;
import app.android.com.secucloudkav.scanning.BaseFragment;

import com.android.velsario.core.storage.entities.ProtectionItem;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;

public abstract class FragmentProtectionStatus extends BaseFragment implements FragmentProtectionStatusView {

    private LinearLayout llContainer;
    private FragmentProtectionStatusPresenter presenter;
    /**
     * The close button acts like back, and does nothing if the fragment is no longer attached to
     * an activity.
     */
    private final View.OnClickListener btCloseListener = view -> {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    };
    /**
     * The presenter is looked up at click time, so this works even though the field is initialized
     * before onCreate assigns the presenter.
     */
    private final IgnoreClickListener ignoreClickListener = (protectionItem -> presenter.onIgnoreButtonClicked(protectionItem));
    /**
     * Only onDeviceReputationChecked does anything; it reloads the rows so the screen shows the
     * newest check.
     */
    private ScanningObserver observer = new ScanningObserver() {
        @Override
        public void onScanStart() {
        }

        @Override
        public void onScanProgressChanged(int percent) {

        }

        @Override
        public void onScanStop(CoreScanResults results, long scanningStartTime) {

        }

        @Override
        public void onScanError(int err, String message) {

        }

        @Override
        public void onDeviceReputationChecked() {
            presenter.init();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onViewCreated calls init.
        presenter = new FragmentProtectionStatusPresenter(this, DeviceReputationRepoFactory.get());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prot_status, container, false);
        llContainer = view.findViewById(R.id.expandable_view_container);
        View btClose = view.findViewById(R.id.bt_close);
        btClose.setOnClickListener(btCloseListener);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init clears and refills the container, so it must run after onCreateView has set
        // llContainer. The observer registered next is removed in onDestroyView, which stops
        // callbacks to a destroyed view.
        presenter.init();
        getScanningActivity().registerObserver(observer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getScanningActivity().removeObserver(observer);
    }

    protected void addView(ExpandableInfo expandableInfo) {
        // Every row gets the shared ignore listener, replacing any listener set earlier.
        expandableInfo.setIgnoreClickListener(ignoreClickListener);
        ExpandableView expandView = new ExpandableView(getContext());
        expandView.setHeaderDrawable(expandableInfo.getHeaderDrawable());
        expandView.setIgnoreButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableInfo.getIgnoreButtonListener().onClicked(expandableInfo.getProtectionItem());
            }
        });
        expandView.setHeader(expandableInfo.getHeader());
        expandView.setContent(expandableInfo.getResContent());
        expandView.setButtonVisible(expandableInfo.isButtonVisible());
        expandView.setButtonClickListener(expandableInfo.getButtonClickListener());
        expandView.setButtonDrawable(expandableInfo.getButtonDrawable());
        expandView.setEnabled(expandableInfo.isEnabled());
        // Disabled rows start expanded, and enabled rows start collapsed.
        expandView.setExpanded(!expandableInfo.isEnabled());
        // The ignore button shows for unprotected rows and for ignored rows, so a protected row
        // that is not ignored has no ignore action. A protected row that is ignored still shows
        // it, which lets the user undo the ignore.
        expandView.setIgnoreButtonVisible(expandableInfo.isIgnored() || !expandableInfo.isProtected());
        int ignoreButtonDrawable = expandableInfo.getIgnoreButtonDrawable();
        expandView.setIgnoreButtonDrawable(ignoreButtonDrawable);
        llContainer.addView(expandView);
    }

    @Override
    public void clearItems() {
        llContainer.removeAllViews();
    }

    @Override
    public void showConfirmationDialog(ProtectionItem protectionItem) {
        // Only Yes passes the item on to the presenter; No has a null listener, so it just closes
        // the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.msg_ignore_checking)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onIgnoreConfirmed(protectionItem);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    public void askForProtectionCheckingUpdate() {
        getScanningActivity().startCheckingDeviceReputation();
    }
}
