/*
 * Binds the order item tray summary layout. Its root LinearLayout holds three product ImageViews,
 * a plus-more LinearLayout, and TextViews for canceled items, date, text updates, order number,
 * plus-more and price. bind resolves these ten children one after another in a nested chain and
 * builds the binding only when all ten exist. The first missing child ends the chain and is
 * reported by name. inflate loads the layout and goes through bind, so both entry points apply the
 * same checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class OrderItemTraySummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The three product image slots are separate fields; this class sets no image on them and
     * decides nothing about which are shown.
     */
    @NonNull
    public final ImageView imageViewProduct1;
    @NonNull
    public final ImageView imageViewProduct2;
    @NonNull
    public final ImageView imageViewProduct3;
    /**
     * bind finds linearLayoutPlusMore and textViewPlusMore independently under the root; nothing
     * here checks that one contains the other.
     */
    @NonNull
    public final LinearLayout linearLayoutPlusMore;
    @NonNull
    public final TextView textViewCanceledItems;
    @NonNull
    public final TextView textViewDate;
    @NonNull
    public final TextView textViewGetTextUpdates;
    @NonNull
    public final TextView textViewOrderNumber;
    @NonNull
    public final TextView textViewPlusMore;
    @NonNull
    public final TextView textViewPrice;

    /**
     * The eleven arguments are positional and follow the lookup order in bind. Adding a view means
     * updating the field list, this signature and the final new call together.
     */
    private OrderItemTraySummaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewProduct1, @NonNull ImageView imageViewProduct2, @NonNull ImageView imageViewProduct3, @NonNull LinearLayout linearLayoutPlusMore, @NonNull TextView textViewCanceledItems, @NonNull TextView textViewDate, @NonNull TextView textViewGetTextUpdates, @NonNull TextView textViewOrderNumber, @NonNull TextView textViewPlusMore, @NonNull TextView textViewPrice) {
        this.rootView = rootView;
        this.imageViewProduct1 = imageViewProduct1;
        this.imageViewProduct2 = imageViewProduct2;
        this.imageViewProduct3 = imageViewProduct3;
        this.linearLayoutPlusMore = linearLayoutPlusMore;
        this.textViewCanceledItems = textViewCanceledItems;
        this.textViewDate = textViewDate;
        this.textViewGetTextUpdates = textViewGetTextUpdates;
        this.textViewOrderNumber = textViewOrderNumber;
        this.textViewPlusMore = textViewPlusMore;
        this.textViewPrice = textViewPrice;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OrderItemTraySummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static OrderItemTraySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater returns the parent rather
        // than the layout's root, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.order_item_tray_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static OrderItemTraySummaryBinding bind(@NonNull View rootView) {
        // Each nested level reassigns id before its lookup, so a failed check falls out of every
        // level with id naming that view. For example, if the first seven lookups succeed and
        // textViewOrderNumber is null, the message names R.id.textViewOrderNumber and the last two
        // views are never searched.
        int id = R.id.imageViewProduct1;
        ImageView imageViewProduct1 = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (imageViewProduct1 != null) {
            id = R.id.imageViewProduct2;
            ImageView imageViewProduct2 = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageViewProduct2 != null) {
                id = R.id.imageViewProduct3;
                ImageView imageViewProduct3 = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (imageViewProduct3 != null) {
                    id = R.id.linearLayoutPlusMore;
                    LinearLayout linearLayoutPlusMore = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                    if (linearLayoutPlusMore != null) {
                        id = R.id.textViewCanceledItems;
                        TextView textViewCanceledItems = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (textViewCanceledItems != null) {
                            id = R.id.textViewDate;
                            TextView textViewDate = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (textViewDate != null) {
                                id = R.id.textViewGetTextUpdates;
                                TextView textViewGetTextUpdates = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (textViewGetTextUpdates != null) {
                                    id = R.id.textViewOrderNumber;
                                    TextView textViewOrderNumber = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (textViewOrderNumber != null) {
                                        id = R.id.textViewPlusMore;
                                        TextView textViewPlusMore = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (textViewPlusMore != null) {
                                            id = R.id.textViewPrice;
                                            TextView textViewPrice = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (textViewPrice != null) {
                                                // Reached only after all ten checks pass. The root
                                                // cast throws ClassCastException if the inflated
                                                // root is not a LinearLayout.
                                                return new OrderItemTraySummaryBinding((LinearLayout)rootView, imageViewProduct1, imageViewProduct2, imageViewProduct3, linearLayoutPlusMore, textViewCanceledItems, textViewDate, textViewGetTextUpdates, textViewOrderNumber, textViewPlusMore, textViewPrice);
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

        // getResourceName throws Resources.NotFoundException if id is absent from the view's
        // resources; otherwise the NullPointerException carries the readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
