/*
 * One line of a shopping list: its text, position and checked state. The app makes new ones from a
 * text and an order, and afterwards only the checked state changes.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class ShoppingListItem {

    private Integer id;
    private String item;
    private int order;
    @SerializedName("checked_flag")
    private boolean checkedFlag;

    public ShoppingListItem(String item, int order) {
        this.item = item;
        this.order = order;
    }

    public Integer getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public boolean getCheckedFlag() {
        return checkedFlag;
    }

    public void setCheckedFlag(boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
    }
}
