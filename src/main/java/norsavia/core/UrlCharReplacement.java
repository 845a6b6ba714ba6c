package norsavia.core;

// A text a browser shows in its address in place of another, put back before the address is checked.
public final class UrlCharReplacement {
    private final String oldText;
    private final String newText;

    public UrlCharReplacement(String oldText, String newText) {
        this.oldText = oldText;
        this.newText = newText;
    }

    String apply(String url) {
        return url.replace(oldText, newText);
    }
}
