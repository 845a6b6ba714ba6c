/*
 * Base activity that checks the local databases and then starts SDK initialization, reporting the
 * outcome to subclasses through initComponent. checkDbAndStartSdkInit runs processDbCheck first.
 * If any check throws, a bad-database dialog is shown, isDbBroken is set, init is skipped, and
 * dismissing that dialog finishes the activity. Otherwise an InternalInitInteractor and an
 * InitPresenterImpl are created, and the presenter drives the SdkInitView callbacks below. Those
 * callbacks show or hide a blocking spinner and pass Inited, InitFailed or InitNotRequired, with
 * an error text, to initComponent.
 */
package app.android.com.secucloudkav.custom_views.main_activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.material_dialogs.DialogBadDb;
import app.android.com.secucloudkav.sdk_initialization.InitializedComponent;

import com.android.velsario.core.interactors.sdk_initialization.AppStatus;
import com.android.velsario.core.interactors.sdk_initialization.InternalInitInteractor;
import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.hash.HashBean;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.interfaces.sdk_init.BaseSdkInitInteractor;
import com.android.velsario.core_public_utils.interfaces.sdk_init.InitPresenter;
import com.android.velsario.core_public_utils.interfaces.sdk_init.InitPresenterImpl;

public abstract class BaseActivity extends AppCompatActivity implements InitializedComponent,
        InitPresenter.SdkInitView {

    /**
     * Only ever set to true in this class; subclasses can read it to skip work when the databases
     * failed their check.
     */
    protected boolean isDbBroken = false;

    private ProgressDialog mProgressDialog;
    private BaseSdkInitInteractor sdkInitInteractor;
    private InitPresenterImpl initPresenter;


    /** Start internal SDK init */
    public void checkDbAndStartSdkInit() {

        processDbCheck();
        if (!isDbBroken) startSdkInit();
    }

    private void processDbCheck() {
        try {

            HashBean.checkDb();
            HistoryBean.checkDb();
            // A query on the CheckingResult table acts as a third probe. Any exception from the
            // three calls counts as a broken database.
            CheckingResult.first(CheckingResult.class);
        }

        catch (Exception exc) {

            DialogBadDb.show(this, badDbCallback);
            isDbBroken = true;
        }
    }

    /**
     * Closing the bad-database dialog ends the activity, so the app does not continue without
     * usable storage.
     */
    private DialogBadDb.BadDbCallback badDbCallback = new DialogBadDb.BadDbCallback() {
        @Override public void onDismiss() {
            finish();
        }
    };

    /**
     * Public, so callers can start init directly and bypass the database check.
     */
    public void startSdkInit() {

        sdkInitInteractor = new InternalInitInteractor(this);
        initPresenter = new InitPresenterImpl(this, sdkInitInteractor);
        initPresenter.initSDK();
    }

    /** SDK init callbacks */
    @Override
    public void showProgressDialog() {
        // The overridden onKeyDown consumes the back key, and together with setCancelable(false)
        // this keeps the spinner up until init reports back.
        mProgressDialog = new ProgressDialog(this) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                boolean stopEvent = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) stopEvent = true;
                return stopEvent;
            }
        };

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.str_main_activity_loading_application));
        mProgressDialog.setCancelable(false);  // back button doesn't work
        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The guard makes the call do nothing when no dialog was created or it is already closed,
        // as happens after showInitNotRequired.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void showSdkState(boolean isSdkInit) {
        LogProcessor.log("SDK INIT STATE: " + isSdkInit);
    }

    @Override
    public void showInitInProgress() {
        showProgressDialog();
    }

    @Override
    public void showInitSuccess() {
        hideProgressDialog();
        // Success passes an empty error string; only the failure path forwards the localized error
        // text.
        initComponent(AppStatus.Inited, "");
    }

    @Override
    public void showInitFailed(int errorCode, String errorLocalized) {
        hideProgressDialog();
        initComponent(AppStatus.InitFailed, errorLocalized);
    }

    @Override
    public void showInitNotRequired() {
        initComponent(AppStatus.InitNotRequired, "");
    }
}
