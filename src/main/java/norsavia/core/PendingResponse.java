package norsavia.core;

// An openSubscription call waiting for the subscription that the other side creates.
final class PendingResponse {
    ResponseSubscription subscription;
    boolean done;
}
