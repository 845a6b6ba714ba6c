package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud hash server (HttpConstants.ENDPOINT): GET /v1/hash/<md5> answers
 * {"type": "<threat name>"} for an MD5 listed in its data file ("<md5> <name>" a line), 404 for
 * any other MD5 and 400 for a malformed one.
 */
class HashServer implements HttpHandler {
    private final Map<String, String> knownBad = new HashMap<>();

    HashServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+", 2);
            if (fields.length == 2 && !line.startsWith("#")) {
                knownBad.put(fields[0].toLowerCase(), fields[1]);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String md5 = path.substring(path.lastIndexOf('/') + 1);
        if (!path.startsWith("/v1/hash/") || !md5.matches("[0-9a-f]{32}")) {
            StandInServers.reply(exchange, 400, "text/plain", "bad request");
        } else if (knownBad.containsKey(md5)) {
            StandInServers.reply(exchange, 200, "application/json", "{\"type\":\"" + knownBad.get(md5) + "\"}");
        } else {
            StandInServers.reply(exchange, 404, "text/plain", "unknown hash");
        }
    }
}
