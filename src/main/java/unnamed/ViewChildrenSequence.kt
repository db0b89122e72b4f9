/*
 * Sequence body that yields a view and, when the view is a ViewGroup, hands its tree iterator to
 * the builder. It runs as a small state machine in label: 0 yields the view, 1 hands off the
 * iterator, and 2 ends. Each step writes straight into the builder's nextValue or nextIterator,
 * state and nextStep and then returns the suspended marker, so the builder decides when the next
 * step runs. Only an empty coroutine context is accepted.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Restricted suspend lambda that yields [view] itself and then, when it is a [ViewGroup],
 * every view of its tree.
 */
class ViewChildrenSequence(val view: View, completion: ContinuationHandle?) :
    RestrictedLambdaBase(completion), TwoArgFunction, SuspendFunctionMarker {
    /**
     * 0 before the first step, 1 after the view has been yielded, 2 after the iterator has been
     * handed off.
     */
    var label: Byte = 0
    /**
     * Holds the builder between steps, and is cleared before the last hand-off.
     */
    var p_collector: Any? = null

    init {
        // Restricted suspension allows only an empty context; any other context is rejected when
        // the object is built.
        if (completion != null && completion.getContext() !== EmptyEnv.INSTANCE) {
            SummaryHelper.throwIllegalArgument("Coroutines with restricted suspension must have EmptyCoroutineContext")
            throw NullPointerException()
        }
    }

    override fun getArity(): Int {
        return 2
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val builder = p1 as SequenceBuilderState?
        return (create(p2 as ContinuationHandle?, builder) as ViewChildrenSequence).invokeSuspend(Unit)
    }

    override fun getContext(): CoroutineEnv {
        return EmptyEnv.INSTANCE
    }

    /**
     * Each copy starts at label 0 with the builder stored as its collector.
     */
    override fun create(completion: ContinuationHandle?, value: Any?): ContinuationHandle {
        val copy = ViewChildrenSequence(view, completion)
        copy.p_collector = value
        return copy
    }

    override fun invokeSuspend(result: Any?): Any? {
        val label = this.label
        val view = this.view
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        if (label.toInt() != 0) {
            if (label.toInt() != 1) {
                if (label.toInt() == 2) {
                    ResultChecks.throwOnFailure(result)
                    return Unit
                }
                SummaryHelper.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            val builder = p_collector as SequenceBuilderState
            ResultChecks.throwOnFailure(result)
            if (view is ViewGroup) {
                this.p_collector = null
                this.label = 2
                val iterator = ViewTreeIterator(ViewGroupIterator(view, 3))
                // Hand the whole tree over to the builder unless it is empty
                val step: Any = if (!iterator.currentIterator.hasNext()) {
                    Unit
                } else {
                    // The builder takes the whole iterator at once, instead of receiving one value
                    // per resume.
                    builder.nextIterator = iterator
                    builder.state = 2
                    builder.nextStep = this
                    suspended
                }
                if (step === suspended) {
                    return suspended
                }
            }
            return Unit
        }
        ResultChecks.throwOnFailure(result)
        val builder = p_collector as SequenceBuilderState
        // The builder is kept so the next step, at label 1, can reach it.
        this.p_collector = builder
        this.label = 1
        // Yield the view itself first
        builder.nextValue = view
        builder.state = 3
        builder.nextStep = this
        return suspended
    }

    override fun toString(): String {
        // A copy with no completion is rendered by LambdaRenderer; any other uses the base class
        // text.
        if (completion == null) {
            return LambdaRenderer.render(this)
        }
        return super.toString()
    }
}
