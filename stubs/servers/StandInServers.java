package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the servers the app talks to and that cannot be reached here: the time, hash,
 * accounting and statistics servers. start() runs each on 127.0.0.1 on a free port and points the
 * app's address settings (system properties named after the constants that read them) at it.
 * Data files are read from stubs/servers/ under the working directory.
 */
public final class StandInServers {
    static final String DATA_DIR = "stubs/servers/";
    private static boolean started;

    private StandInServers() {
    }

    /**
     * Starts the servers once per process; must run before the app's classes that read the
     * settings are loaded.
     */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        System.setProperty("GetTimeRequest.URL_TIME_SERVICE", serve(new TimeServer()) + "/utc/now");
        System.setProperty("HttpConstants.ENDPOINT", serve(new HashServer(DATA_DIR + "known-bad-md5.txt")));
        System.setProperty("AccountingService.BASE_URL", serve(new AccountingServer()) + "/");
        System.setProperty("StatisticsServiceFactory.BASE_URL", serve(new StatisticsServer(DATA_DIR + "blocking-stats.csv")) + "/");
        started = true;
    }

    private static String serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
