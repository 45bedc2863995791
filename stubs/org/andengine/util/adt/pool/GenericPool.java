// Stand-in for AndEngine's GenericPool: only what this project calls, written from its callers.
package org.andengine.util.adt.pool;

import java.util.ArrayDeque;

public abstract class GenericPool<T> {
    private final ArrayDeque<T> mAvailable = new ArrayDeque<T>();

    protected abstract T onAllocatePoolItem();

    public synchronized T obtainPoolItem() {
        final T item = mAvailable.poll();
        return item != null ? item : onAllocatePoolItem();
    }

    /**
     * No onHandleRecycleItem hook is called, unlike AndEngine's GenericPool.
     */
    public synchronized void recyclePoolItem(T pItem) {
        mAvailable.push(pItem);
    }

    public synchronized int getAvailableItemCount() {
        return mAvailable.size();
    }
}
