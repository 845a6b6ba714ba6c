package norsavia.core;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on the loopback address, on a free port. Each request goes to the handlers in turn
 * until one answers it (1); an absolute URL no handler answered is fetched and passed through.
 */
public class LocalServer {
    private final List<RequestHandler> handlers = new CopyOnWriteArrayList<>();
    private final StatusCallback statusCallback;
    private ServerSocket socket;

    public LocalServer(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void addRequestHandler(RequestHandler handler) {
        handlers.add(handler);
    }

    public void removeRequestHandler(RequestHandler handler) {
        handlers.remove(handler);
    }

    public synchronized boolean isRunning() {
        return socket != null;
    }

    public synchronized int getPort() {
        return socket != null ? socket.getLocalPort() : 0;
    }

    // A port that cannot be opened is reported to the status callback as error -2.
    public synchronized void start() {
        if (socket != null)
            return;
        try {
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            socket = server;
            if (statusCallback != null)
                statusCallback.clearError();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    accept(server);
                }
            }, "LocalServer").start();
        } catch (IOException e) {
            if (statusCallback != null)
                statusCallback.setError(-2);
        }
    }

    public synchronized void stop() {
        IoUtils.closeQuietly(socket);
        socket = null;
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            OutputStream out = client.getOutputStream();
            HeaderRequest request = HeaderRequest.read(client.getInputStream());
            for (RequestHandler handler : handlers)
                if (handler.handleRequest(request, out) == 1)
                    return;
            passThrough(request.requestLine.url.urlString, out);
        } catch (IOException ignored) {
        } finally {
            IoUtils.closeQuietly(client);
        }
    }

    private static void passThrough(String url, OutputStream out) throws IOException {
        if (!url.startsWith("http://")) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = connection.getResponseCode();
        InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String type = connection.getContentType();
        out.write(("HTTP/1.1 " + code + " " + connection.getResponseMessage() + "\r\n"
                + (type != null ? "Content-Type: " + type + "\r\n" : "") + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (body != null)
            StreamUtils.copy(body, out);
        connection.disconnect();
    }
}
