/*
 * A named shopping list with its items, either read from JSON by Gson or built by the app from a
 * name and items.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShoppingList {

    private Integer id;
    private String name;
    /**
     * Primitive int flag, read as 0 when absent; its getter is getDeafultList.
     */
    @SerializedName("default_list")
    private int defaultList;
    @SerializedName("created_at")
    private Integer createdAt;
    @SerializedName("shopping_list_items")
    private List<ShoppingListItem> shoppingListItems = new ArrayList<>();

    public ShoppingList(String name, List<ShoppingListItem> shoppingListItems) {
        this.name = name;
        this.shoppingListItems = shoppingListItems;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeafultList() {
        return defaultList;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public List<ShoppingListItem> getShoppingListItems() {
        return shoppingListItems;
    }

    public List<String> getShoppingListItemNames() {
        List<String> names = new ArrayList<>();
        // Item texts come back in list order. With no no-argument constructor, Gson can build this
        // object without running the field initializers, so the list can be null, which gives an
        // empty result.
        if (shoppingListItems != null) {
            for (ShoppingListItem item : shoppingListItems) {
                names.add(item.getItem());
            }
        }
        return names;
    }
}
