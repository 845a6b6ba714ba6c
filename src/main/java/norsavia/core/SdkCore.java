package norsavia.core;

// The SDK core that NorsaViaImpl extends (written minimally for the licence listener; the core holds the rest).
public abstract class SdkCore {
}
