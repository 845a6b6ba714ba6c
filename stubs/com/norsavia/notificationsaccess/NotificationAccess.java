// Stand-in for the SDK's com.norsavia.notificationsaccess.NotificationAccess (not in this code base): the SDK's
// access to the device's notifications.
package com.norsavia.notificationsaccess;

public interface NotificationAccess {
}
