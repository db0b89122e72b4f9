/*
 * Runs a three-step suspend chain against a libraries fragment, picking each step by variant. Step
 * 2 (any value other than 0 or 1) initializes the lifecycle object from fragment.n() and runs step
 * 1 through LifecycleStateBlock on the immediate main dispatcher. Step 1 switches to the main
 * dispatcher with withContext and runs step 0. Step 0 collects the view model's librariesFlow into
 * a LibrariesCollector. Inner steps are built with a null completion, and invoke and create then
 * give each one a fresh instance with the real completion.
 */
package unnamed

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment

class LibsFragmentCollector(
    @JvmField val fragment: LibsSupportFragment,
    completion: Continuation?,
    @JvmField val variant: Byte,
) : SuspendLambda(completion), Lambda2 {
    @JvmField var invoked: Boolean = false

    /**
     * create ignores the scope argument, so the cast here only checks the receiver's type.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (variant) {
        0.toByte() -> (create(p2 as Continuation, p1 as CoroutineScope) as LibsFragmentCollector).invokeSuspend(UnitValue.INSTANCE)
        1.toByte() -> (create(p2 as Continuation, p1 as CoroutineScope) as LibsFragmentCollector).invokeSuspend(UnitValue.INSTANCE)
        else -> (create(p2 as Continuation, p1 as CoroutineScope) as LibsFragmentCollector).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun create(completion: Continuation, value: Any?): Continuation = when (variant) {
        0.toByte() -> LibsFragmentCollector(fragment, completion, 0)
        1.toByte() -> LibsFragmentCollector(fragment, completion, 1)
        else -> LibsFragmentCollector(fragment, completion, 2)
    }

    /**
     * invoked works as a two-state machine: the first entry starts the nested call, and a resume
     * after suspension only rethrows a failure and returns Unit.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        if (invoked) {
            ResultKt.throwOnFailure(result)
            return UnitValue.INSTANCE
        }
        ResultKt.throwOnFailure(result)
        val outcome: Any? = when (variant) {
            0.toByte() -> {
                var flow: Flow = (fragment.a0.value as LibrariesViewModel).librariesFlow
                val dispatcher: MainCoroutineDispatcher = MainDispatcherLoader.dispatcher
                // Moves upstream emissions onto the main dispatcher before collecting.
                if (dispatcher.get(Job.Key) != null) {
                    throw IllegalArgumentException("Flow context cannot contain job in it. Had $dispatcher")
                }
                // The flow is rebuilt only when the dispatcher context is not empty. A FusibleFlow
                // is handed the dispatcher and the SUSPEND policy through its own method. Any
                // other flow is wrapped in a ChannelFlowOperatorImpl.
                if (!dispatcher.equals(EmptyCoroutineContext.INSTANCE)) {
                    flow = if (flow is FusibleFlow) {
                        flow.a(dispatcher, BufferOverflow.SUSPEND)
                    } else {
                        ChannelFlowOperatorImpl(flow, dispatcher, -3, BufferOverflow.SUSPEND)
                    }
                }
                val collector: FlowCollector = LibrariesCollector(fragment)
                // Set before collect, because collect may suspend and the resume must land in the
                // early branch.
                invoked = true
                flow.collect(collector, this)
            }
            1.toByte() -> {
                val dispatcher: MainCoroutineDispatcher = MainDispatcherLoader.dispatcher
                val inner = LibsFragmentCollector(fragment, null, 0)
                invoked = true
                BuildersKt.withContext(dispatcher, inner, this)
            }
            else -> {
                val lifecycle = fragment.n()
                val inner = LibsFragmentCollector(fragment, null, 1)
                invoked = true
                // initialize() runs on the object before its mLifecycleRegistry is read.
                lifecycle.initialize()
                val registry = lifecycle.mLifecycleRegistry
                BuildersKt.withContext(
                    MainDispatcherLoader.dispatcher.immediate,
                    LifecycleStateBlock(registry, inner, null, 1.toByte()),
                    this,
                )
            }
        }
        // Any result other than the suspension marker becomes Unit.
        return if (outcome === suspended) suspended else UnitValue.INSTANCE
    }
}
