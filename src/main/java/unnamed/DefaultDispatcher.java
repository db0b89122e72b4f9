/*
 * Provides one shared default dispatcher, built once in the static initializer around a
 * TaskScheduler sized from SchedulerDefaults.
 */
package unnamed;

public final class DefaultDispatcher extends TaskDispatcher {
    public static final DefaultDispatcher INSTANCE;
    public TaskScheduler scheduler;

    static {
        int corePoolSize = SchedulerDefaults.CORE_POOL_SIZE;
        int maxPoolSize = SchedulerDefaults.MAX_POOL_SIZE;
        long keepAliveNanos = SchedulerDefaults.KEEP_ALIVE_NANOS;
        String schedulerName = SchedulerDefaults.SCHEDULER_NAME;
        DefaultDispatcher dispatcher = new DefaultDispatcher();

        dispatcher.scheduler = new TaskScheduler(corePoolSize, maxPoolSize, keepAliveNanos, schedulerName);
        INSTANCE = dispatcher;
    }

    @Override
    public final void close() {
        // Closing always fails because INSTANCE is a single process-wide object.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        // The context is ignored; every block goes straight to the scheduler with the flag set to
        // false.
        this.scheduler.dispatch(block, false);
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
