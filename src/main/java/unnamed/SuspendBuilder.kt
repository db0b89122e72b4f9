/*
 * Coroutine body with three behaviours, chosen by kind and run through the create and
 * invokeSuspend protocol. invoke always builds a fresh copy through create, passing the scope, and
 * runs that copy's first step with Unit. Each copy sets its done flag before its first suspension
 * point, so a later resume skips setup and only checks the incoming result. Kind 0 builds a
 * channel from a flow's capacity and overflow mode and starts a producer on it. Kind 1 finishes
 * its lifecycle watcher on every exit path, whether success or failure. Other kinds run their work
 * on a worker dispatcher and discard its result.
 */
package unnamed

/**
 * Suspend lambda shared by three coroutine bodies, chosen by [kind]:
 * 0 collects a channel flow through a producer, 1 runs a block while a lifecycle allows it,
 * anything else hands the fragment's request to a worker dispatcher.
 */
class SuspendBuilder : SuspendLambdaBase, TwoArgFunction {
    /**
     * False until the first step has set up its work; a resume that arrives while it is still
     * false fails in kinds 0 and 1.
     */
    var done: Boolean = false
    val kind: Byte
    val firstArg: Any?
    val secondArg: Any?
    var receiver: Any? = null

    /**
     * Used for kind 2 only; the fragment is stored in receiver, whereas the other kinds put the
     * launch scope there through create.
     */
    constructor(fragment: HostFragment?, first: String?, second: String?, completion: ContinuationHandle?) : super(completion) {
        kind = 2
        receiver = fragment
        firstArg = first
        secondArg = second
    }

    constructor(first: Any?, second: Any?, completion: ContinuationHandle?, kind: Byte) : super(completion) {
        this.kind = kind
        firstArg = first
        secondArg = second
    }

    /**
     * All branches act the same way: they make a copy bound to the scope and the completion, then
     * start it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val scope = p1 as LaunchScope?
        val completion = p2 as ContinuationHandle?
        return when (kind.toInt()) {
            0 -> (create(completion, scope) as SuspendBuilder).invokeSuspend(Unit)
            1 -> (create(completion, scope) as SuspendBuilder).invokeSuspend(Unit)
            else -> (create(completion, scope) as SuspendBuilder).invokeSuspend(Unit)
        }
    }

    /**
     * Kinds 0 and 1 copy their arguments and take value, the scope, as receiver; the last branch
     * ignores value and carries the fragment over instead.
     */
    override fun create(completion: ContinuationHandle?, value: Any?): ContinuationHandle {
        val kind = this.kind
        val second = this.secondArg
        val first = this.firstArg
        return when (kind.toInt()) {
            0 -> {
                val copy = SuspendBuilder(first as ValueCollector?, second as ChannelFlowBase?, completion, 0)
                copy.receiver = value
                copy
            }
            1 -> {
                val copy = SuspendBuilder(first as LifecycleRef?, second as SuspendBlock?, completion, 1)
                copy.receiver = value
                copy
            }
            else -> SuspendBuilder(receiver as HostFragment?, first as String?, second as String?, completion)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var outcome: Any? = Unit
        val second = this.secondArg
        val first = this.firstArg
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        return when (kind.toInt()) {
            0 -> {
                val done = this.done
                // First entry: builds the channel, starts the producer and forwards its output.
                if (!done) {
                    ResultChecks.throwOnFailure(result)
                    val scope = receiver as LaunchScope
                    val collector = first as ValueCollector?
                    val flow = second as ChannelFlowBase
                    val context = flow.context
                    var capacity = flow.capacity
                    // Capacity -3 is handled exactly like -2.
                    if (capacity == -3) {
                        capacity = -2
                    }
                    val overflow = flow.overflow
                    val block = CollectToChannelBlock(flow, null, 0)
                    val suspendMode = BufferOverflowMode.SUSPEND
                    // Pick the channel that matches the flow's capacity and overflow mode
                    val channel: BufferedChannel
                    // Capacity -2 gives a default-size buffer, or a one-slot overflow channel when
                    // the mode is not suspend; -1 gives one slot that drops the oldest item and
                    // allows only the suspend mode; 0 gives a rendezvous channel, or one slot with
                    // overflow; Int.MAX_VALUE gives an unbounded buffer; any other n gives n
                    // slots, for example 64 with suspend gives BufferedChannel(64).
                    if (capacity != -2) {
                        if (capacity != -1) {
                            channel = if (capacity != 0) {
                                if (capacity != Int.MAX_VALUE) {
                                    if (overflow == suspendMode) BufferedChannel(capacity) else OverflowChannel(capacity, overflow)
                                } else {
                                    BufferedChannel(Int.MAX_VALUE)
                                }
                            } else {
                                if (overflow == suspendMode) BufferedChannel(0) else OverflowChannel(1, overflow)
                            }
                        } else {
                            if (overflow != suspendMode) {
                                SummaryHelper.throwIllegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                                return null
                            }
                            channel = OverflowChannel(1, BufferOverflowMode.DROP_OLDEST)
                        }
                    } else if (overflow == suspendMode) {
                        channel = BufferedChannel(ChannelDefaults.DEFAULT_CAPACITY)
                    } else {
                        channel = OverflowChannel(1, overflow)
                    }
                    // Merges the scope's context with the flow's own context.
                    val combined = ContextUtils.combine(scope.getCoroutineContext(), context, true)
                    val defaultDispatcher = DispatcherHolder.DEFAULT
                    val producerContext =
                        if (combined !== defaultDispatcher && combined.get(ContextKeys.INTERCEPTOR) == null) {
                            combined.plus(defaultDispatcher)
                        } else {
                            combined
                        }
                    val producer = ProducerJob(producerContext, channel)
                    // Starts the producer atomically with a block that copies the flow into the
                    // channel.
                    producer.start(StartMode.ATOMIC, producer, block)
                    // Set before emitAll, so a resume after suspension takes the done branch
                    // below.
                    this.done = true
                    // Forwards everything the producer sends into the collector; a suspended
                    // marker is passed on to the caller.
                    val emitted = FlowEmit.emitAll(collector, producer, true, this)
                    if (emitted === suspended) {
                        outcome = suspended
                    }
                    return outcome
                }
                // A resume after emitAll suspended only has to rethrow any failure.
                if (done) {
                    ResultChecks.throwOnFailure(result)
                    return outcome
                }
                SummaryHelper.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                null
            }
            1 -> {
                val done = this.done
                val watcher: LifecycleWatcher
                val blockResult: Any?
                if (done) {
                    watcher = receiver as LifecycleWatcher
                    blockResult = try {
                        ResultChecks.throwOnFailure(result)
                        result
                    } catch (e: Throwable) {
                        watcher.finish()
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The scope must carry a job, because the watcher is tied to it.
                    val parentJob = (receiver as LaunchScope).getCoroutineContext().get(ContextKeys.JOB) as ParentJob?
                    if (parentJob == null) {
                        SummaryHelper.throwIllegalState("when[State] methods should have a parent job")
                        return null
                    }
                    val dispatcher = PauseDispatcher()
                    // The watcher controls the dispatcher's queue, so the block runs only while
                    // the lifecycle state allows it.
                    watcher = LifecycleWatcher(first as LifecycleRef?, dispatcher.dispatchQueue, parentJob)
                    blockResult = try {
                        val block = second as SuspendBlock?
                        receiver = watcher
                        // Receiver now holds the watcher in place of the scope, so the resume path
                        // can find it.
                        this.done = true
                        ContextSwitch.withContext(dispatcher, block, this)
                    } catch (e: Throwable) {
                        watcher.finish()
                        throw e
                    }
                    if (blockResult === suspended) {
                        // While suspended the watcher stays active; it is finished only when the
                        // coroutine resumes.
                        return suspended
                    }
                }
                // Reached both after a direct result and after a resume, so the watcher is
                // finished on success too.
                watcher.finish()
                blockResult
            }
            else -> {
                val fragment = receiver as HostFragment
                val done = this.done
                if (done) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The application context is passed to the worker block instead of the
                    // fragment.
                    val applicationContext = fragment.requireContext().applicationContext
                    val firstText = first as String?
                    val secondText = second as String?
                    val firstCallback = HostCallback(fragment, 0)
                    val secondCallback = HostCallback(fragment, 1)
                    // Both callbacks and the action refer back to the fragment.
                    val action = HostAction(fragment, 11)
                    // Set before switching, so a resume after suspension only checks the result.
                    this.done = true
                    val switched = ContextSwitch.withContext(
                        WorkerDispatchers.WORKER,
                        LaunchRequestBlock(applicationContext, firstText, secondText, firstCallback, secondCallback, action, null),
                        this
                    )
                    if (switched === suspended) {
                        outcome = suspended
                    }
                }
                // Unit, or the suspended marker; the value returned by the worker block is not
                // passed on.
                outcome
            }
        }
    }
}
