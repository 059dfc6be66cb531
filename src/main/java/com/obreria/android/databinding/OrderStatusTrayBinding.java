/*
 * Binds the order status tray layout, whose root is a CoordinatorLayout rather than a
 * LinearLayout. It exposes eight typed child fields: a bottomSheetParent LinearLayout, a close
 * ImageView, orders, peek-area and title-bar LinearLayouts, a NestedScrollView, and status and
 * view-orders TextViews. inflate loads the layout and delegates to bind. bind looks up each child
 * in turn and either returns a complete binding or throws a NullPointerException naming the first
 * id it could not find.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class OrderStatusTrayBinding implements ViewBinding {
    /**
     * The field is typed as CoordinatorLayout, so getRoot returns that type and bind requires the
     * inflated root to be one.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final LinearLayout bottomSheetParent;
    @NonNull
    public final ImageView buttonClose;
    /**
     * ordersLayout is held only as a container reference; this binding adds no children to it.
     */
    @NonNull
    public final LinearLayout ordersLayout;
    /**
     * peekArea and titleBar are found independently under the root; bind does not check where they
     * sit relative to bottomSheetParent.
     */
    @NonNull
    public final LinearLayout peekArea;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView textViewStatus;
    @NonNull
    public final TextView textViewViewOrders;
    @NonNull
    public final LinearLayout titleBar;

    private OrderStatusTrayBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout bottomSheetParent, @NonNull ImageView buttonClose, @NonNull LinearLayout ordersLayout, @NonNull LinearLayout peekArea, @NonNull NestedScrollView scrollView, @NonNull TextView textViewStatus, @NonNull TextView textViewViewOrders, @NonNull LinearLayout titleBar) {
        this.rootView = rootView;
        this.bottomSheetParent = bottomSheetParent;
        this.buttonClose = buttonClose;
        this.ordersLayout = ordersLayout;
        this.peekArea = peekArea;
        this.scrollView = scrollView;
        this.textViewStatus = textViewStatus;
        this.textViewViewOrders = textViewViewOrders;
        this.titleBar = titleBar;
    }

    /**
     * Callers get the CoordinatorLayout itself, so they can add it to a container without a cast.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OrderStatusTrayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static OrderStatusTrayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root, which bind then
        // casts.
        View root = inflater.inflate(R.layout.order_status_tray, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static OrderStatusTrayBinding bind(@NonNull View rootView) {
        // Each step overwrites id before searching. For example, if the first four lookups succeed
        // and scrollView is null, the throw reports R.id.scrollView and never looks for the last
        // three.
        int id = R.id.bottomSheetParent;
        LinearLayout bottomSheetParent = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (bottomSheetParent != null) {
            id = R.id.buttonClose;
            ImageView buttonClose = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (buttonClose != null) {
                id = R.id.ordersLayout;
                LinearLayout ordersLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                if (ordersLayout != null) {
                    id = R.id.peekArea;
                    LinearLayout peekArea = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                    if (peekArea != null) {
                        // This id also appears in the items tray binding; the search is limited to
                        // this rootView, so only this layout's scroll view can match.
                        id = R.id.scrollView;
                        NestedScrollView scrollView = (NestedScrollView)ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                            id = R.id.textViewStatus;
                            TextView textViewStatus = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (textViewStatus != null) {
                                id = R.id.textViewViewOrders;
                                TextView textViewViewOrders = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (textViewViewOrders != null) {
                                    id = R.id.titleBar;
                                    LinearLayout titleBar = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                    if (titleBar != null) {
                                        // Reached only when all eight children exist. The cast
                                        // throws ClassCastException if the root is not a
                                        // CoordinatorLayout.
                                        return new OrderStatusTrayBinding((CoordinatorLayout)rootView, bottomSheetParent, buttonClose, ordersLayout, peekArea, scrollView, textViewStatus, textViewViewOrders, titleBar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The thrown message names the id that ended the chain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
