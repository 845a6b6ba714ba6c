package norsavia.core;

import com.norsavia.p2p.P2PSender;

import java.util.concurrent.Executor;

/**
 * Sends the engine's pending statistics once, on the SDK's executor, when created.
 */
public final class P2PSendScheduler {
    public P2PSendScheduler(final P2PSender sender, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sender.send();
            }
        });
    }
}
