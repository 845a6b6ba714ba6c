/*
 * Runs the antivirus SDK startup on a background thread and reports the outcome to an
 * InitializationListener. Each call starts a thread, and a lock-guarded status check decides
 * whether that thread goes on. A thread that goes on runs the permission check, engine init with a
 * license activation when needed, a second license check, antivirus setup in private app
 * directories, and finally initSdkService. A step that fails returns an InitStatus and usually
 * stores a message. startInitAndCheckResult turns the status into onInitComplete or
 * onInitFailedEvent, and an exception escaping the run becomes a failed event with its own code.
 */
package com.android.velsario.core.interactors.sdk_initialization;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import com.android.velsario.core.storage.DataStorage;
import com.android.velsario.core.tmp_utils.ExceptionHandlingHelper;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core.tmp_utils.Utils;
import com.android.velsario.core_public_utils.containers.CoreSdkInitErrors;
import com.norsavia.NorsaVia;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.license.SdkLicense;
import com.norsavia.license.SdkLicenseDateTimeException;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseNetworkException;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class InitSdkInteractor {
    private Context context;
    private InitializationListener initializationListener;
    /**
     * Guards only the check-and-set of mInitStatus; the final status is written later without it.
     */
    private final Object mInitLock = new Object();
    /**
     * Volatile so the status written on a worker thread is seen by threads starting another run or
     * calling getInitErrorMessage.
     */
    private volatile InitStatus mInitStatus = InitStatus.NotInited;
    /**
     * Not reset between runs. Statuses returned without setting it (insufficient permissions,
     * license still invalid) report whatever text an earlier run stored, or the status-based
     * fallback if none was stored.
     */
    private String mInitErrorMessage;

    public InitSdkInteractor(Context context, InitializationListener initializationListener) {
        this.context = context;
        this.initializationListener = initializationListener;
    }

    /**
     * Every call starts a new thread. The status check below lets one thread at a time run
     * initialization, and runs it again after a failure.
     */
    public void startAppInitializationInSeparateThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                processSafeInitStart();
            }
        }).start();
    }

    private void processSafeInitStart() {
        // Catches what initApplication does not handle itself, for example a listener callback or
        // initAntivirus throwing something other than the two caught types, and reports a separate
        // code for Exception and for Error.
        try {
            startInitApplication();
        } catch (Exception e) {
            String message = ExceptionHandlingHelper.buildMsg(e);
            String errorDesc = "Exception during SDK init: " + message;
            initializationListener.onInitFailedEvent(CoreSdkInitErrors.ERR_SDK_INIT_EXCEPTION, errorDesc);
        } catch (Error e) {
            String message = ExceptionHandlingHelper.buildMsg(e);
            String errorDesc = "Error during SDK init: " + message;
            initializationListener.onInitFailedEvent(CoreSdkInitErrors.ERR_SDK_INIT_ERROR, errorDesc);
        }
    }

    private void startInitApplication() {
        boolean needStartInit = false;
        // Check-and-set under the lock, so concurrent callers start initialization at most once.
        // After a failure a new call (Reinit) runs it again.
        synchronized (mInitLock) {
            if (mInitStatus == InitStatus.NotInited || InitStatus.isError(mInitStatus)) {
                mInitStatus = InitStatus.InitInProgress;
                needStartInit = true;
            }
        }

        if (needStartInit) {
            startInitAndCheckResult();
        }
        // Calls made during a run or after success report nothing.
    }

    private void startInitAndCheckResult() {
        // initApplication blocks this worker thread; its result replaces InitInProgress.
        mInitStatus = initApplication();

        if (mInitStatus == InitStatus.InitedSuccesfully) {
            initializationListener.onInitComplete();
        } else if (mInitStatus == InitStatus.InsufficientPermissions) {
            initializationListener.onInitFailedEvent(5, getInitErrorMessage());
        } else {
            initializationListener.onInitFailedEvent(5, getInitErrorMessage());
        }
    }

    private InitStatus initApplication() {
        // The flag is set back to false only after the permission check passes, so on that failure
        // the listener is left in the asking state.
        initializationListener.notifyPermissionAskingState(true);

        boolean isAllPermissionsGranted = checkPermissions();
        if (!isAllPermissionsGranted) {
            return InitStatus.InsufficientPermissions;
        }

        initializationListener.notifyPermissionAskingState(false);

        File dir = context.getDir("bases", Context.MODE_PRIVATE); //directory where init sdk files are in for the antivirus engine.
        DataStorage storage = new DataStorage(context, 4);

        try {
            // getNativeLibsPath runs inside this try, so its RuntimeException lands in the
            // Exception catch below and yields InitFailed.
            NorsaVia.initSafe(context, dir, storage, getNativeLibsPath());
            SdkLicense sdkLicense = NorsaVia.getLicense();
            // Activation is tried only when the license is invalid and no client user ID is
            // required; success is not assumed, because the license is checked again after this
            // block.
            if (!sdkLicense.isValid() && !sdkLicense.isClientUserIDRequired()) {
                sdkLicense.activate("XXXXX-XXXXX-XXXXX-XXXXX");
            }
        } catch (SdkLicenseNetworkException | SdkLicenseDateTimeException | IOException e) {
            mInitErrorMessage = getInitSdkErrorMessage(e);
            return InitStatus.InitFailed;
        } catch (SdkLicenseException e) {
            mInitErrorMessage = getInitSdkErrorMessage(e);
            return InitStatus.NeedNewLicenseCode;
        } catch (Exception e) {
            mInitErrorMessage = getInitSdkErrorMessage(e);
            return InitStatus.InitFailed;
        } catch (Error e) {
            mInitErrorMessage = getInitSdkErrorMessage(e);
            return InitStatus.InitFailed;
        }

        // Fetched again after the possible activation. If it is still invalid, the run ends with
        // NeedNewLicenseCode and stores no message.
        SdkLicense sdkLicense = NorsaVia.getLicense();

        if (sdkLicense.isValid()) {
            printLicenseDetails(sdkLicense);

            Antivirus antivirusInstance = AntivirusInstance.getInstance();

            // getDir creates these private directories if they are missing; they hold scan temp
            // files, monitor temp files and quarantined files.
            File scanTmpDir = context.getDir("scan_tmp", Context.MODE_PRIVATE);
            File monitorTmpDir = context.getDir("monitor_tmp", Context.MODE_PRIVATE);
            File quarantineDir = context.getDir("quarantine_dir", Context.MODE_PRIVATE);

            logDirs(scanTmpDir, monitorTmpDir, quarantineDir);

            try {
                antivirusInstance.initAntivirus(context,
                        scanTmpDir.getAbsolutePath(), // directory for temp files when scanning
                        monitorTmpDir.getAbsolutePath(),  // directory for temp files when monitoring file system
                        quarantineDir.getAbsolutePath());
                // The instance reaches the listener only after initAntivirus succeeds.
                initializationListener.setAntivirusComponent(antivirusInstance);
            } catch (SdkLicenseViolationException | IOException violationException) {
                mInitErrorMessage = getInitSdkErrorMessage(violationException);
                return InitStatus.InitFailed;
            }

            Utils.printAvDbDetails(context, antivirusInstance.getVirusDbInfo());
        } else {
            LogProcessor.log("License is not valid");
            return InitStatus.NeedNewLicenseCode;
        }

        // The service starts last, after the antivirus is handed over, and success is reported
        // only after it returns.
        initializationListener.initSdkService();
        return InitStatus.InitedSuccesfully;
    }

    private void logDirs(File scanTmpDir, File monitorTmpDir, File quarantineDir) {
        LogProcessor.log("AV scanner directory for temp files " + scanTmpDir);
        LogProcessor.log("AV FS monitor directory for temp files " + monitorTmpDir);
        LogProcessor.log("AV FS quarantine directory for infected files " + quarantineDir);
    }

    private boolean checkPermissions() {
        return true;
    }

    private void printLicenseDetails(SdkLicense sdkLicense) {
        GregorianCalendar calendar = new GregorianCalendar();
        //converting license expire date to milliseconds
        calendar.setTimeInMillis(sdkLicense.getLicenseKeyExpireDate() * TimeUnit.SECONDS.toMillis(1));
        LogProcessor.log("License valid till " + DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }

    private String getNativeLibsPath() {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            return appInfo.nativeLibraryDir;
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the checked exception so the caller needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Order matters: the network and clock subtypes are tested before the general
     * SdkLicenseException, and any other exception gets only the built message.
     */
    private String getInitSdkErrorMessage(Exception e) {
        if (e instanceof SdkLicenseNetworkException) {
            return String.format("Cannot init SDK: network problems\nDetails: %s", ExceptionHandlingHelper.buildMsg(e));
        } else if (e instanceof SdkLicenseDateTimeException) {
            return String.format("Cannot init SDK: date on the device is incorrect\nDetails: %s", ExceptionHandlingHelper.buildMsg(e));
        } else if (e instanceof SdkLicenseException) {
            return String.format("License is not valid\nDetails: %s", ExceptionHandlingHelper.buildMsg(e));
        } else  {
            return ExceptionHandlingHelper.buildMsg(e);
        }
    }

    private String getInitSdkErrorMessage(Error e) {
        return "Error occurred in InitSDKInteractor: " + ExceptionHandlingHelper.buildMsg(e);
    }

    public String getInitErrorMessage() {
        if (mInitErrorMessage != null) {
            return mInitErrorMessage;
        } else {
            // For example, when the license stays invalid with nothing stored, this gives "Error
            // Message is unknown. Status: NeedNewLicenseCode".
            return "Error Message is unknown. Status: " + mInitStatus.toString();
        }
    }
}
