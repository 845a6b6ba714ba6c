package norsavia.core;

public interface RangeChangeListener {
    void onRangeChanged(int left, int right);
}
