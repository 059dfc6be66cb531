/*
 * Draws the first page of the filter dialog from a shared SearchFilter and passes taps up through
 * a Listener set by the owner. refresh rebuilds every row from the filter's current state, so it
 * runs at construction and again after the clear button changes the filter. The owner can also
 * call it after a submenu edits the same SearchFilter. Which rows appear depends on searchType:
 * one coupon row, one row per product refinement, or none.
 */
package com.obreria.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.custom.MenuItem;
import com.obreria.android.custom.MenuItemLayout;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.ViewFactory;

/**
 * First page of the filter dialog: a "Sort By" row and one row per filter group, each showing what
 * is chosen. Tapping a row hands its data to the listener, which opens the matching submenu: the
 * row's name for sorting and coupon filters, the refinement itself for product filters.
 */
public class SearchFilterMenu extends FrameLayout {

    /**
     * Both the sort row's title and the object passed to the listener when that row is tapped.
     */
    static final String SORT_BY = "Sort By";
    /**
     * Passed to the listener when the coupon filter row is tapped; it is never shown as text.
     */
    static final String COUPON_FILTER = "FILTER_VIEW";

    /**
     * Read by refresh on every redraw and changed in place by the clear button.
     */
    public SearchFilter searchFilter;
    public ShopLocatorDialog.OnLocationSelectedListener locationSelectedListener;

    private final int searchType;
    private Listener listener;
    private MenuItemLayout sortMenuItem;
    private LinearLayout filterLayout;
    private TextView textViewFilters;

    public SearchFilterMenu(SearchFilterDialog dialog, Context context, Activity activity, SearchFilter searchFilter, int searchType, boolean isSearch) {
        super(context);
        this.searchFilter = searchFilter;
        this.searchType = searchType;

        View view = inflate(context, R.layout.searchfilter_menu, this);
        sortMenuItem = view.findViewById(R.id.sortMenuItem);
        filterLayout = view.findViewById(R.id.filterLayout);
        textViewFilters = view.findViewById(R.id.textViewFilters);
        view.findViewById(R.id.containerSearchStore).setVisibility(GONE);

        TextView clearButton = view.findViewById(R.id.clearButton);
        clearButton.setPaintFlags(clearButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Coupon searches go back through initCouponSearch, while every other type has all filters
        // cleared. Either way the rows are then redrawn.
        clearButton.setOnClickListener(v -> {
            if (this.searchType == SearchManager.COUPON) {
                this.searchFilter.initCouponSearch();
            } else {
                this.searchFilter.clearAllFilters();
            }
            refresh();
        });

        refresh();
    }

    /** Redraws the rows from searchFilter. */
    public void refresh() {
        MenuItem sortItem = new MenuItem(getContext(), SORT_BY, v -> select(SORT_BY));
        sortMenuItem.setMenuItem(sortItem);
        // An empty sort string leaves the new item without alt text.
        if (!searchFilter.getSortString().isEmpty()) {
            sortMenuItem.setAltText(searchFilter.getSortString());
        }

        filterLayout.removeAllViews();
        // Search types other than coupon and product get no filter rows, which also hides the
        // "Filters" heading below.
        if (searchType == SearchManager.COUPON) {
            addRow("Filter", searchFilter.getCouponFilter(), COUPON_FILTER);
        } else if (searchType == SearchManager.PRODUCT) {
            for (ProductSearchRefinement refinement : searchFilter.getRefinements()) {
                addRow(refinement.getLabel(), searchFilter.getFilterStringByKeyAlt(refinement.getAttributeId()), refinement);
            }
        }
        textViewFilters.setVisibility(filterLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addRow(String title, String altText, final Object data) {
        MenuItem item = new MenuItem(getContext(), title, v -> select(data));
        if (altText != null && !altText.isEmpty()) {
            item.setAltText(altText);
        }
        ViewFactory.inflateMenuItem(getContext(), filterLayout, item, 0);
    }

    private void select(Object data) {
        // Taps made before setListener is called are dropped.
        if (listener != null) {
            listener.onMenuItemSelected(data);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onMenuItemSelected(Object data);
    }
}
