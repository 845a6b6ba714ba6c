package norsavia.core;

// The SDK's persisted state (written minimally for the licence initializer; the core holds the rest).
public class CleanupState {
}
