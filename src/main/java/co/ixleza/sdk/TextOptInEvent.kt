package co.ixleza.sdk

/**
 * Body of a text opt-in post; JsonSerializer.toJSON writes each field under its name.
 */
internal data class TextOptInEvent(
    val websiteId: String,
    val deviceId: String,
    val phoneNumber: String,
    val carrier: String?
)
