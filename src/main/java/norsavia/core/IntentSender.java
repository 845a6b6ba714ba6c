package norsavia.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts activities from the SDK's worker threads; an intent that no activity takes is dropped.
 */
final class IntentSender
{
    private static final String TAG = IntentSender.class.getSimpleName();

    private IntentSender()
    {
    }

    static void startActivity(Context context, Intent intent)
    {
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Log.w(TAG, "No activity for " + intent, e);
        }
    }
}
