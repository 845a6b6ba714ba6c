package norsavia.core;

// The browser watchers' settings.
public interface WatcherSettings {
}
