package co.ixleza.sdk

/**
 * The DeviceMetricsReport class provides types with information about the device
 * offline duration and the OS version.
 *
 * @property offlineDuration the accumulated offline duration.
 * @property osVersion The device's OS version.
 */
data class DeviceMetricsReport(
    val offlineDuration: Long,
    val osVersion: String,
)
