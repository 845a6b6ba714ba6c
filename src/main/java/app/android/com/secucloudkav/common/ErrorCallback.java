package app.android.com.secucloudkav.common;

/**
 * Error callback for errors occurred in the app
 */
public interface ErrorCallback {

    /**
     * Receives the throwable that ended the failed operation.
     */
    void error(Throwable e);
}
