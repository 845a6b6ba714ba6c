/*
 * Callbacks for a party that follows a scan, reporting progress, start, stop with results, errors
 * and that the device reputation check finished.
 */
package com.android.velsario.core_public_utils.interfaces.scanning.scan_observation;

import com.android.velsario.core_public_utils.containers.CoreScanResults;

public interface ScanningObserver {

    void onScanProgressChanged(int progress);

    void onScanStart();

    void onScanStop(CoreScanResults result, long scanStartTime);

    void onScanError(int errorCode, String errorDescription);

    void onDeviceReputationChecked();

}
