/*
 * Carries the per-object details that MultithreadedScannerImpl.handle fills for each engine
 * message and passes to listeners. Instances come from an ObjectPool and hold it only through a
 * weak reference, so an info object does not keep its pool alive.
 */
package norsavia.core;

import com.norsavia.antivirus.easyscanner.EasyObject;
import com.norsavia.antivirus.multithread.ObjectInfo;

import java.lang.ref.WeakReference;

public final class ScanObjectInfo implements EasyObject, ObjectInfo {

    String objectName;
    public boolean trusted;
    String packageName;
    int threadId;
    String fileFullPath;
    private final WeakReference<ObjectPool> pool;

    ScanObjectInfo(ObjectPool pool) {
        this.pool = new WeakReference<>(pool);
    }

    @Override
    public final String getFileFullPath() {
        return fileFullPath;
    }

    @Override
    public final String getObjectName() {
        return objectName;
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    @Override
    public final int getThreadId() {
        return threadId;
    }

    @Override
    public final void release() {
        // Returns this object to the free list only while the pool is still reachable and holds at
        // most 98 entries; otherwise the object is simply dropped.
        final ObjectPool objectPool = pool.get();
        if (objectPool != null && objectPool.freeObjects.size() + 1 < ObjectPool.MAX_SIZE) {
            objectPool.freeObjects.add(this);
        }
    }

    @Override
    public final String toString() {
        return "[" + "thread id: " + threadId
                + "; file: " + fileFullPath
                + "; object: " + objectName
                + "; package: " + packageName
                + "; uds_trusted: " + trusted + "]";
    }
}
