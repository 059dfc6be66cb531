/*
 * Holds the SDK verification reply and turns its raw fields into an environment, event
 * modifications and a TTL, with defaults for missing values.
 */
package co.ixleza.sdk

data class SDKVerificationResponse(
    val name: String? = null,
    private val environment: String? = null,
    val id: Int? = null,
    val sdkEnabled: Boolean? = null,
    private val ttl_interval: Int? = null,
    private val eventModifications: HashSet<EventModification> = HashSet()
) {
    /**
     * Falls back to STAGING when the environment is null or matches no key.
     */
    fun toEnvironment(): CollectorEnvironment =
        CollectorEnvironment.values().firstOrNull { it.key == environment } ?: CollectorEnvironment.STAGING

    fun modifications(): HashSet<EventModification> = eventModifications

    /**
     * A missing TTL gives 15 × 60 = 900.
     */
    fun getTtlOrDefault(): Long = ttl_interval?.toLong() ?: 15 * 60L
}
