package com.welsavel.obreria.sections.stores;

/**
 * Interface for store supplemental keys, for identifying special fields in store supplemental data.
 */
public interface StoreSupplementalAware
{
    /**
     * Keys for supplemental data store attributes.
     */
    public static final String SUPP_STORE_HOURS = "hours";
    /**
     * Store number is read from the "clientkey" supplemental field.
     */
    public static final String SUPP_STORE_NUMBER = "clientkey";
    public static final String SUPP_FEATURE_CLASSES = "edu_demos";
    public static final String SUPP_FEATURE_FRAMING = "customframing";
}
