package norsavia.core;

import android.content.ComponentName;
import android.os.SystemClock;

import com.norsavia.shared.ActivityUtils;
import com.norsavia.shared.cellmon.FakeActivity;

/**
 * Polls every 500 ms until the package has no running component or watchTimeout passes.
 * FakeActivity is launched only in the first case.
 */
final class FakeActivityWatcher implements Runnable
{
    private ProductState state;
    private ComponentName component;
    private String packageName;

    FakeActivityWatcher(ProductState state, ComponentName component, String packageName)
    {
        this.state = state;
        this.component = component;
        this.packageName = packageName;
    }

    @Override
    public final void run()
    {
        ComponentName componentName = component;
        long startTime = SystemClock.elapsedRealtime();

        // A null component at construction skips polling and launches at once.
        while (componentName != null)
        {
            if ((SystemClock.elapsedRealtime() - startTime) >= state.watchTimeout)
            {
                break;
            }

            try
            {
                // An interrupt skips that check of the component. Only the timeout or a gone
                // component ends the loop.
                Thread.sleep(500);
                componentName = ActivityUtils.getRunningComponent(state.appContext, packageName);
            }
            catch (InterruptedException e)
            {
                // do nothing
            }
        }

        if (componentName == null)
        {
            IntentSender.startActivity(state.appContext, FakeActivity.createIntent(state.appContext, packageName));
        }
    }
}
