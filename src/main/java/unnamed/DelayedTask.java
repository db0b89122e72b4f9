/*
 * A task due at a time in nanoseconds, held in a heap-ordered DelayedTaskQueue. _heap records the
 * queue that holds the task, or the REMOVED_TASK marker once the task is disposed, and heapIndex
 * is its slot for removal. Both scheduleIfDue and dispose lock the task first and then the queue.
 */
package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, DisposeHandle {
   public long nanoTime;
   private volatile Object _heap;
   public int heapIndex;

   /**
    * Returns 0 after adding the task, 1 when the event loop's completed flag is 1, and 2 if the
    * task was already disposed. Times are compared by their difference, so the ordering stays
    * correct across long overflow.
    */
   public final int scheduleIfDue(long now, DelayedTaskQueue queue, TaskEventLoop eventLoop) {
      synchronized(this) {
         if (this._heap != Internals.REMOVED_TASK) {
            synchronized(queue) {
               DelayedTask[] entries = queue.entries;
               DelayedTask first;
               if (entries != null) {
                  first = entries[0];
               } else {
                  first = null;
               }

               int state = TaskEventLoop.STATE;
               // A flag value of 1 means the event loop has completed
               if (UnsafeAccess.UNSAFE.getIntVolatile(eventLoop, TaskEventLoop.COMPLETED_OFFSET) != 1) {
                  // Example: with the first task at 100, now at 150 and the queue time at 90, now
                  // becomes 100 and the queue time becomes 100. A task due at 80 is then raised to
                  // 100, so no task is queued earlier than the queue's clock.
                  if (first == null) {
                     queue.timeNow = now;
                  } else {
                     long firstTime = first.nanoTime;
                     if (firstTime - now < 0L) {
                        now = firstTime;
                     }

                     long queueTime = queue.timeNow;
                     if (now - queueTime > 0L) {
                        queue.timeNow = now;
                     } else {
                        now = queueTime;
                     }
                  }

                  if (this.nanoTime - now < 0L) {
                     this.nanoTime = now;
                  }

                  queue.addTask(this);
                  return 0;
               }

               return 1;
            }
         }
      }

      return 2;
   }

   @Override
   public final void dispose() {
      synchronized(this) {
         Object heap = this._heap;
         MarkerSymbol removed = Internals.REMOVED_TASK;
         if (heap != removed) {
            TaskHeap queue;
            if (heap instanceof DelayedTaskQueue) {
               queue = (DelayedTaskQueue) heap;
            } else {
               queue = null;
            }

            if (queue != null) {
               synchronized(queue) {
                  // The heap is checked again under the queue lock before removing by heapIndex.
                  // Afterwards the marker makes later scheduling return 2 and makes setHeap fail.
                  if (this._heap instanceof TaskHeap) {
                     queue.removeAt(this.heapIndex);
                  }
               }
            }

            this._heap = removed;
         }
      }
   }

   @Override
   public final int compareTo(Object other) {
      long diff = this.nanoTime - ((DelayedTask)other).nanoTime;
      byte result;
      if (diff > 0L) {
         result = 1;
      } else if (diff < 0L) {
         result = -1;
      } else {
         result = 0;
      }

      return result;
   }

   public final void setHeap(DelayedTaskQueue queue) {
      if (this._heap != Internals.REMOVED_TASK) {
         this._heap = queue;
      } else {
         Checks.fail("Failed requirement.");
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Delayed[nanos=");
      builder.append(this.nanoTime);
      builder.append(']');
      return builder.toString();
   }
}
