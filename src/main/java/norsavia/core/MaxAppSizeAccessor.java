/*
 * Reads the monitor's APK size limit; 0 turns the enqueue check off.
 */
package norsavia.core;

final class MaxAppSizeAccessor implements FieldAccessor<Long> {
	@Override
	public final Long read(AppMonitor ref) {
		return ref.maxAppSize;
	}
}
