package servers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the main looper, where the app's network and database callbacks arrive, until a value is
 * set.
 */
public final class Await {
    private Await() {
    }

    public static <T> T value(AtomicReference<T> reference) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (reference.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return reference.get();
    }
}
