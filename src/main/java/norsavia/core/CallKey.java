package norsavia.core;

import com.dorrarex.components.utils.HashUtils;

public final class CallKey {
    public boolean oneWay;
    public int id;

    public CallKey(int id, boolean oneWay) {
        assign(id, oneWay);
    }

    @Override
    public final boolean equals(Object o) {
        // simple equality check
        if (this == o) {
            return true;
        } else if (o != null) {
            if (CallKey.class.getName().equals(o.getClass().getName())) {
                CallKey that = (CallKey) o;
                return that.id == id && that.oneWay == oneWay;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return HashUtils.hash(HashUtils.hash(23, oneWay ? 1 : 0), id);
    }

    public final void assign(int id, boolean oneWay) {
        this.id = id;
        this.oneWay = oneWay;
    }
}
