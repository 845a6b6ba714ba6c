package norsavia.core;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Returns the first "to" value, or null when the list is missing or empty.
 */
final class VkRedirectResolver implements RedirectResolver {
    @Override
    public final String resolve(String url) {
        String result;
        Map<String, List<String>> params = UrlParams.parse(url);
        List<String> rawLocation = params.get("to");

        if (rawLocation != null && rawLocation.size() > 0) {
            result = rawLocation.get(0);
            // strip a redundant "http://" in front of a full url
            String lowerCase = result.toLowerCase(Locale.getDefault());
            boolean customPrefix = lowerCase.startsWith("http://https://") ||
                    lowerCase.startsWith("http://http://") ||
                    lowerCase.startsWith("http://ftp://");
            if (customPrefix)
                result = result.substring(7, result.length());
        } else {
            result = null;
        }

        return result;
    }
}
