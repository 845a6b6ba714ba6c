package norsavia.core;

// Hosts the web filter lets through unchecked.
public interface UrlExclusions {
    boolean isExcluded(String host);
}
