package co.ixleza.sdk

data class EventEntity(var id: Int? = null,
                                var visitId: Long,
                                var websiteId: Long,
                                var name: String,
                                var deviceId: String,
                                var device: String?,
                                var status: EventStatus,
                                var createdAt: Long,
                                var pageViewId: Long,
                                var sequenceId: Long,
                                var attributes: HashMap<String,String>? = null,
                                var needsImmediateDispatch: Boolean = false) {

    /**
     * Maps a field name to this event's value as a string; a null field or unknown name yields
     * null.
     */
    fun valueFor(modificationField: ModificationField?): String? {
        return when (modificationField?.value) {
            "deviceid" -> this.deviceId
            "name" -> this.name
            "attributes" -> this.attributes?.toString()
            "pageviewid" -> this.pageViewId.toString()
            "sequenceid" -> this.sequenceId.toString()
            "websiteid" -> this.websiteId.toString()
            else -> null
        }
    }

    /**
     * Compares identity fields only; id, status, attributes and needsImmediateDispatch are
     * ignored, so the same event at different states is equal.
     */
    override fun equals(other: Any?): Boolean {
        return if(other is EventEntity) {
            this.visitId == other.visitId &&
                    this.websiteId == other.websiteId &&
                    this.name == other.name &&
                    this.deviceId == other.deviceId &&
                    this.device == other.device &&
                    this.createdAt == other.createdAt &&
                    this.pageViewId == other.pageViewId &&
                    this.sequenceId == other.sequenceId
        } else { false }
    }

    // The "preverify" and "predatabaseinitialized" attributes are left out of the hash
    override fun hashCode(): Int {
        // Hashes visitId plus the filtered attributes, while equals ignores attributes; two equal
        // events with different remaining attributes hash differently, which affects sets and
        // maps.
        return this.let {
            var result = visitId.hashCode()
            // A copy is filtered so the stored attributes are not modified; a null map adds 0.
            result += (attributes?.let { att ->
                mutableMapOf<String, String>().apply {
                    att.forEach {
                        if(it.key != "preverify" && it.key != "predatabaseinitialized") {
                            put(it.key, it.value)
                        }
                    }
                }.hashCode()
            } ?: 0)
            result
        }
    }
}
