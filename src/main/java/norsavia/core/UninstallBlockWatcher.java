package norsavia.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.norsavia.antivirus.AppUninstallingHandler;
import com.norsavia.shared.ActivityUtils;
import com.norsavia.shared.SdkUtils;
import com.norsavia.shared.cellmon.FakeActivity;

/**
 * Every 400 ms blocks the package and starts an activity again. Stops when the component is gone,
 * the package no longer exists, a stop is requested, blocking is disabled, or watchTimeout passes.
 */
final class UninstallBlockWatcher implements Runnable
{
    private ProductState state;
    private String packageName;
    private boolean useComponent;
    private boolean dismissed;
    private Activity activity;
    final AppUninstallingHandler handler;

    UninstallBlockWatcher(ProductState state, boolean dismissed, String packageName, boolean useComponent, Activity activity, AppUninstallingHandler handler)
    {
        this.state = state;
        this.dismissed = dismissed;
        this.packageName = packageName;
        this.useComponent = useComponent;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        boolean uninstalled = true;
        long startTime = SystemClock.elapsedRealtime();
        // With dismissed true, the loop blocks once, sleeps and exits without starting any
        // activity.
        boolean finished = dismissed;

        while (true)
        {
            // Blocked on every pass, the last one included.
            state.blockPackage(packageName);

            try
            {
                Thread.sleep(400);
            }
            catch (InterruptedException e)
            {
                //do nothing
            }

            if (finished)
            {
                break;
            }

            Intent intent = null;
            if (useComponent)
            {
                ComponentName componentName = ActivityUtils.getRunningComponent(state.appContext, packageName);
                // A vanished component is the only in-loop exit that sets finished and leads to
                // finishBlocking.
                if (componentName == null)
                {
                    finished = true;
                    break;
                }
                else if (ProductState.useFakeActivity)
                {
                    intent = FakeActivity.createActivityIntent(activity, packageName);
                }
                else
                {
                    intent = ActivityUtils.createLaunchIntent(state.appContext, packageName);
                }
            }
            else if (SdkUtils.isPackageExisted(state.appContext, packageName))
            {
                intent = ProductState.createPackageIntent(packageName);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }
            else
            {
                break;
            }

            intent.addFlags(0x10120000);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            IntentSender.startActivity(state.appContext, intent);

            boolean blockDisabled =
                    (handler != null) && handler.isBlockDisabled();
            // Checked after the start, so one more activity starts before a stop or disable is
            // noticed.
            if (ProductState.stopRequested || blockDisabled)
            {
                break;
            }
            else if ((SystemClock.elapsedRealtime() - startTime) >= state.watchTimeout)
            {
                break;
            }
        }

        // Any exit other than a finished component watch counts as not uninstalled.
        if (useComponent && finished)
        {
            state.finishBlocking(packageName, activity);
        }
        else
        {
            uninstalled = false;
        }

        // Hiding is posted to the main handler, while onUnblockDialogHidden runs now on this
        // thread, before the dialog is actually hidden.
        if (!uninstalled && (null != handler) && state.unblockDialogEnabled)
        {
            state.mainHandler.post(new HideUnblockDialogTask(this));
            state.onUnblockDialogHidden();
        }
    }
}
