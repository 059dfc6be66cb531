/*
 * Binds the order items tray layout. bind resolves eleven children under the root LinearLayout: a
 * bottomSheetParent container, product and canceled-product LinearLayouts, a quantity
 * ConstraintLayout with its TextView, a NestedScrollView, title and pickup-id TextViews, and two
 * ImageViews. It builds the binding only when every child is found. inflate always goes through
 * bind, so a tray obtained either way has every field set. The first absent id ends the chain with
 * a NullPointerException naming it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class OrderItemsTrayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * bottomSheetParent is a child found under the root, not the root itself; getRoot returns the
     * outer LinearLayout.
     */
    @NonNull
    public final LinearLayout bottomSheetParent;
    /**
     * cancelledProductsLayout and cancelledProductsList are separate ids of the same type; bind
     * checks only that each exists, not how they nest.
     */
    @NonNull
    public final LinearLayout cancelledProductsLayout;
    @NonNull
    public final LinearLayout cancelledProductsList;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final ConstraintLayout layoutQty;
    /**
     * Backed by R.id.order_item_tray_qty. Fields take camelCase forms of snake_case ids, as do
     * orderPickupIdTextView and tvPickupOrderTitle.
     */
    @NonNull
    public final TextView orderItemTrayQty;
    @NonNull
    public final TextView orderPickupIdTextView;
    @NonNull
    public final LinearLayout productsLayout;
    /**
     * R.id.scrollView and R.id.bottomSheetParent are also looked up by the status tray binding.
     * Each lookup searches only under the rootView passed to bind, so the two bindings never pick
     * up each other's views.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView tvPickupOrderTitle;
    @NonNull
    public final ImageView viewItemsCloseButton;

    private OrderItemsTrayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomSheetParent, @NonNull LinearLayout cancelledProductsLayout, @NonNull LinearLayout cancelledProductsList, @NonNull ImageView imageView9, @NonNull ConstraintLayout layoutQty, @NonNull TextView orderItemTrayQty, @NonNull TextView orderPickupIdTextView, @NonNull LinearLayout productsLayout, @NonNull NestedScrollView scrollView, @NonNull TextView tvPickupOrderTitle, @NonNull ImageView viewItemsCloseButton) {
        this.rootView = rootView;
        this.bottomSheetParent = bottomSheetParent;
        this.cancelledProductsLayout = cancelledProductsLayout;
        this.cancelledProductsList = cancelledProductsList;
        this.imageView9 = imageView9;
        this.layoutQty = layoutQty;
        this.orderItemTrayQty = orderItemTrayQty;
        this.orderPickupIdTextView = orderPickupIdTextView;
        this.productsLayout = productsLayout;
        this.scrollView = scrollView;
        this.tvPickupOrderTitle = tvPickupOrderTitle;
        this.viewItemsCloseButton = viewItemsCloseButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OrderItemsTrayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static OrderItemsTrayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The explicit addView runs only after inflation, so bind always receives this layout's
        // own root rather than parent.
        View root = inflater.inflate(R.layout.order_items_tray, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static OrderItemsTrayBinding bind(@NonNull View rootView) {
        // The chain runs in field order. For example, if the first five lookups succeed and
        // R.id.order_item_tray_qty yields null, id still holds that value when control reaches the
        // throw. The six later views are never searched.
        int id = R.id.bottomSheetParent;
        LinearLayout bottomSheetParent = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (bottomSheetParent != null) {
            id = R.id.cancelledProductsLayout;
            LinearLayout cancelledProductsLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (cancelledProductsLayout != null) {
                id = R.id.cancelledProductsList;
                LinearLayout cancelledProductsList = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                if (cancelledProductsList != null) {
                    id = R.id.imageView9;
                    ImageView imageView9 = (ImageView)ViewBindings.findChildViewById(rootView, id);
                    if (imageView9 != null) {
                        id = R.id.layoutQty;
                        // The cast requires layoutQty to be a ConstraintLayout in the layout; any
                        // other type throws ClassCastException here rather than the missing-view
                        // exception.
                        ConstraintLayout layoutQty = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                        if (layoutQty != null) {
                            id = R.id.order_item_tray_qty;
                            TextView orderItemTrayQty = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (orderItemTrayQty != null) {
                                id = R.id.order_pickup_id_TextView;
                                TextView orderPickupIdTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (orderPickupIdTextView != null) {
                                    id = R.id.productsLayout;
                                    LinearLayout productsLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                    if (productsLayout != null) {
                                        id = R.id.scrollView;
                                        NestedScrollView scrollView = (NestedScrollView)ViewBindings.findChildViewById(rootView, id);
                                        if (scrollView != null) {
                                            id = R.id.tv_pickup_order_title;
                                            TextView tvPickupOrderTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (tvPickupOrderTitle != null) {
                                                id = R.id.viewItemsCloseButton;
                                                ImageView viewItemsCloseButton = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                if (viewItemsCloseButton != null) {
                                                    // All eleven children exist here. Casting rootView
                                                    // to LinearLayout requires the inflated root to be
                                                    // one.
                                                    return new OrderItemsTrayBinding((LinearLayout)rootView, bottomSheetParent, cancelledProductsLayout, cancelledProductsList, imageView9, layoutQty, orderItemTrayQty, orderPickupIdTextView, productsLayout, scrollView, tvPickupOrderTitle, viewItemsCloseButton);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The message combines the fixed prefix with the resource name of the first view the chain
        // failed to find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
