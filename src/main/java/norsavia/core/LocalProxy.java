package norsavia.core;

import android.content.Context;

// The web filter's local proxy: the system proxy points at its server, whose handlers check each request.
final class LocalProxy {
    final LocalServer server;
    boolean active;

    LocalProxy(Context context, DelegatingStatusCallback statusCallback) {
        server = new LocalServer(statusCallback);
    }

    void addRequestHandler(RequestHandler handler) {
        server.addRequestHandler(handler);
    }

    void removeRequestHandler(RequestHandler handler) {
        server.removeRequestHandler(handler);
    }
}
