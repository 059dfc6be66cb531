/*
 * Holds one page of a product search response: the hits, the refinements on offer, the sorting
 * options with the selected one, and phrase suggestions. count, start and total describe the
 * paging. The snake_case keys are mapped by annotation, and every field stays null when its key is
 * absent.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSearchResult {

    private Integer count;
    private Integer start;
    private Integer total;
    private String query;
    private List<ProductSearchHit> hits;
    private List<ProductSearchRefinement> refinements;
    @SerializedName("search_phrase_suggestions")
    private Suggestion searchPhraseSuggestions;
    @SerializedName("selected_sorting_option")
    private String selectedSortingOption;
    @SerializedName("sorting_options")
    private List<ProductSearchSortingOption> sortingOptions;

    public Integer getCount() {
        return count;
    }

    public Integer getTotal() {
        return total;
    }

    public List<ProductSearchHit> getHits() {
        return hits;
    }

    public List<ProductSearchRefinement> getRefinements() {
        return refinements;
    }

    public Suggestion getSearchPhraseSuggestions() {
        return searchPhraseSuggestions;
    }

    public String getSelectedSortingOption() {
        return selectedSortingOption;
    }

    public List<ProductSearchSortingOption> getSortingOptions() {
        return sortingOptions;
    }
}
