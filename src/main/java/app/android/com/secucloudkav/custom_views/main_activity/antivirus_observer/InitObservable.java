package app.android.com.secucloudkav.custom_views.main_activity.antivirus_observer;

import app.android.com.secucloudkav.protection_check.ProtectionCheckingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans the main activity's init and network events out to its observers. An observer added twice
 * is told once.
 */
public class InitObservable {

    private final List<AntivirusActivityObserver> observers = new ArrayList<>();

    public void addObserver(AntivirusActivityObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(AntivirusActivityObserver observer) {
        observers.remove(observer);
    }

    public void notifyAboutInitialization(ProtectionCheckingResult result) {
        for (AntivirusActivityObserver observer : new ArrayList<>(observers)) {
            observer.onInitSuccess(result);
        }
    }

    public void notifyAboutNetworkChange(boolean isWifiConnected) {
        for (AntivirusActivityObserver observer : new ArrayList<>(observers)) {
            observer.onNetworkChanged(isWifiConnected);
        }
    }
}
