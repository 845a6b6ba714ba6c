package norsavia.core;

// Told of each URL the web filter checked and whether it was blocked.
public interface UrlCheckListener {
    void onUrlChecked(String url, boolean blocked);
}
