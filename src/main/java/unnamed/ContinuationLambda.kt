/*
 * Wraps a call to source.flowCollect in a suspend lambda. Variant 0 wraps its ProducerScope input
 * in a SendingCollector, and variant 1 passes its FlowCollector input straight through. invoke
 * builds a fresh instance through create, bound to the first argument, and runs it once.
 */
package unnamed

class ContinuationLambda(
    @JvmField val source: ChannelFlowOperatorImpl,
    completion: Continuation?,
    @JvmField val variant: Byte,
) : SuspendLambda(completion), Lambda2 {
    /**
     * Set just before flowCollect is called, so a later resume of this instance takes the early
     * branch and only rethrows a failure or returns Unit.
     */
    @JvmField var invoked: Boolean = false
    @JvmField var input: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? =
        if (variant == 0.toByte()) (create(p2 as Continuation, p1 as ProducerScope) as ContinuationLambda).invokeSuspend(UnitValue.INSTANCE)
        else (create(p2 as Continuation, p1 as FlowCollector) as ContinuationLambda).invokeSuspend(UnitValue.INSTANCE)

    /**
     * Any nonzero variant becomes 1, and value is stored as input for invokeSuspend to cast.
     */
    override fun create(completion: Continuation, value: Any?): Continuation =
        ContinuationLambda(source, completion, if (variant == 0.toByte()) 0.toByte() else 1.toByte()).also { it.input = value }

    override fun invokeSuspend(result: Any?): Any? {
        if (invoked) {
            ResultKt.throwOnFailure(result)
            return UnitValue.INSTANCE
        }
        ResultKt.throwOnFailure(result)
        invoked = true
        // Variant 0 sends into a producer scope, variant 1 collects directly.
        val outcome = if (variant == 0.toByte()) {
            source.flowCollect(SendingCollector(input as ProducerScope), this)
        } else {
            source.flowCollect(input as FlowCollector, this)
        }
        // A suspension marker is passed up so the caller suspends too; any other result becomes
        // Unit.
        return if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) outcome else UnitValue.INSTANCE
    }
}
