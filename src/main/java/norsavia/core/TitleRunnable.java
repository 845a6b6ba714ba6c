package norsavia.core;

/**
 * Runs on the main looper. Its fields are overwritten before each post, so it reports the latest
 * values.
 */
final class TitleRunnable implements Runnable {
    String title;
    PageConfig pageConfig;
    private WindowWatcher watcher;

    TitleRunnable(WindowWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final synchronized void run() {
        watcher.urlHandler.onUrl(title);
        watcher.urlHandler.onPage(pageConfig.entry, pageConfig.options);
    }
}
