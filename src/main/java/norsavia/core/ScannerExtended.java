/*
 * Adds start, stop and running-state methods to the Scanner interface.
 */
package norsavia.core;

import com.norsavia.antivirus.Scanner;

public interface ScannerExtended extends Scanner
{
	void startScan();
	boolean isScanning();
	void stopScan();
}
