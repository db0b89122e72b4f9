/*
 * Runs as a state machine over state. Step 0 delays until the host's deadline. After that delay,
 * the action runs inline if no dispatch is needed and the lifecycle is already resumed. Otherwise
 * the code registers a ResumeObserver tied to a cancellable continuation and suspends in state 2.
 * A resume in state 2 simply returns Unit.
 */
package unnamed

import android.os.SystemClock

// Waits until the host's deadline, then runs its action once the lifecycle is at least resumed.
class LifecycleAwareDelay(
    @JvmField val host: DeferredActionHost,
    completion: Continuation?,
) : SuspendLambda(completion), Lambda2 {
    /**
     * 0 means fresh, 1 means resumed after the delay, and 2 means resumed after waiting for the
     * observer; any other value throws.
     */
    @JvmField var state: Byte = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation, p1 as CoroutineScope) as LifecycleAwareDelay).invokeSuspend(UnitValue.INSTANCE)

    override fun create(p1: Continuation, p2: Any?): Continuation =
        LifecycleAwareDelay(host, p1)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (state) {
            0.toByte() -> {
                ResultKt.throwOnFailure(result)
                // For example, a deadline of 5000 at uptime 4200 gives an 800 ms delay. At uptime
                // 5300 the value is -300, which is clamped to 0.
                val remaining = host.deadlineUptimeMillis - SystemClock.uptimeMillis()
                val duration = Coroutines.toDuration(remaining.coerceAtLeast(0L), DurationUnit.MILLISECONDS)
                state = 1
                if (Coroutines.delay(duration, this) === suspended) {
                    return suspended
                }
            }
            1.toByte() -> ResultKt.throwOnFailure(result)
            2.toByte() -> {
                ResultKt.throwOnFailure(result)
                return UnitValue.INSTANCE
            }
            else -> {
                Exceptions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        val lifecycle = host.lifecycleRegistry
        val immediate: MainCoroutineDispatcher = MainDispatcherLoader.dispatcher.immediate
        // For an immediate main dispatcher this is false when the code is already on the main
        // thread, which allows the inline lifecycle check.
        val requiresDispatch = immediate.isDispatchNeeded(context)

        if (!requiresDispatch) {
            val current = lifecycle.state
            when (current) {
                LifecycleState.DESTROYED -> throw LifecycleDestroyedException(null)
                else -> if (current.compareTo(LifecycleState.RESUMED) >= 0) {
                    host.runDeferredAction()
                    return UnitValue.INSTANCE
                }
            }
        }

        val block = DeferredActionBlock(host)
        state = 2
        // Cancellability is set up before the observer and the cancel handler are attached.
        val continuation = CancellableContinuationImpl(Coroutines.intercepted(this), 1).also { it.initCancellability() }
        val observer = ResumeObserver(lifecycle, continuation, block)
        if (requiresDispatch) {
            // Off the dispatcher's thread, registration is posted through AddObserverRunnable
            // instead of calling addObserver inline.
            immediate.dispatch(EmptyCoroutineContext.INSTANCE, AddObserverRunnable(lifecycle, observer, 0.toByte()))
        } else {
            lifecycle.addObserver(observer)
        }
        // If the wait is cancelled, CancellationCleanup receives the dispatcher, lifecycle and
        // observer.
        continuation.invokeOnCancellation(CancellationHandler(CancellationCleanup(immediate, lifecycle, observer, 1.toByte()), 0.toByte()))
        if (continuation.getResult() === suspended) {
            return suspended
        }
        return UnitValue.INSTANCE
    }
}
