/*
 * Binds the canceled order status tray layout to two children under a root LinearLayout: a
 * FancyButton for order details and a LinearLayout for canceled items. bind requires both and
 * otherwise throws a NullPointerException naming the missing id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class OrderStatusTrayBopisCanceledBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FancyButton buttonViewOrderDetails;
    /**
     * The field and its R.id share the spelling linerLayoutCanceledItems, so the lookup in bind
     * uses that exact id.
     */
    @NonNull
    public final LinearLayout linerLayoutCanceledItems;

    private OrderStatusTrayBopisCanceledBinding(@NonNull LinearLayout rootView, @NonNull FancyButton buttonViewOrderDetails, @NonNull LinearLayout linerLayoutCanceledItems) {
        this.rootView = rootView;
        this.buttonViewOrderDetails = buttonViewOrderDetails;
        this.linerLayoutCanceledItems = linerLayoutCanceledItems;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OrderStatusTrayBopisCanceledBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static OrderStatusTrayBopisCanceledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params at inflation; it is attached afterwards by
        // addView, and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.order_status_tray_bopis_canceled, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static OrderStatusTrayBopisCanceledBinding bind(@NonNull View rootView) {
        // With two lookups, the message names buttonViewOrderDetails when it is absent. It names
        // linerLayoutCanceledItems only when the button was found but the list was not.
        int id = R.id.buttonViewOrderDetails;
        FancyButton buttonViewOrderDetails = (FancyButton)ViewBindings.findChildViewById(rootView, id);
        if (buttonViewOrderDetails != null) {
            id = R.id.linerLayoutCanceledItems;
            LinearLayout linerLayoutCanceledItems = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (linerLayoutCanceledItems != null) {
                // Both views exist here. The root must be a LinearLayout, or the cast throws
                // ClassCastException.
                return new OrderStatusTrayBopisCanceledBinding((LinearLayout)rootView, buttonViewOrderDetails, linerLayoutCanceledItems);
            }
        }

        // The fixed prefix is joined with the resource name of whichever id failed last.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
