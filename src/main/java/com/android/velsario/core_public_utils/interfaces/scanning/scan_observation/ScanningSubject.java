/*
 * Observer registry for scans: observers are added or removed, and the notify methods broadcast
 * start, stop with results and start time, an error text and percentage progress.
 */
package com.android.velsario.core_public_utils.interfaces.scanning.scan_observation;

import com.android.velsario.core_public_utils.containers.CoreScanResults;

public interface ScanningSubject {

    void registerObserver(ScanningObserver observer);

    void removeObserver(ScanningObserver observer);

    void notifyObserversAboutStart();

    void notifyObserversAboutScanStop(CoreScanResults result, long scanStartTime);

    void notifyObserversAboutScanError(String errorText);

    void notifyObserversAboutScanProgressChanges(int percentage);

}
