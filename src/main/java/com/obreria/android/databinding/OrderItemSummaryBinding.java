/*
 * Binds the order item summary layout. bind finds a label, the RecyclerView shipppingList, and the
 * order-number and price TextViews under the root LinearLayout, and wraps them in one object with
 * final fields. The lookups run in a fixed order and stop at the first missing view. That view is
 * reported by its resource name in a NullPointerException.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class OrderItemSummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView label;
    /**
     * Only the reference is held; this binding assigns no adapter or layout manager, so the caller
     * must supply both.
     */
    @NonNull
    public final RecyclerView shipppingList;
    @NonNull
    public final TextView textViewOrderNumber;
    @NonNull
    public final TextView textViewPrice;

    private OrderItemSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull RecyclerView shipppingList, @NonNull TextView textViewOrderNumber, @NonNull TextView textViewPrice) {
        this.rootView = rootView;
        this.label = label;
        this.shipppingList = shipppingList;
        this.textViewOrderNumber = textViewOrderNumber;
        this.textViewPrice = textViewPrice;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OrderItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static OrderItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // container. The view is added only once, by the explicit addView below.
        View root = inflater.inflate(R.layout.order_item_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static OrderItemSummaryBinding bind(@NonNull View rootView) {
        // Each lookup is reached only if every earlier one succeeded, so a missing label stops the
        // chain before shipppingList is searched.
        int id = R.id.label;
        TextView label = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = R.id.shipppingList;
            RecyclerView shipppingList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
            if (shipppingList != null) {
                id = R.id.textViewOrderNumber;
                TextView textViewOrderNumber = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (textViewOrderNumber != null) {
                    id = R.id.textViewPrice;
                    TextView textViewPrice = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (textViewPrice != null) {
                        // All four lookups succeeded here, so every public field is non-null, as
                        // its annotation states.
                        return new OrderItemSummaryBinding((LinearLayout)rootView, label, shipppingList, textViewOrderNumber, textViewPrice);
                    }
                }
            }
        }

        // If only textViewPrice is missing, id was last set to R.id.textViewPrice, and the message
        // ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
