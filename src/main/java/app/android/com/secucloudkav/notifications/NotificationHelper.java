/*
 * Builds and posts one notification from a NotificationData. createChannel first registers the
 * channel on Android O and later. The builder then gets the texts, icon, red accent colour and a
 * tap intent, and an optional progress bar is applied. The result is posted under the data's id.
 * Because auto-cancel is off and FLAG_NO_CLEAR is set, the notification stays after a tap and
 * after clear-all.
 */
package app.android.com.secucloudkav.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import app.android.com.secucloudkav.R;

class NotificationHelper {
    /**
     * Use this method to build and send notification.
     *
     * @param data       the data for building notification.
     * @param nm         the NotificationManager object.
     * @param ctx        the context.
     * @param pendIntent the intent for notification to be opened.
     */
    static void setNotification(NotificationData data, NotificationManager nm, Context ctx,
                                Intent pendIntent) {
        // Runs on every call; registering an existing channel id again does not create a second
        // channel.
        String channelID = createChannel(ctx);
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(ctx, channelID);

        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, pendIntent, 0);
        int colorForNotification = ContextCompat.getColor(ctx, R.color.colorRed);
        nBuilder
                .setContentIntent(contentIntent)
                .setSmallIcon(data.getIconCode())
                .setTicker(data.getTextWhenNotifAppear())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setChannelId(channelID)
                .setColor(colorForNotification)
                .setContentTitle(data.getTextInTopOfMessage())
                .setContentText(data.getTextMessageDescription());

        int pValue = data.getProgressValue();
        // -1 means no bar, and 42 shows a bar at 42 of 100. At 100 or more, the text is replaced
        // with the protected message and setProgress(0, 0, false) removes the bar.
        if (pValue != -1) {
            nBuilder.setProgress(100, pValue, false);
            if (pValue >= 100) {
                nBuilder.setContentText(ctx.getString(R.string.txt_msg_device_protected));
                nBuilder.setProgress(0, 0, false);
            }
        }

        Notification notification = nBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;

        nm.notify(data.getNotifId(), notification);
    }

    /**
     * Below Android O no channel is needed, so an empty id is returned, which the compat builder
     * ignores there.
     */
    private static String createChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            String name = "Main notification channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;


            // A fixed id, so repeated calls address the same channel.
            NotificationChannel mChannel =
                    new NotificationChannel("mobile.secure.channel.main", name, importance);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager nm = (NotificationManager) ctx.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(mChannel);
            return mChannel.getId();
        } else {
            return "";
        }
    }
}
