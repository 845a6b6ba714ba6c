/*
 * Callbacks through which DnsServiceWrapper reports service state, a refused VPN consent and
 * subscription errors.
 */
package app.android.com.secucloudkav.dns_service;

public interface DnsEventsReceiverListener {
    void onRunning();
    void onStopped();
    void onCanceled();
    void onSubscriptionFailed();
}
