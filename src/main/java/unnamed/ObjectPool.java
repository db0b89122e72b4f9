/*
 * Pool of reusable entries guarded by synchronizing on the pool itself. acquire creates a two-slot
 * array on first use, doubles it once size reaches its length, then scans round-robin from
 * nextIndex until an entry's allocate accepts this pool. release counts down and collects what the
 * freed entry returns.
 */
package unnamed;

import java.util.Arrays;

public abstract class ObjectPool {
    public PoolEntry[] pool;
    public int size;
    public int nextIndex;

    // Finds a free entry, creating the array or doubling it when every entry is taken.
    public final PoolEntry acquire() {
        PoolEntry result;
        synchronized (this) {
            PoolEntry[] pool = this.pool;
            if (pool == null) {
                pool = createEntryArray();
                this.pool = pool;
            } else if (this.size >= pool.length) {
                PoolEntry[] arr = Arrays.copyOf(pool, pool.length * 2);
                this.pool = arr;
                pool = arr;
            }

            int index = this.nextIndex;
            // The scan wraps to slot 0 past the end and creates missing entries as it reaches
            // them.
            do {
                result = pool[index];
                if (result == null) {
                    result = createEntry();
                    pool[index] = result;
                }
                index++;
                if (index >= pool.length) {
                    index = 0;
                }
            } while (!result.allocate(this));

            // The next acquire starts from the slot after the one just taken.
            this.nextIndex = index;
            this.size++;
        }
        return result;
    }

    public PoolEntry createEntry() {
        SimplePoolEntry spe = new SimplePoolEntry();
        spe.index = -1L;
        return spe;
    }

    public PoolEntry[] createEntryArray() {
        return new SimplePoolEntry[2];
    }

    // Frees the entry and resumes whatever it handed back, outside the lock.
    public final void release(PoolEntry poolEntry) {
        Releasable[] released;
        synchronized (this) {
            int size = --this.size;
            if (size == 0) {
                // When nothing is held, scanning restarts from slot 0.
                this.nextIndex = 0;
            }
            released = poolEntry.free(this);
        }
        for (Releasable releasable : released) {
            if (releasable != null) {
                releasable.resume(Coroutines.unit);
            }
        }
    }
}
