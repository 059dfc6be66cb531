package co.ixleza.sdk

/**
 * A data class Device Id
 * @property value Represents the identifier of a device, it must be a positive value.
 */
data class DeviceId private constructor(private val value: Long) {
    init {
        // A zero or negative value never gets past construction; ofOrNull returns null for it
        // instead of throwing.
        if (value <= 0L) throw IllegalArgumentException()
    }

    /**
     * Creates a new instance with the given value, or null if the value is not positive.
     * @return  [DeviceId] instance or null
     */
    companion object {
        @JvmStatic
        fun ofOrNull(value: Long): DeviceId? = if (value > 0) DeviceId(value) else null
    }

    /**
     * Returns the current value of the [DeviceId]
     * @return [Long] value of the [DeviceId]
     */
    fun getValue(): Long = value
}
