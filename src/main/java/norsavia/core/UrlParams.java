package norsavia.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class UrlParams {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = UrlParams.class.getSimpleName();

    /**
     * The same map is cleared and refilled on every call, so a returned map is valid only until
     * the next parse.
     */
    private static final Map<String, List<String>> params = new LinkedHashMap<>();

    private UrlParams() {
    }

    public static Map<String, List<String>> parse(String url) {
        params.clear();

        // keep only the query part
        int separator = url.indexOf('?');
        // A '?' at index 0 is kept, so the first key then starts with '?'.
        if (separator > 0)
            url = url.substring(separator + 1, url.length());

        String[] pairs = url.split("&");
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String key;
            try {
                // A pair without '=', or one starting with it, becomes an undecoded key with a
                // null value. For example, "a=1&a=2&b" gives a -> [1, 2] and b -> [null].
                key = eq > 0 ? URLDecoder.decode(pair.substring(0, eq), "UTF-8") : pair;
                List<String> values = params.get(key);
                if (values == null) {
                    params.put(key, new LinkedList<String>());
                    values = params.get(key);
                }
                values.add(eq > 0 && pair.length() > eq + 1 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : null);
            } catch (UnsupportedEncodingException ignore) {
            }
        }

        return params;
    }

    /**
     * Matching is by exact, case-sensitive prefix. Any other url gives null.
     */
    public static RedirectResolver resolverFor(String url) {
        if (url.startsWith("https://www.google.com/url"))
            return new GoogleRedirectResolver();
        else if (url.startsWith("https://m.vk.com/away") || url.startsWith("https://vk.com/away") || url.startsWith("https://www.vk.com/away"))
            return new VkRedirectResolver();

        return null;
    }
}
