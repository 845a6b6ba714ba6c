package norsavia.core;

import android.content.Intent;
import android.os.Build;

/**
 * After 1 s shows the home screen, relaunches this app, and after another 300 ms starts the given
 * package, so that package is started last.
 */
final class AppRestarter implements Runnable
{
    private ProductState context;
    private String packageName;

    AppRestarter(ProductState context, String packageName)
    {
        this.context = context;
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

        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentSender.startActivity(context.appContext, intent);

        intent =
                context.appContext
                        .getPackageManager()
                        .getLaunchIntentForPackage(context.appContext.getPackageName());
        intent.addFlags(0x10120000);

        IntentSender.startActivity(context.appContext, intent);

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

        IntentSender.startActivity(context.appContext, intent);
    }
}
