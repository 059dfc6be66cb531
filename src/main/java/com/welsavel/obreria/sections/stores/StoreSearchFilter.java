package com.welsavel.obreria.sections.stores;

import com.welsavel.sdk.stores.request.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search text and the set of filters the user has toggled from the options given at
 * construction.
 */
public class StoreSearchFilter implements StoreSupplementalAware
{
    private String searchText;
    private FilterOption[] filterOptions;
    private List<FilterOption> selectedFilters;

    public StoreSearchFilter(FilterOption[] filterOptions)
    {
        this.filterOptions = filterOptions;
        this.selectedFilters = new ArrayList<>();
    }

    public boolean meetsCriteria(Store item)
    {
        boolean result = false;
        // Normalises null search text to "" on every check; the text is not otherwise used in
        // matching.
        searchText = (searchText == null) ? "" : searchText;

        // If there's no selected filter, then all stores meet the criteria!
        if (selectedFilters.isEmpty())
        {
            result = true;
        }
        else
        {
            // Otherwise the store qualifies if it offers a selected feature: its supplemental
            // flag for that filter's key is "yes" in any letter case.
            ObreRiaStore store = new ObreRiaStore(item);
            for (FilterOption filter : selectedFilters)
            {
                if (SUPP_FEATURE_FRAMING.equals(filter.getKey()) && store.getFeatureFraming().equalsIgnoreCase("YES"))
                {
                    result = true;
                }
                if (SUPP_FEATURE_CLASSES.equals(filter.getKey()) && store.getFeatureClasses().equalsIgnoreCase("YES"))
                {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Called to toggle the filter specified by index.
     *
     * @param index index into filters specified via constructor.
     *
     * @return true if filter was enabled, false if disabled.
     */
    public boolean toggleFilter(int index)
    {
        boolean result = false;
        // Index must be within the options array, or this throws ArrayIndexOutOfBoundsException;
        // the same holds for hasFilterEnabled.
        if (selectedFilters.contains(filterOptions[index]))
        {
            selectedFilters.remove(filterOptions[index]);
        }
        else
        {
            selectedFilters.add(filterOptions[index]);
            result = true;
        }
        return result;
    }

    /**
     * Called to get whether or not a filter is enabled.
     *
     * @param index index into filters specified via constructor.
     *
     * @return true if enabled, false otherwise.
     */
    public boolean hasFilterEnabled(int index)
    {
        return (selectedFilters.contains(filterOptions[index]));
    }

    public String getSearchText()
    {
        return searchText;
    }

    public void setSearchText(String searchText)
    {
        this.searchText = searchText;
    }
}
