/*
 * Holds an event's name and string properties for sending; @Expose marks both fields for Gson's
 * expose-only serialization.
 */
package co.ixleza.sdk

import com.google.gson.annotations.Expose

data class EventDto(@Expose
                        val name: String? = null,
                        @Expose
                        val properties: HashMap<String, String>? = null
) {
    override fun toString(): String {
        return "EventDTO(name=$name, properties=$properties)"
    }
}
