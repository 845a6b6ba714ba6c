/*
 * Callback that gets true on connection and false on disconnection.
 */
package app.android.com.secucloudkav.receivers;

public interface ConnectionChangeListener {
    void connectionChanged(boolean connected);
}
