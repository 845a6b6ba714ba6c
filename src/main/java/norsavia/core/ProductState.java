package norsavia.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.norsavia.antivirus.AppUninstallingHandler;
import com.norsavia.antivirus.MonitorSuspiciousEventListener;

/**
 * The product's state for the uninstall protection: while a threat application is being
 * uninstalled, its package is blocked and the system's uninstall screen is kept in front until the
 * package is gone, the user allows it to stay, or watchTimeout passes. It also signs off the
 * monitor's suspicious reports.
 */
public final class ProductState
{
    private static final ProductState instance = new ProductState();

    static volatile boolean stopRequested;
    static boolean useFakeActivity;

    volatile Context appContext;
    Handler mainHandler;
    Signature[] ownSignatures;
    long watchTimeout;
    boolean unblockDialogEnabled = true;
    private volatile boolean dialogShown;

    private ProductState()
    {
    }

    public static ProductState getInstance()
    {
        return instance;
    }

    public void init(Context context, long watchTimeout)
    {
        Context app = context.getApplicationContext();
        try
        {
            ownSignatures = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ownSignatures = new Signature[0];
        }
        mainHandler = new Handler(Looper.getMainLooper());
        this.watchTimeout = watchTimeout;
        appContext = app;
    }

    public boolean isInitialized()
    {
        return appContext != null;
    }

    /** The system's uninstall screen for the package. */
    static Intent createPackageIntent(String packageName)
    {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }

    void blockPackage(String packageName)
    {
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }

    void finishBlocking(String packageName, Activity activity)
    {
        if (activity != null)
        {
            activity.finish();
        }
        new Thread(new AppRestarter(this, packageName)).start();
    }

    void onUnblockDialogHidden()
    {
        dialogShown = false;
    }

    /**
     * Protects the uninstall of the package on the calling thread until UninstallBlockWatcher ends;
     * the handler's unblock dialog, unless already
     * shown, is shown meanwhile.
     */
    public void protectUninstall(String packageName, Activity activity, AppUninstallingHandler handler)
    {
        if (handler != null && unblockDialogEnabled && !dialogShown)
        {
            dialogShown = true;
            mainHandler.post(new ShowUnblockDialogTask(handler));
        }
        new UninstallBlockWatcher(this, false, packageName, false, activity, handler).run();
    }

    /**
     * Reports a suspicious verdict of the monitor to listener, unless the file is signed like this
     * app; the event log of channel is told before and after.
     */
    public void reportSuspicious(ScanEngine.Channel channel, ThreatRecord threat, MonitorSuspiciousEventListener listener)
    {
        new SuspiciousEventNotifier(this, new LogHolder(channel), threat, listener,
                ThreatClassifier.classifySuspicious(threat.getVirusName())).run();
    }
}
