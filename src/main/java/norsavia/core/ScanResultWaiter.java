/*
 * Blocks a scanPackage caller until the scan thread reports a verdict for its package or shutdown
 * cancels the wait.
 */
package norsavia.core;

import com.norsavia.antivirus.ThreatInfo;

/**
 * Waits for the scan result of one package
 */
final class ScanResultWaiter implements ScanResultCallback {
	private volatile boolean done;
	/**
	 * Stays 3 if the wait is interrupted before any verdict arrives.
	 */
	private volatile int result = 3;
	private final String packageName;

	ScanResultWaiter(String packageName) {
		this.packageName = packageName;
	}

	final int waitForResult() {
		synchronized (this) {
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final void cancel() {
		// result is written before done, so a waiter that sees done also sees 6.
		result = 6;
		done = true;
		synchronized (this) {
			this.notifyAll();
		}
	}

	@Override
	public final void onScanResult(ThreatInfo threatInfo, int avVerdict) {
		// Results for other packages are ignored, so they cannot wake this waiter.
		if (threatInfo.getPackageName().equals(packageName)) {
			result = avVerdict;
			done = true;
			synchronized (this) {
				this.notifyAll();
			}
		}
	}
}
