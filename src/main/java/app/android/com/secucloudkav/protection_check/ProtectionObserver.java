/*
 * Receives protection results: either a clean state or issues with their threat level.
 */
package app.android.com.secucloudkav.protection_check;

import java.util.List;

/**
 * THe protection state observer
 */
public interface ProtectionObserver {

    void onProtectedState();

    void onDetectedIssues(List<ProtectionIssue> list, int protState);
}
