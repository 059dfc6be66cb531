package co.ixleza.sdk

import kotlin.jvm.JvmStatic

data class VisitId private constructor(val value: Long) {

    init {
        // Guards the private constructor; the factory below checks first, so this throws only if
        // that check is bypassed.
        require(value > 0)
    }

    companion object {
        // Returns null for non-positive values instead of throwing
        @JvmStatic
        fun of(value: Long): VisitId? {
            // Zero and negative values give null, so callers handle a missing id rather than
            // catching an exception.
            return if (value > 0) VisitId(value) else null
        }
    }
}
