/*
 * Formats SDK events as strings and converts them into InternalError records keyed by event key.
 */
package co.ixleza.sdk

/**
 * With a null message this gives "{key: <key>; date: <timestamp>}"; otherwise it gives only
 * "message: <message>", leaving out the key and the date.
 */
internal fun SdkEvent.describeEvent(): String {
    val description = "key: $key"

    return if (message == null) {
        "{" + listOfNotNull(description, "date: $timestamp").joinToString("; ") + "}"
    } else {
        "message: $message"
    }
}

internal fun SdkEvent.toEventRecord(): co.ixleza.sdk.InternalError {
    return co.ixleza.sdk.InternalError(key, message)
}
