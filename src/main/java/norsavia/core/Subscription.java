package norsavia.core;

public interface Subscription extends Releasable {
    @Override
    void close();
}
