package norsavia.core;

/**
 * Gives the target of a redirect url, or null when none is found.
 */
public interface RedirectResolver {
    String resolve(String url);
}
