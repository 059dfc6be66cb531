package co.ixleza.sdk

/**
 * Short names for [Logger2] used by the state and connectivity classes.
 */
internal object SdkLogger {
    fun mInfo(message: String) = Logger2.info(message)

    fun mWarn(message: String) = Logger2.warn(message)
}

internal typealias Logger = Logger2
