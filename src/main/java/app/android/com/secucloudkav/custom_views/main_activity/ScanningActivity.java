package app.android.com.secucloudkav.custom_views.main_activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.custom_views.directory_chooser.BaseDialogFragment;
import app.android.com.secucloudkav.custom_views.directory_chooser.DirectoryChooser;
import app.android.com.secucloudkav.custom_views.directory_chooser.OnDialogFragmentResultListener;
import app.android.com.secucloudkav.custom_views.select_scan_type_dialog_fragment.SelectScanTypeDialog;
import app.android.com.secucloudkav.protection_check.ProtectionAnalyzer;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;
import app.android.com.secucloudkav.scanning.ScanResultsDialog;
import app.android.com.secucloudkav.utils.FragmentsHelper;
import app.android.com.secucloudkav.utils.ToastHelper;

import com.android.velsario.core.application.Constants;
import com.android.velsario.core.device_reputation.app_version.DeviceReputationChecker;
import com.android.velsario.core.interactors.scanning_functionality.SDKScanInteractor;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.ScanPresenter;
import com.android.velsario.core_public_utils.interfaces.scanning.ScanPresenterImpl;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;
import com.dorrarex.components.io.StorageLocator;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scan subject of the main screen: runs scans through ScanPresenter and passes their events to
 * the registered observers, offers the scan types (a folder chooser for type 3, the device
 * reputation check for type 4) and shows each scan's result page.
 */
public abstract class ScanningActivity extends PermissionsCheckActivity implements
        SelectScanTypeDialog.SelectScanTypeDialogListener, ScanPresenter.ScanView,
        OnDialogFragmentResultListener {

    protected ScanPresenter scanPresenter;
    protected ProtectionAnalyzer protectionAnalyzer;
    protected AddHistoryInteractor addHistoryInteractor;

    private final List<ScanningObserver> observers = new CopyOnWriteArrayList<>();
    private List<String> storagePaths;
    private boolean isResumed;
    private ScanResultsDialog pendingResultDialog;

    /**
     * Pages set their own toolbar as the action bar; once the last one closes, the main screen's
     * toolbar (first in the content view) gets it back, and with it the main menu.
     */
    private final FragmentManager.OnBackStackChangedListener actionBarRestorer = () -> {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
    };

    public abstract void provideScanStart(int scanType, String fullPath);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addHistoryInteractor = new AddHistoryInteractor(HistoryRepositoryFactory.get());
        getSupportFragmentManager().addOnBackStackChangedListener(actionBarRestorer);
    }

    protected void initScanPresenterIfNeeded() {
        if (scanPresenter == null) {
            scanPresenter = new ScanPresenterImpl(this, new SDKScanInteractor(this));
        }
    }

    protected boolean isScanInProgress() {
        return scanPresenter != null && scanPresenter.isScanWorks();
    }

    /**
     * The storages the folder chooser starts from.
     */
    protected void initSdkExternalStoragePaths() {
        storagePaths = StorageLocator.getStoragePaths(this, Integer.MAX_VALUE);
    }

    protected void addToHistory(HistoryEvent event) {
        addHistoryInteractor.addEventToHistory(event, new Date());
    }

    protected void showSelectScanningTypeDialog() {
        SelectScanTypeDialog.newInstance(getString(R.string.title_select_scan_type))
                .show(getSupportFragmentManager(), SelectScanTypeDialog.class.getSimpleName());
    }

    @Override
    public void onScanTypeSelectedInDialog(int scanType) {
        if (scanType == Constants.CUSTOM_MODE_FOLDER) {
            String startPath = storagePaths != null && !storagePaths.isEmpty()
                    ? storagePaths.get(0)
                    : Environment.getExternalStorageDirectory().getAbsolutePath();
            DirectoryChooser.show(this, startPath, Constants.CUSTOM_MODE_FOLDER);
        } else if (scanType == Constants.DEVICE_REPUTATION) {
            startCheckingDeviceReputation();
        } else {
            addToHistory(HistoryEvent.SCANNING_STARTED);
            provideScanStart(scanType, null);
        }
    }

    @Override
    public void onDialogFragmentResult(BaseDialogFragment fragment, Object result) {
        if (fragment.getRequestId() == Constants.CUSTOM_MODE_FOLDER && result instanceof String) {
            addToHistory(HistoryEvent.SCANNING_STARTED);
            provideScanStart(Constants.CUSTOM_MODE_FOLDER, (String) result);
        }
    }

    /**
     * Checks the device again, stores the result and then tells the observers, on the UI thread.
     */
    public void startCheckingDeviceReputation() {
        DeviceReputationChecker.get(KAVApp.get().getService().getAntivirusWrapper())
                .check(this, result -> {
                    DeviceReputationRepoFactory.get().saveResult(result);
                    runOnUiThread(() -> {
                        for (ScanningObserver observer : observers) {
                            observer.onDeviceReputationChecked();
                        }
                    });
                });
    }

    /**
     * The duration is fixed now; if the activity is in the background the page is shown when it
     * comes back.
     */
    protected void showResultDialogOrMentionShowingIfActivityNotVisible(CoreScanResults results,
                                                                      long scanStartTime) {
        ScanResultsDialog dialog = ScanResultsDialog.newInstance();
        dialog.setResults(results, scanStartTime);
        if (isResumed) {
            FragmentsHelper.addFragment(getSupportFragmentManager(), dialog);
        } else {
            pendingResultDialog = dialog;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isResumed = true;
        if (pendingResultDialog != null) {
            FragmentsHelper.addFragment(getSupportFragmentManager(), pendingResultDialog);
            pendingResultDialog = null;
        }
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    public void registerObserver(ScanningObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ScanningObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void showScanStart() {
        for (ScanningObserver observer : observers) {
            observer.onScanStart();
        }
    }

    @Override
    public void showScanProgress(int scanPercent) {
        for (ScanningObserver observer : observers) {
            observer.onScanProgressChanged(scanPercent);
        }
    }

    @Override
    public void showScanResult(CoreScanResults results, long scanStartTime) {
        for (ScanningObserver observer : observers) {
            observer.onScanStop(results, scanStartTime);
        }
    }

    @Override
    public void showScanError(int errorCode, String errorDescription) {
        for (ScanningObserver observer : observers) {
            observer.onScanError(errorCode, errorDescription);
        }
        showToastOnUiThread(errorDescription);
    }

    @Override
    public void showScanInfo(int infoCode, String description) {
        showToastOnUiThread(description);
    }

    private void showToastOnUiThread(final String message) {
        runOnUiThread(() -> ToastHelper.useLongToast(this, message));
    }
}
