package norsavia.core;

// Where the local server serves the block page.
final class BlockPagePaths {
    private BlockPagePaths() {
    }

    static String getBasePath() {
        return "/";
    }
}
