package norsavia.core;

import java.util.Arrays;

public final class ObjectArray {
    final Object[] items;

    public ObjectArray(int length) {
        items = new Object[length];
    }

    // Size in bytes of the serialized payload.
    final int size() {
        return ArchitectureDetector.sizeOf(Arrays.asList(items));
    }
}
