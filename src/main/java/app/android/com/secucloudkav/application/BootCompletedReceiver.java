/*
 * Starts the main activity whenever this receiver gets a broadcast, passing the MOVED_TO_BACK
 * extra as true; the intent's contents are ignored.
 */
package app.android.com.secucloudkav.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startIntent = new Intent(context, AntivirusMainActivity.class);
        startIntent.putExtra(AntivirusMainActivity.MOVED_TO_BACK, true);
        // A receiver's context is not an activity, so starting an activity from it requires a new
        // task.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }
}
