/*
 * Abstract base holding a read-write lock, a per-thread value slot, a synchronized map, two plain
 * maps and a helper supplied by the subclass.
 */
package app.store;

import app.storage.StoreCursor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ReadWriteCache {
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final ThreadLocal threadLocalValue = new ThreadLocal();
    private final Map synchronizedMap = Collections.synchronizedMap(new HashMap());
    /**
     * createHelper runs during base field initialization, before subclass fields are set, so
     * implementations must not depend on those fields.
     */
    private final CacheHelper helper = createHelper();
    private final Map pendingMap = new HashMap();
    protected Map sharedMap = new HashMap();

    protected abstract CacheHelper createHelper();

    Lock readLock() {
        return ReadWriteCache.this.readWriteLock.readLock();
    }

    public boolean isEnabledOrThrow() {
        throw null;
    }

    public StoreCursor getCursor() {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }
}
