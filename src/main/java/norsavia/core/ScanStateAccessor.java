/*
 * Reads the monitor's scan state, which is passed to each app scan.
 */
package norsavia.core;

final class ScanStateAccessor implements FieldAccessor<Integer> {
	@Override
	public final Integer read(AppMonitor ref) {
		return ref.scanState;
	}
}
