package norsavia.core;

final class DispatcherEntry {
    final MessageHandler dispatcher;

    int refCount;

    DispatcherEntry(MessageHandler dispatcher) {
        this.dispatcher = dispatcher;
        refCount = 1;
    }
}
