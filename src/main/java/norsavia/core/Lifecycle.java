package norsavia.core;

public interface Lifecycle {
    void start();

    void stop();
}
