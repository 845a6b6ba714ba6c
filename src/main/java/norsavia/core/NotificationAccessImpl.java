package norsavia.core;

import android.content.Context;

import com.norsavia.notificationsaccess.NotificationAccess;

/**
 * The SDK's access to the device's notifications, for the app's context.
 */
public final class NotificationAccessImpl implements NotificationAccess {
    private final Context context;

    public NotificationAccessImpl(Context context) {
        this.context = context;
    }
}
