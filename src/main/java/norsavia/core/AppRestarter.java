package norsavia.core;

import android.content.Intent;
import android.os.Build;

/**
 * After 1 s shows the home screen, relaunches this app, and after another 300 ms starts the given
 * package, so that package is started last.
 */
final class AppRestarter implements Runnable
{
    private ProductState state;
    private String packageName;

    AppRestarter(ProductState state, String packageName)
    {
        this.state = state;
        this.packageName = packageName;
    }

    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
            // do nothing
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentSender.startActivity(state.appContext, intent);

        intent =
                state.appContext
                        .getPackageManager()
                        .getLaunchIntentForPackage(state.appContext.getPackageName());
        intent.addFlags(0x10120000);

        IntentSender.startActivity(state.appContext, intent);

        try
        {
            Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
            // do nothing
        }

        intent = ProductState.createPackageIntent(packageName);
        intent.addFlags(0x10120000);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        IntentSender.startActivity(state.appContext, intent);
    }
}
