// Stand-in for the SDK's native bases bridge set-up (not in this code base): the natives of BasesArchive answer
// through the JNI stand-in that the SDK stand-in loads, so there is nothing to set up here.
package norsavia.core;

public final class BasesNativeInitializer {
}
