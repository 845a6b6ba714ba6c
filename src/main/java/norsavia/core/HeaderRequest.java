package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// A request read by the local server, with its headers (names compared without case).
public final class HeaderRequest extends Request {
    private final Map<String, String> headers;

    HeaderRequest(RequestLine requestLine, Map<String, String> headers, byte[] body) {
        super(requestLine, body);
        this.headers = headers;
    }

    // An absent header reads as empty.
    public String getHeader(String name) {
        String value = headers.get(name.toLowerCase(Locale.US));
        return value != null ? value : "";
    }

    // Reads "METHOD url VERSION", the header lines up to the empty one and Content-Length bytes of body.
    static HeaderRequest read(InputStream in) throws IOException {
        String[] line = readLine(in).split(" ");
        if (line.length < 2)
            throw new IOException("Bad request line");
        Method method;
        try {
            method = Method.valueOf(line[0]);
        } catch (IllegalArgumentException e) {
            throw new IOException("Unsupported method " + line[0]);
        }
        Map<String, String> headers = new HashMap<>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0)
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.US), h.substring(colon + 1).trim());
        }
        String length = headers.get("content-length");
        byte[] body;
        try {
            body = new byte[length != null ? Integer.parseInt(length) : 0];
        } catch (NumberFormatException e) {
            throw new IOException("Bad Content-Length " + length, e);
        }
        for (int n = 0, r; n < body.length; n += r)
            if ((r = in.read(body, n, body.length - n)) < 0)
                throw new IOException("Body cut short");
        return new HeaderRequest(new RequestLine(method, line[1]), headers, body);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0)
                throw new IOException("Connection closed");
            if (c != '\r')
                line.write(c);
        }
        return line.toString("ISO-8859-1");
    }
}
