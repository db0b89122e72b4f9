package unnamed

import android.os.Bundle

// The least that ShizukuBinder's remaining members need to compile.

class PreferenceState

interface CustomBinder {
    fun onChanged(x: PreferenceState, z: Boolean)
}

interface BinderFeature {
    fun canHandle(x: PreferenceState): Boolean
}

interface ExtendedBinder

interface ScrollTarget {
    fun scrollTo(x: Float, y: Float)
}

class RequestKind

class RequestConfig

class RequestValues

interface RequestCallback

class RequestImpl(
    val kind: RequestKind?,
    val config: RequestConfig,
    val arguments: Bundle?,
    val values: RequestValues,
    val callback: RequestCallback?,
    val requestId: String,
    val extra: Any?,
)
