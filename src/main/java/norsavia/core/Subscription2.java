package norsavia.core;

public interface Subscription2 extends Releasable {
    @Override
    void close();
}
