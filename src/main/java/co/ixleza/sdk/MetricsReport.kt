/*
 * Bundles the opt-out state, user metrics and device metrics into a single report value.
 */
package co.ixleza.sdk

data class MetricsReport(val optOutStateReport: OptOutStateReport,
                                  val userMetricsReport: UserMetricsReport,
                                  val deviceMetricsReport: DeviceMetricsReport)
