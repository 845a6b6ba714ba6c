/*
 * Wraps a StatusCallback, keeping a local copy of the last error code before forwarding each call
 * to the delegate.
 */
package norsavia.core;

public final class DelegatingStatusCallback implements StatusCallback {
    /**
     * Zero after construction or clearError, otherwise the last value given to setError; the
     * controller's reload methods compare it with -2.
     */
    int errorCode;
    private final StatusCallback delegate;

    public DelegatingStatusCallback(StatusCallback delegate) {
        this.errorCode = 0;
        this.delegate = delegate;
    }

    @Override
    public final void clearError() {
        this.errorCode = 0;
        this.delegate.clearError();
    }

    @Override
    public final void setError(final int errorCode) {
        this.errorCode = errorCode;
        this.delegate.setError(errorCode);
    }
}
