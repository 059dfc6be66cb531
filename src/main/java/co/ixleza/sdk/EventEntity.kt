/*
 * Represents a stored event with its visit, page view, sequence and status data. valueFor returns
 * a field's string form chosen by a ModificationField's value. equals and hashCode compare only
 * the identity fields, ignoring id, status, attributes and the dispatch flag.
 */
package co.ixleza.sdk

import java.util.Objects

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
     * Returns null when the field is null or its value matches none of the listed keys. Numeric
     * fields are rendered with toString, so a pageViewId of 42 gives "42".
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
     * Two events that differ only in id, status, attributes or dispatch flag are equal, so a set
     * keeps just one of them.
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

    // Hashes the same identity fields that equals compares, so equal events hash alike.
    override fun hashCode(): Int {
        return Objects.hash(visitId, websiteId, name, deviceId, device, createdAt, pageViewId, sequenceId)
    }
}
