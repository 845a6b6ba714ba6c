package norsavia.core;

/**
 * The SDK build that native init is told of.
 */
public final class BuildInfo {
    public static final String buildVariant = "release";
    public static final String buildCommit = "";
    public static final String buildDate = "";

    private BuildInfo() {
    }
}
