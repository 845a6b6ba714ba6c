package norsavia.core;

// Told of the web filter's errors (an error code) and of their end.
public interface StatusCallback {
    void setError(int error);

    void clearError();
}
