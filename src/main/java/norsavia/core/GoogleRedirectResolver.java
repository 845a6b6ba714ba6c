package norsavia.core;

import java.util.List;
import java.util.Map;

/**
 * Returns the first "q" value, or null when there is none. A bare "q" with no value also gives
 * null.
 */
final class GoogleRedirectResolver implements RedirectResolver {
    @Override
    public final String resolve(String url) {
        String location;
        Map<String, List<String>> params = UrlParams.parse(url);
        List<String> rawLocation = params.get("q");

        if (rawLocation != null)
            location = rawLocation.get(0);
        else
            location = null;

        return location;
    }
}
