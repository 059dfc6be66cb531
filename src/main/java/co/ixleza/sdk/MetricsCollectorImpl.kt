/*
 * Keeps SDK usage metrics in the preference store and assembles them into a MetricsReport. Each
 * add method reads the stored value, changes it and writes it back, so counters persist between
 * calls and no locking is shown around these read-modify-write steps. Retryable errors are stored
 * as text, while other errors go to the observer or wait in a buffer of at most ten. Buffered
 * errors are delivered only when a later non-retryable error arrives after setObserver.
 */
package co.ixleza.sdk

import co.ixleza.sdk.models.metrics.Intensity
import kotlin.math.max

class MetricsCollectorImpl(private val locator: ServiceLocator) : MetricsCollector {
    // - MARK: Properties
    var listener: EventObserver? = null
        private set
    var pendingErrors: MutableList<SdkEvent> = mutableListOf()
        private set

    private fun fetchIntensity() = locator.getPreferences().getIntensity()

    /**
     * "undefined" stands in when the app state has no OS version (context info tracking off).
     */
    private val osVersion: String get() = locator.getAppState(SdkConstants.VISIT_TIMEOUT_MINUTES).getOsVersion() ?: "undefined"

    /**
     * Returns null when nothing is stored, so getBatchResult falls back to zero counts.
     */
    private fun readIntegerList(): ArrayList<Int>? {
        val string = locator
            .getPreferences()
            .getPostResult("")

        if (string.isNotEmpty()) {
            // Expects "success, failed" as addPostResult writes it; trim strips the spaces
            // joinToString adds, and a non-integer entry throws NumberFormatException.
            return ArrayList(string.split(",").map { it.trim().toInt() })
        }
        return null
    }

    override fun setObserver(observer: EventObserver) {
        listener = observer
    }

    override fun getErrors(): ArrayList<String> {
        val string = locator
            .getPreferences()
            .getSdkErrors("")

        if (string.isNotEmpty()) {
            // reportError joins with ", ", so items after the first keep a leading space.
            return ArrayList(string.split(","))
        }
        return arrayListOf()
    }

    override fun getStats(): AverageMaxStats {
        var stats = AverageMaxStats(0, 0)

        // The average uses integer division, e.g. sum 7 over count 2 gives 3, and a count of 0
        // gives 0 instead of dividing by zero.
        fetchIntensity().apply {
            if (this != null) {
                stats = AverageMaxStats(
                    if (count != 0) sum / count else 0,
                    max
                )
            }
        }

        return stats
    }

    override fun getOfflineDuration(): Long {
        return locator
            .getPreferences()
            .getOfflineDuration(0L)
    }

    /**
     * Every part of the report is read from preferences at call time, and the callback runs
     * synchronously before this method returns.
     */
    override fun onResult(onResult: ((MetricsReport) -> Unit)) {
        onResult(
            MetricsReport(
                optOutStateReport = OptOutStateReport(
                    locator.getPreferences().isContextInfoTrackingEnabled()
                ),
                userMetricsReport = UserMetricsReport(
                    networkIntensity = getStats(),
                    postResults = getBatchResult(),
                    sdkErrors = getErrors()
                ),
                deviceMetricsReport = DeviceMetricsReport(
                    offlineDuration = getOfflineDuration(),
                    osVersion = osVersion
                ),
            )
        )
    }

    /**
     * Adds to the stored total rather than replacing it, e.g. 500 stored plus 200 stores 700.
     */
    override fun addOfflineDuration(value: Long) {
        val time = getOfflineDuration() + value
        locator
            .getPreferences()
            .setOfflineDuration(time)
    }

    /**
     * Running totals: count and sum give the average in getStats, max keeps the largest value
     * seen.
     */
    override fun addNetworkIntensity(value: Int) {
        val intensity: Intensity = locator.getPreferences().getIntensity()
        intensity.apply {
            count += 1
            max = max(max, value)
            sum += value

            locator
                .getPreferences()
                .setIntensity(intensity)
        }
    }

    /**
     * The stored pair is rewritten as "success, failed", e.g. "3, 1" plus a success becomes "4,
     * 1".
     */
    override fun addPostResult(value: Boolean) {
        getBatchResult().apply {
            if (value) {
                success += 1
            } else {
                failed += 1
            }
            arrayListOf(success, failed).run {
                locator
                    .getPreferences()
                    .setPostResult(this.joinToString())
            }
        }
    }

    override fun getBatchResult(): BatchResult {
        var result = BatchResult(0, 0)
        val list = readIntegerList()
        // A stored list must hold at least two entries, success first, then failed.
        if (list != null && list.isNotEmpty()) {
            result = BatchResult(list[0], list[1])
        }
        return result
    }

    override fun reportError(error: SdkEvent) {
        if (error.isRetryable) {
            getErrors().run {
                // A lone description is stored as it is, so the stored text never starts with a
                // separator.
                if (isEmpty()) {
                    locator
                        .getPreferences()
                        .setSdkErrors(error.describeEvent())
                } else {
                    add(error.describeEvent())
                    locator
                        .getPreferences()
                        .setSdkErrors(this.joinToString())
                }
            }
        } else {
            // If we have a listener, then we can deliver like normal
            if (listener != null) {
                (pendingErrors + error).run {
                    // The combined list is built before clearing, so buffered errors are still
                    // delivered, oldest first, followed by the new one.
                    pendingErrors.clear()
                    forEach { listener?.onEvent(it) }
                }
            }
            // Otherwise, we stash for later
            else {
                // With ten errors already buffered, the oldest is dropped to keep the buffer at
                // ten.
                if (pendingErrors.size > 9) {
                    pendingErrors.removeAt(0)
                }
                pendingErrors.add(error)
            }
        }
    }
}
