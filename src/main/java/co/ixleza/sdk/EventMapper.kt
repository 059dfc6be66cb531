/*
 * Turns stored events into sending DTOs by copying the name and adding identity and client
 * metadata to the attribute map.
 */
package co.ixleza.sdk

internal class EventMapper {
    fun toEventDto(input: EventEntity): EventDto {
        // The entity's own attribute map is changed in place, so it keeps these added keys. When
        // attributes is null, properties stay null and no metadata is added.
        return EventDto(input.name, input.attributes?.also {
            it["websiteid"] = input.websiteId.toString()
            it["deviceid"] = input.deviceId
            input.device?.let { devId -> it["device"] = devId }
            it["visitid"] = input.visitId.toString()
            it["sequenceid"] = input.sequenceId.toString()
            // Only events named "endvisit" are tagged with web as their source.
            it["source"] = if(input.name == "endvisit") "web" else "app"
            it["agent"] = "sdk:android"
            it["clienttimestamp"] = input.createdAt.toString()
            it["pageviewid"] = input.pageViewId.toString()
            it["mode"] = "0"
            it["testmode"] = "0"
        })
    }

    fun toEventDtos(input: Set<EventEntity>): List<EventDto> {
        return input.map { toEventDto(it) }
    }

    fun toEventDtos(input: List<EventEntity>): List<EventDto> {
        return input.map { toEventDto(it) }
    }
}
