/*
 * A row for one shopping-list entry. Tapping the text toggles the entry's checked flag and sends
 * it to the server, or, in edit mode, calls the delete listener. Tapping the icon opens a product
 * search for the entry's text. In edit mode the icon is hidden and does nothing on tap.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreria.android.R;
import com.obreria.android.ShopProductsFragment;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.ShoppingListItem;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.SearchManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

class ShoppingListItemView extends RelativeLayout {
    ShoppingListItem item;
    FrameLayout icon;
    TextView textView;
    View view;
    /**
     * Defaults to a no-op instance, so an edit-mode tap does nothing until setOnDeleteListener
     * supplies a real one.
     */
    OnDeleteListener listener;
    View.OnClickListener search;
    /**
     * Swapped in for the search listener while edit mode is on.
     */
    View.OnClickListener doNothing;

    boolean isEditModeEnabled = false;
    boolean isSelected = false;

    public ShoppingListItemView(Context context, final ShoppingListItem item) {
        super(context);

        this.item = item;

        view = LayoutInflater.from(context).inflate(R.layout.list_item_shoppinglist_item, this);

        icon = view.findViewById(R.id.icon);
        textView = view.findViewById(R.id.textView);

        textView.setText(item.getItem());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditModeEnabled) {
                    listener.onDelete();
                } else {
                    // The local flag and the item change before the request is sent;
                    // booleanCallback only reports errors and does not roll them back.
                    isSelected = !isSelected;
                    item.setCheckedFlag(isSelected);
                    setItemSelected(isSelected);

                    HashMap<String, Integer> params = new HashMap<>();
                    // The server receives the flag as 1 or 0, not as a boolean.
                    params.put("checked_flag", isSelected ? 1 : 0);

                    ObreriaRestClient.getService().updateListItem(String.valueOf(item.getId()), params).enqueue(booleanCallback);
                }
            }
        });
        // The initial checkbox comes from the item's stored flag.
        isSelected = item.getCheckedFlag();
        setItemSelected(isSelected);

        search = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchRequest searchRequest = new SearchRequest();
                searchRequest.setSearchTerm(item.getItem());
                searchRequest.setSearchType(SearchManager.PRODUCT);

                ShopProductsFragment fragment = new ShopProductsFragment();
                fragment.setSearchRequest(searchRequest);
                NavigationManager.getInstance().add(fragment);
                AnalyticsManager.getInstance().logEvent("account_searchshoppinglist", "Account", "Search Shopping List Item", item.getItem());
            }
        };

        doNothing = new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        listener = new OnDeleteListener();

        icon.setOnClickListener(search);
    }

    /**
     * Returns early when the mode is unchanged. Enabling replaces the checkbox with a red delete
     * mark, and disabling redraws the checkbox from isSelected.
     */
    public void setEditMode(boolean enable) {
        if (isEditModeEnabled == enable) {
            return;
        } else if (enable) {
            isEditModeEnabled = enable;

            icon.setVisibility(INVISIBLE);
            icon.setOnClickListener(doNothing);

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_red, 0);
        } else {
            isEditModeEnabled = enable;

            icon.setVisibility(View.VISIBLE);
            icon.setOnClickListener(search);

            setItemSelected(isSelected);
        }
    }

    public ShoppingListItem getItem() {
        return item;
    }

    private void setItemSelected(boolean selected) {
        int drawable = selected ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked;
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    /**
     * A class with an empty onDelete rather than an interface, so callers subclass it and override
     * onDelete.
     */
    public static class OnDeleteListener {
        public void onDelete() {

        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * A non-successful response shows the database error dialog, while a network failure is only
     * logged.
     */
    Callback<Boolean> booleanCallback = new Callback<Boolean>() {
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
