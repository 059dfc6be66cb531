/*
 * Shows one ShoppingList model and keeps it in step with the screen. Name edits write straight
 * into the model. Each item gets a ShoppingListItemView row whose delete removes the row, the
 * model entry and the server record. itemViews mirrors the rows in display order, so sortList can
 * reorder them and setEditMode can reach every row. The name field's enabled state doubles as the
 * current mode flag, which addItem reads back. The list's own delete button only calls the
 * listener set by the owner.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.R;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.ShoppingList;
import com.obreria.android.rest.models.ShoppingListItem;
import com.obreria.android.utilities.DialogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * One shopping list: its name and its item rows. In edit mode the name can be changed, the list
 * shows its delete button, and tapping an item deletes it.
 */
public class ShoppingListView extends LinearLayout {

    private final ShoppingList shoppingList;
    private final List<ShoppingListItemView> itemViews = new ArrayList<>();
    private final EditText shoppingListName;
    private final TextView deleteButton;
    private final LinearLayout shoppingListItemList;
    /**
     * Starts as a no-op, so a tap before setOnDeleteListener does nothing.
     */
    private OnDeleteListener listener = new OnDeleteListener();

    public ShoppingListView(Context context, ShoppingList list) {
        super(context);
        setOrientation(VERTICAL);
        shoppingList = list;

        // Inflating with this as root attaches the layout's views directly to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_shoppinglist, this);
        shoppingListName = view.findViewById(R.id.shoppingListName);
        deleteButton = view.findViewById(R.id.deleteButton);
        shoppingListItemList = view.findViewById(R.id.shoppingListItemList);

        shoppingListName.setText(list.getName());
        shoppingListName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes on every keystroke, so the model always holds the text as shown.
                shoppingList.setName(s.toString());
            }
        });
        deleteButton.setOnClickListener(v -> listener.onDelete());

        if (list.getShoppingListItems() != null) {
            for (final ShoppingListItem item : list.getShoppingListItems()) {
                addItemView(item);
            }
        }

        // A new list starts read-only.
        setEditMode(false);
    }

    private void addItemView(final ShoppingListItem item) {
        final ShoppingListItemView itemView = new ShoppingListItemView(getContext(), item);
        itemView.setOnDeleteListener(new ShoppingListItemView.OnDeleteListener() {
            @Override
            public void onDelete() {
                // The row disappears at once, before the server answers. An unsuccessful answer
                // only shows the database error dialog and a failure is only logged; either way
                // the row stays gone.
                shoppingListItemList.removeView(itemView);
                itemViews.remove(itemView);
                // A list built without an items collection still has its rows removed and the
                // server call made.
                if (shoppingList.getShoppingListItems() != null) {
                    shoppingList.getShoppingListItems().remove(item);
                }
                // Every item deletion from this view shares the same callback.
                ObreriaRestClient.getService().deleteListItem(String.valueOf(item.getId())).enqueue(deleteItemCallback);
            }
        });
        itemViews.add(itemView);
        shoppingListItemList.addView(itemView);
    }

    /**
     * Adds an item that the server has just stored to this list and shows its row at the end, in
     * the list's current mode.
     */
    public void addItem(ShoppingListItem item) {
        if (shoppingList.getShoppingListItems() != null) {
            shoppingList.getShoppingListItems().add(item);
        }
        addItemView(item);
        // Reapplies the current mode so the new row matches the others.
        setEditMode(shoppingListName.isEnabled());
    }

    /**
     * Orders the rows as the lists are ordered: sort 0 and 1 by name, 2 and 3 by age (the item id,
     * which the server hands out in order); descending reverses the ascending order.
     */
    public void sortList(int sort, boolean ascending) {
        // Any sort value below 2 picks the name order; anything else picks the id order.
        Comparator<ShoppingListItemView> comparator = sort < 2 ? nameComparator : ageComparator;
        // Collections.sort is stable, so rows with equal keys keep their relative order before any
        // reversal.
        Collections.sort(itemViews, comparator);
        if (!ascending) {
            Collections.reverse(itemViews);
        }
        // Removing and re-adding every row is how the new order of itemViews reaches the screen.
        shoppingListItemList.removeAllViews();
        for (ShoppingListItemView itemView : itemViews) {
            shoppingListItemList.addView(itemView);
        }
    }

    private static final Comparator<ShoppingListItemView> nameComparator = new Comparator<ShoppingListItemView>() {
        @Override
        public int compare(ShoppingListItemView o1, ShoppingListItemView o2) {
            // Compares the rows' item values in their natural order.
            return o1.item.getItem().compareTo(o2.item.getItem());
        }
    };

    private static final Comparator<ShoppingListItemView> ageComparator = new Comparator<ShoppingListItemView>() {
        @Override
        public int compare(ShoppingListItemView o1, ShoppingListItemView o2) {
            return o1.item.getId().compareTo(o2.item.getId());
        }
    };

    /**
     * Returns the live model, including the name edits and item deletions made in this view.
     */
    public ShoppingList getShoppingList() {
        return shoppingList;
    }

    public void setEditMode(boolean enable) {
        shoppingListName.setEnabled(enable);
        // GONE frees the button's space in read-only mode.
        deleteButton.setVisibility(enable ? VISIBLE : GONE);
        for (ShoppingListItemView itemView : itemViews) {
            itemView.setEditMode(enable);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * A class with an empty onDelete, so the default listener does nothing and callers override
     * only onDelete.
     */
    public static class OnDeleteListener {
        public void onDelete() {
        }
    }

    private final Callback<Boolean> deleteItemCallback = new Callback<Boolean>() {
        @Override
        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
            if (!response.isSuccessful()) {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<Boolean> call, Throwable t) {
            Timber.e(t);
        }
    };
}
