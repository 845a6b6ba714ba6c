/*
 * Shows toasts so that the same text is not stacked: a new toast with a given message cancels the
 * last one with that text before showing. Helpers run this on an Activity's UI thread or through a
 * Handler, and one places a long toast near the top of the screen.
 */
package app.android.com.secucloudkav.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.android.com.secucloudkav.R;

import java.util.HashMap;
import java.util.Map;

public class ToastHelper {
    /**
     * Holds the last toast per message text; entries are replaced but never removed, so the map
     * grows with each distinct message.
     */
    private static Map<String, Toast> mapMessages = new HashMap<>();

    public static void useLongToast(Context context, String message) {
        showNotDuplicatedToast(context, message, Toast.LENGTH_LONG);
    }

    private static void showNotDuplicatedToast(Context context, String message, int duration) {
        // The kept toasts hold the application, not the caller's activity.
        context = context.getApplicationContext();
        // This first-time entry only gives the cancel below something to act on; it is replaced
        // before anything shows.
        if (!mapMessages.containsKey(message)) {
            Toast toast = Toast.makeText(context, message, duration);
            mapMessages.put(message, toast);
        }

        Toast toast = mapMessages.get(message);
        if (toast != null) {
            // Cancelling hides a toast with the same text that may still be on screen, so repeated
            // calls restart it instead of queuing copies.
            toast.cancel();
        }

        toast = Toast.makeText(context, message, duration);
        mapMessages.put(message, toast);
        toast.show();
    }

    private static void useShortToast(Context context, String message) {
        showNotDuplicatedToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException.
     */
    public static void doInUIThread(final String message, final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                useLongToast(context, message);
            }
        });
    }

    public static void doInUIThreadShort(final String message, final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                useShortToast(context, message);
            }
        });
    }

    /**
     * The toast is created and shown on the handler's thread, so callers without an Activity need
     * a handler bound to a Looper thread, typically the main one.
     */
    public static void useToastInService(Handler handler, final Context context, final String message) {
        handler.post(new Runnable() {
            public void run() {
                useLongToast(context, message);
            }
        });
    }

    public static void showLongToastInTop(Context context, String message) {
        try {
            Toast textToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // The top offset comes from a dimension resource in pixels, truncated to int.
            int top_margin = (int) context.getResources().getDimension(R.dimen.dm_toast_with_gravity_top_top_margin);
            textToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, top_margin);
            textToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
