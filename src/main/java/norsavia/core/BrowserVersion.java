package norsavia.core;

// A browser version bound of the browser configuration.
public final class BrowserVersion extends AppVersion {
    public BrowserVersion(String version) {
        super(version);
    }
}
