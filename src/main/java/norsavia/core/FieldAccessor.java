/*
 * Reads one value from an AppMonitor for AppScanThread.resolve.
 */
package norsavia.core;

interface FieldAccessor<R> {
    R read(AppMonitor ref);
}
