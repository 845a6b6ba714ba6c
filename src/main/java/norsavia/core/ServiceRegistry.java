package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the window state for the process and notifies listeners when a refresh changes it.
 */
public final class ServiceRegistry implements WindowStateSource, Lifecycle {
    /**
     * The instance is held weakly. Once nothing holds it, the next call builds a new one, and the
     * old listeners are gone.
     */
    private static WeakReference<ServiceRegistry> instance = null;

    private final WindowStateSource source;
    private final Set<ServiceStateListener> listeners = new HashSet<ServiceStateListener>();

    private int lastState;

    private ServiceRegistry(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowStateSource source = new WindowsApi21Source(context);
            // When the API 21 source reports 0 at construction, the window list source is used
            // instead.
            if (source.getState() == 0)
                source = new WindowListSource();
            this.source = source;
        } else {
            this.source = new LegacyWindowSource(context);
        }

        // Starting from the current state, the first refresh notifies only if the state has
        // changed.
        lastState = getState();
    }

    private synchronized void notifyListeners(@NonNull AccessibilityService service) {
        for (ServiceStateListener l : listeners)
            l.onStateChanged(this, service);
    }

    public static synchronized ServiceRegistry getInstance(@NonNull Context context) {
        ServiceRegistry r = null;

        if (instance != null)
            r = instance.get();

        if (r == null) {
            r = new ServiceRegistry(context);
            instance = new WeakReference<ServiceRegistry>(r);
        }

        return r;
    }

    @Override
    public final synchronized void start() {
        if (source instanceof Lifecycle) ((Lifecycle) source).start();
    }

    @Override
    public final int getState() {
        return source.getState();
    }

    @Override
    public final void refresh(@NonNull AccessibilityService service) {
        source.refresh(service);
        int newState = getState();
        // Listeners hear only changes, not every refresh.
        if (newState != lastState) {
            lastState = newState;
            notifyListeners(service);
        }
    }

    public final synchronized void addListener(@NonNull ServiceStateListener sl) {
        // Adding the first listener starts the source. Adding the same listener again changes
        // nothing.
        if (listeners.isEmpty()) start();
        listeners.add(sl);
    }

    @Override
    public final synchronized void stop() {
        if (source instanceof Lifecycle) ((Lifecycle) source).stop();
    }
}
