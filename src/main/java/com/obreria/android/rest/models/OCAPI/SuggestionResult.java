/*
 * Top-level result of a suggestion query: the query string plus up to five Suggestion blocks, one
 * each for the brand, category, content, custom and product keys. Gson fills each block from its
 * own nested JSON object using Suggestion's mapping. A block whose key is absent stays null, so
 * callers check each getter for null before reading its lists, and then check those lists too.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class SuggestionResult {

    @SerializedName(value = "brand_suggestions")
    private Suggestion brandSuggestions;
    @SerializedName(value = "category_suggestions")
    private Suggestion categorySuggestions;
    @SerializedName(value = "content_suggestions")
    private Suggestion contentSuggestions;
    @SerializedName(value = "custom_suggestions")
    private Suggestion customSuggestions;
    @SerializedName(value = "product_suggestions")
    private Suggestion productSuggestions;
    /**
     * With no annotation, Gson binds this to the JSON key query by field name.
     */
    private String query;

    public Suggestion getBrandSuggestions() {
        return brandSuggestions;
    }

    public void setBrandSuggestions(Suggestion brandSuggestions) {
        this.brandSuggestions = brandSuggestions;
    }

    public Suggestion getCategorySuggestions() {
        return categorySuggestions;
    }

    public void setCategorySuggestions(Suggestion categorySuggestions) {
        this.categorySuggestions = categorySuggestions;
    }

    public Suggestion getContentSuggestions() {
        return contentSuggestions;
    }

    public void setContentSuggestions(Suggestion contentSuggestions) {
        this.contentSuggestions = contentSuggestions;
    }

    public Suggestion getCustomSuggestions() {
        return customSuggestions;
    }

    public void setCustomSuggestions(Suggestion customSuggestions) {
        this.customSuggestions = customSuggestions;
    }

    public Suggestion getProductSuggestions() {
        return productSuggestions;
    }

    public void setProductSuggestions(Suggestion productSuggestions) {
        this.productSuggestions = productSuggestions;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
