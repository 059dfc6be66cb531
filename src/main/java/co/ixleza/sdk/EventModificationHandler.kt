package co.ixleza.sdk

/**
 * EventModificationHandler:
 *
 * Accepts a set of modifications to run on incoming events.
 *
 */
class EventModificationHandler : EventMerger {

    // Using a linked hash set to maintain ordering
    private val modifications: MutableSet<EventModification> = linkedSetOf()

    // Setter adds to the set of modifications, getter returns it
    override fun setActions(value: Set<EventModification>) {
            // Adds to the existing rules rather than replacing them; duplicates collapse because
            // EventModification is a data class with value equality.
            modifications.addAll(value)
        }

    override fun getActions(): Set<EventModification> = this.modifications

    /**
     * normalize:
     *
     * Accepts a single event, and runs through all the registered modification events
     *
     * @param event: The incoming event to filter
     *
     * @return The modified event, or null
     */
    override fun normalize(event: EventEntity): EventEntity? {

        // Starts as the incoming event and only changes when a replace rule matches.
        var returnEvent: EventEntity? = event

        // Rules run in insertion order, and each replace is applied to the event produced by the
        // earlier replaces, so their changes stack.
        modifications.forEach { eventModification ->
            if (eventModification.name == null && eventModification.onAllEventNames) {
                // No extra handling for unnamed rules; matches() checks onAllEventNames
            }

            // Get the data type and check if we should perform the action
            if (matches(event, eventModification)) {
                if (eventModification.action == ModificationAction.remove) {
                    // The first matching remove drops the event at once, even if earlier replaces
                    // matched.
                    return null
                } else if (eventModification.action == ModificationAction.replace) {
                    returnEvent = applyAction(returnEvent ?: event, eventModification)
                }
            }
        }
        return returnEvent
    }

    /**
     * matches:
     *
     * Accepts event, and checks if it should be modified
     *
     * @param event: The incoming event to filter
     * @param eventModification: The filter to apply to the event
     *
     * @return true or false, depending if the event should be changed
     */
    fun matches(event: EventEntity, eventModification: EventModification): Boolean {

        val eventData: String? = event.valueFor(eventModification.targetField)
        val matchesEventName = eventModification.onAllEventNames || eventModification.name?.rawValue == event.name
        // An ATTRIBUTES target passes this check only when the event holds the attribute key named
        // by targetData. A null targetData matches any event whose field value is also null.
        val matchesEventData = (eventData == eventModification.targetData || eventModification.onAllTargetData ||
            (eventModification.targetField == ModificationField.ATTRIBUTES && eventModification.targetData?.let { event.attributes?.containsKey(it) } == true))
        return matchesEventName && matchesEventData
    }

    /**
     * applyAction:
     *
     * Modifies an event based on the event modification specified
     *
     * @param event: The incoming event to filter
     * @param eventModification: The filter to apply to the event
     *
     * @return The modified event, or the original one when there is no replacement data
     */
    override fun applyAction(event: EventEntity, eventModification: EventModification): EventEntity {
        // A missing replacement leaves the event as it is rather than clearing the field.
        if (eventModification.replaceData == null) {
            return event
        }
        // A failed toLong on non-numeric replaceData throws NumberFormatException, and the catch
        // below turns that into the unmodified event.
        return try {
            when (eventModification.replaceField) {
                ModificationField.WEBSITE_ID -> {
                    // Each branch copies the event and edits the copy, so the caller's event is
                    // left unchanged.
                    val newEvent = event.copy()
                    newEvent.websiteId = eventModification.replaceData?.toLong()!!
                    newEvent
                }
                ModificationField.SEQUENCE_ID -> {
                    val newEvent = event.copy()
                    newEvent.sequenceId = eventModification.replaceData?.toLong()!!
                    newEvent
                }
                ModificationField.DEVICE_ID -> {
                    val newEvent = event.copy()
                    newEvent.deviceId = eventModification.replaceData?.toString()!!
                    newEvent
                }
                ModificationField.PAGE_VIEW_ID -> {
                    val newEvent = event.copy()
                    newEvent.pageViewId = eventModification.replaceData?.toLong()!!
                    newEvent
                }
                ModificationField.NAME -> {
                    val newEvent = event.copy()
                    newEvent.name = eventModification.replaceData?.toString()!!
                    newEvent
                }
                ModificationField.ATTRIBUTES -> {
                    val newEvent = event.copy()
                    // The attributes are copied into a fresh map first, because modifyEntry and its
                    // helpers change the map they are given.
                    val entryMap = hashMapOf<String, String>()
                    event.attributes?.let { entryMap.putAll(it) }
                    // targetData is the attribute key and replaceData is either its new value or
                    // its new key. A null key or value becomes the literal string "null".
                    newEvent.attributes = modifyEntry(entryMap, eventModification.targetData.toString(), eventModification.replaceData.toString())
                    newEvent
                }
                else -> event
            }
        } catch (e: Exception) {
            // Keep the unmodified event when the replacement can't be applied
            event
        }
    }

    /**
     * modifyEntry:
     *
     * Modifies the entry to add for the attribute replacement
     *
     * @param attributes: The original attributes from the original event
     * @param targetData: The key to use for the target value
     * @param replaceData: The key to use for the replacement
     *
     * @return The new attributes
     */
    override fun modifyEntry(attributes: HashMap<String, String>, targetData: String, replaceData: String): HashMap<String, String> {
        // If the key holds a value, only that value is replaced: {"a":"1"} with ("a","2") gives
        // {"a":"2"}. Otherwise the entry is renamed.
        return if (attributes[targetData] != null) {
            replaceEntry(attributes, targetData, replaceData)
        } else {
            renameEntry(attributes, targetData, replaceData)
        }
    }

    /**
     * renameEntry:
     *
     * Accepts a map and a key to rename, and returns the map with the value moved under the new key
     *
     * @param attributes: The original attributes from the original event
     * @param targetKey: The key to look for and remove, and get the value for
     * @param newKey: The new key that will replace the current one
     *
     * @return The new map with no key or value for the previous one
     */
    override fun renameEntry(attributes: HashMap<String, String>, targetKey: String, newKey: String): HashMap<String, String> {
        // getValue throws NoSuchElementException for a missing key; applyAction catches it and
        // keeps the original event.
        val data = attributes.getValue(targetKey)
        // The value moves under the new key: {"a":"1"} with ("a","b") gives {"b":"1"}.
        attributes[newKey] = attributes.getValue(targetKey)
        attributes.remove(targetKey)
        return attributes
    }

    /**
     * replaceEntry:
     *
     * Accepts a map and a key to replace, and returns the map with the value replaced
     *
     * @param attributes: The original attributes from the original event
     * @param targetKey: The key to look for, and get the value for
     * @param newValue: The new value that will replace the current one
     *
     * @return The new map with an updated value for the previous key
     */
    override fun replaceEntry(attributes: HashMap<String, String>, targetKey: String, newValue: String): HashMap<String, String> {
        val data = attributes.getValue(targetKey)
        attributes[targetKey] = newValue
        return attributes
    }

    /**
     * reset:
     *
     * Removes all previously added modifications
     *
     */
    override fun reset() {
        // Only the rules are cleared; events already normalized are unaffected.
        this.modifications.clear()
    }
}
