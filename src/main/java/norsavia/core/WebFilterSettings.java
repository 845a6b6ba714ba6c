package norsavia.core;

// The web filter's settings, handed on to its browser watchers.
public interface WebFilterSettings extends WatcherSettings {
}
