/*
 * Holds one node of a category tree, deserialized by Gson, with child categories nested in the
 * same type. SerializedName maps JSON keys onto property names. The thumbnail URL comes from the
 * thumbnail field when present, otherwise from an address built from the category id.
 */
package com.obreria.android.rest.models.OCAPI

import android.net.Uri
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing JSON keys leave their properties at these values;
 * thumbnail alone is read-only and nullable.
 */
data class Category(
        var categories: List<Category> = emptyList(),
        var description: String = "",
        var id: String = "",
        var c_constructorCollectionId: String = "",
        var image: String = "",
        var name: String = "",
        @SerializedName("page_description")
        var pageDescription: String = "",
        @SerializedName("page_keywords")
        var pageKeywords: String = "",
        @SerializedName("page_title")
        var pageTitle: String = "",
        @SerializedName("parent_category_id")
        var parentCategoryId: String = "",
        @SerializedName("thumbnail")
        val thumbnail: String ?= null,
        @SerializedName("c_productFlags")
        var cProductFlags: HashMap<String, String> = hashMapOf(),
        @SerializedName("c_isEnableMenuForInternational")
        var isEnableMenuForInternational: Boolean = false,
        @SerializedName("c_showInMenu")
        var showInMenu: Boolean = false,
        @SerializedName("c_showBVQA")
        var showBVQA: Boolean = false,
        @SerializedName("c_hideInSubCatMenu")
        var hideInSubCatMenu: Boolean = false,
        @SerializedName("c_enableSubcategories")
        var enableSubcategories: Boolean = false,
        @SerializedName("c_enableCompare")
        var enableCompare: Boolean = false,
        @SerializedName("c_displaySeasonalPromos")
        var displaySeasonalPromos: Boolean = false,
        @SerializedName("c_disableCategoryOnWholesale")
        var disableCategoryOnWholesale: Boolean = false,
        @SerializedName("c_doNotShowInApp")
        var doNotShowInApp: Boolean = false
) {

    companion object {
        fun resolveThumbnail(id: String) : String {
            // Only the scheme and host of this address are used; its path is dropped.
            val host = Uri.parse("https://www.crafts-store.example/api/")
            return String.format("%s://%s/category-images/%s", host.scheme, host.host, id)
        }
    }

    // Falls back to an image URL built from the category id when no thumbnail is set
    fun resolveThumbnail(): String {
        // An empty thumbnail counts as missing, the same as null.
        return if (!thumbnail.isNullOrEmpty()) { thumbnail } else resolveThumbnail(this.id)
    }

}
