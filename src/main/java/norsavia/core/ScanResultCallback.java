/*
 * Receives a package's verdict from AppScanThread, or a cancel from shutdown.
 */
package norsavia.core;

import com.norsavia.antivirus.ThreatInfo;

interface ScanResultCallback {
	void onScanResult(ThreatInfo threatInfo, int avVerdict);

	void cancel();
}
