/*
 * Holds one block of search suggestions as Gson maps it. Brands and custom suggestions are lists
 * of plain strings, while categories, content and products are lists of typed objects, alongside
 * suggested phrases, suggested terms and a redirect string. The accessors only get and set the
 * fields. Each list is the one Gson built, or null when its key is absent, so code that iterates
 * must check for null rather than assume an empty list.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Suggestion {

    private List<String> brands;
    private List<SuggestedCategory> categories;
    private List<SuggestedContent> content;
    /**
     * Here custom_suggestions is a list of strings, while SuggestionResult binds the same key at
     * its own level to a whole Suggestion. Gson keeps the two apart because each class maps only
     * the keys of its own JSON object.
     */
    @SerializedName("custom_suggestions")
    private List<String> customSuggestions;
    private List<SuggestedProduct> products;
    @SerializedName("suggested_phrases")
    private List<SuggestedPhrase> suggestedPhrases;
    /**
     * Each entry carries its own original_term with its candidate terms, so the list holds one
     * group per term that received suggestions.
     */
    @SerializedName("suggested_terms")
    private List<SuggestedTerms> suggestedTerms;
    @SerializedName("c_redirect")
    private String cRedirect;

    public List<String> getBrands() {
        return brands;
    }

    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public List<SuggestedCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<SuggestedCategory> categories) {
        this.categories = categories;
    }

    public List<SuggestedContent> getContent() {
        return content;
    }

    public void setContent(List<SuggestedContent> content) {
        this.content = content;
    }

    public List<String> getCustomSuggestions() {
        return customSuggestions;
    }

    public void setCustomSuggestions(List<String> customSuggestions) {
        this.customSuggestions = customSuggestions;
    }

    public List<SuggestedProduct> getProducts() {
        return products;
    }

    public void setProducts(List<SuggestedProduct> products) {
        this.products = products;
    }

    public List<SuggestedPhrase> getSuggestedPhrases() {
        return suggestedPhrases;
    }

    public void setSuggestedPhrases(List<SuggestedPhrase> suggestedPhrases) {
        this.suggestedPhrases = suggestedPhrases;
    }

    public List<SuggestedTerms> getSuggestedTerms() {
        return suggestedTerms;
    }

    public void setSuggestedTerms(List<SuggestedTerms> suggestedTerms) {
        this.suggestedTerms = suggestedTerms;
    }

    public String getcRedirect() {
        return cRedirect;
    }

    public void setcRedirect(String cRedirect) {
        this.cRedirect = cRedirect;
    }
}
