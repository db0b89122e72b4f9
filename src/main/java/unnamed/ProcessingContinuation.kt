package unnamed

import kotlinx.coroutines.CoroutineScope

// Block that hands the whole list to the processor.
fun processListBlock(processor: ProcessorStub, values: ArrayList<*>): suspend CoroutineScope.() -> Unit = {
    processor.process(values)
}

// Block that hands each received value to the processor.
fun processValueBlock(processor: ProcessorStub): suspend (Any?) -> Unit = { value ->
    processor.process(value)
}
