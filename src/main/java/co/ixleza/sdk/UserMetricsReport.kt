/*
 * Mutable report bundling network intensity stats, batch post results and SDK error messages.
 */
package co.ixleza.sdk

data class UserMetricsReport(
    var networkIntensity: AverageMaxStats?,
    var postResults: BatchResult?,
    var sdkErrors: ArrayList<String>
)
