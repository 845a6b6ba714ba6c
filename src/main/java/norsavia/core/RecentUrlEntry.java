/*
 * Immutable pair of a recorded host string and its millisecond timestamp.
 */
package norsavia.core;

final class RecentUrlEntry {
    final String url;
    final long timestamp;

    RecentUrlEntry(final String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }
}
