package norsavia.core;

// Where the engine listens.
public interface ConnectionInfo {
    String getAddress();
}
