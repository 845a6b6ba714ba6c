/*
 * Contract for storing one protection checking result and reading back the latest stored one.
 */
package app.android.com.secucloudkav.protection_check.protection_state_repository;

import app.android.com.secucloudkav.protection_check.ProtectionCheckingResult;

public interface ProtectionStateRepository {
    ProtectionCheckingResult getLast();
    void save(ProtectionCheckingResult result);
}
