package norsavia.core;

public interface Releasable {
    void close();
}
