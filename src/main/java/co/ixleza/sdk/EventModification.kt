package co.ixleza.sdk

/**
 * EventModification:
 *
 * Events can be modified after they are created.
 *
 * @property action - Whether you are removing or replacing data in an event
 * @property name - The event name that this every should target
 * @property onAllEventNames - A flag to ignore the event name field and run on every even that comes through
 * @property onAllTargetData - A flag to ignore the targetted data field and run on every field to the specified target data
 * @property targetField - The field in the event that you want to modify
 * @property targetData - The string or value that you want to replace.  Only valid for fields that are Strings or Longs (and attributes for string:string values)
 * @property replaceField - The field in the event that you want replace (e.g. the new value for targetField)
 * @property replaceData - The string or value that is the final value.  Only valid for fields that are Strings or Longs (and attributes for string:string values)
 *
 */
data class EventModification(
    // Required field for the action that you want to take on the event
    var action: ModificationAction,

    // Required field for the event name to modify
    var name: EventNameType?,

    // Flag to remove the name selection, and run on all events
    var onAllEventNames: Boolean,

    // Flag to remove the targetData selection, and run on all data fields of that name
    var onAllTargetData: Boolean,

    // Required field for the attribute that you want to modify within the event
    // Note: You can only use fields that are not Lists, so fields like item ids and SKUs cannot be modified here
    var targetField: ModificationField?,

    // Required field for the data to replace.  This must match the type of the field.  Ignored if onAllTargetData is set to true.
    var targetData: String?,

    // Exclusively to use for the field that will replace the target value
    var replaceField: ModificationField?,

    // Required field for the data to use as the replacement, regardless of type.  (Must match Data type for the target field)
    var replaceData: String?

)
