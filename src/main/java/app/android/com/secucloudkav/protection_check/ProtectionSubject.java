/*
 * Contract for a source that keeps protection observers and pushes either a protected state or
 * issues to them.
 */
package app.android.com.secucloudkav.protection_check;

import java.util.List;

public interface ProtectionSubject {
    void registerObserver(ProtectionObserver observer);

    void removeObserver(ProtectionObserver observer);

    void notifyObserversAboutProtectedState();

    void notifyObserversAboutIssuesState(List<ProtectionIssue> list, int protState);
}
