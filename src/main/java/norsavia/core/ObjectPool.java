/*
 * Keeps a list of reusable ScanObjectInfo instances, filled with MAX_SIZE new ones at
 * construction.
 */
package norsavia.core;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPool {

    final List<ScanObjectInfo> freeObjects = new ArrayList<>(MAX_SIZE);
    static final int MAX_SIZE = 100;

    ObjectPool() {
        // Preallocate some objects
        for (int i = 0; i < MAX_SIZE; i++) {
            freeObjects.add(new ScanObjectInfo(this));
        }
    }
}
