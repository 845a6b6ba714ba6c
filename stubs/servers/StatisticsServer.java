package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the statistics service (StatisticsService): sums the blocked-request counts of its
 * data file ("date,network id,category,count" a line) per category over the days from..to (their
 * first ten characters, yyyy-MM-dd). /global counts every network, /blocking only the
 * comma-joined network_ids. Answers a flat JSON object; a request without dates gets 400.
 */
class StatisticsServer implements HttpHandler {
    private final List<String[]> rows;

    StatisticsServer(String dataFile) throws IOException {
        rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split(",");
            if (fields.length == 4 && !line.startsWith("#")) {
                rows.add(fields);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String from = query.get("from");
        String to = query.get("to");
        boolean blocking = path.equals("/blocking");
        if (from == null || to == null || from.length() < 10 || to.length() < 10 || !blocking && !path.equals("/global")) {
            StandInServers.reply(exchange, 400, "text/plain", "bad request");
            return;
        }
        List<String> networkIds = Arrays.asList(String.valueOf(query.get("network_ids")).split(","));
        Map<String, Integer> sums = new TreeMap<>();
        for (String[] row : rows) {
            boolean inRange = row[0].compareTo(from.substring(0, 10)) >= 0 && row[0].compareTo(to.substring(0, 10)) <= 0;
            if (inRange && (!blocking || networkIds.contains(row[1]))) {
                sums.merge(row[2], Integer.parseInt(row[3]), Integer::sum);
            }
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Integer> entry : sums.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":").append(entry.getValue());
        }
        StandInServers.reply(exchange, 200, "application/json", json.append('}').toString());
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }
}
