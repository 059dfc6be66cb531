/*
 * Holds the minimum delay, maximum delay and backoff factor for retries, defaulting to 100000,
 * 200000 and 1.5, exposed only through getters.
 */
package co.ixleza.sdk

open class RetryConfig(
    private val minDelay: Long = 100000L,
    private val maxDelay: Long = 200000L,
    private val backoffFactor: Double = 1.5
) {
    fun getBackoffFactor(): Double {
        return backoffFactor
    }

    fun getMaxDelay(): Long {
        return maxDelay
    }

    fun getMinDelay(): Long {
        return minDelay
    }
}
