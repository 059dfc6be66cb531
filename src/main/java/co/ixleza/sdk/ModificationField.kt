package co.ixleza.sdk

/**
 * ModificationField
 *
 * Holds the lookup values for the fields you can use to replace or replace data in. Not every field
 * from a pageView event is supported in here because of how we encode the arrays.
 */
enum class ModificationField (val value: String){
    NAME("name"),
    WEBSITE_ID("websiteid"),
    TIMESTAMP("clienttimestamp"),
    DEVICE_ID("deviceid"),
    PAGE_VIEW_ID("pageviewid"),
    SEQUENCE_ID("sequenceid"),
    ATTRIBUTES("attributes");

    companion object {
        /**
         * Keyed by the wire string, so fromDesc("websiteid") returns WEBSITE_ID; an unknown string
         * throws instead of returning null.
         */
        private val valueMap = ModificationField.values().associateBy(ModificationField::value)

        fun fromDesc(desc: String) = valueMap[desc] ?: throw IllegalArgumentException("No enum constant for desc: $desc")
    }

}
