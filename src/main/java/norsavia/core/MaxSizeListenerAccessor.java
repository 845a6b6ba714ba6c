/*
 * Reads the listener that AppScanThread.enqueue calls when an APK exceeds the monitor's size
 * limit.
 */
package norsavia.core;

import com.norsavia.antivirus.appmonitor.MaxAppSizeExceededListener;

final class MaxSizeListenerAccessor implements FieldAccessor<MaxAppSizeExceededListener> {
	@Override
	public final MaxAppSizeExceededListener read(AppMonitor ref) {
		return ref.maxSizeListener;
	}
}
