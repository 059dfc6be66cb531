/*
 * Wraps a positive website id. For zero or negative input, create returns null, while the init
 * block throws.
 */
package co.ixleza.sdk

data class WebsiteId private constructor(val value: Long) {
    companion object {
        @JvmStatic
        fun create(value: Long): WebsiteId? {
            return if (value > 0) WebsiteId(value) else null
        }
    }

    init {
        if (value <= 0) throw IllegalArgumentException()
    }

    fun isDefaultId(): Boolean = value == 12345L
}
