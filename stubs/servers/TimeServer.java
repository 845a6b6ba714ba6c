package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the time service (GetTimeRequest): answers any GET with the current UTC time as
 * text, day first ("17.12.2026 07:41:54"), the form CloudLicenseInteractor reads.
 */
class TimeServer implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StandInServers.reply(exchange, 200, "text/plain; charset=utf-8", format.format(new Date()));
    }
}
