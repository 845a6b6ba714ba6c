/*
 * Runnable that rebuilds the controller's filter by turning it off and on; PackageChangeReceiver
 * runs it on a new thread.
 */
package norsavia.core;

final class BrowserRecheckTask implements Runnable {
    private WebFilterController filter;

    BrowserRecheckTask(final WebFilterController filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        this.filter.rebuildFilter();
    }
}
