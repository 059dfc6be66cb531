/*
 * Forwards info and warn calls to Logger with no level, so they reach only the observer.
 */
package co.ixleza.sdk

/**
 * Short names for [Logger] used by the state and connectivity classes.
 */
internal object SdkLogger {
    fun mInfo(message: String) = Logger.info(message)

    fun mWarn(message: String) = Logger.warn(message)
}
