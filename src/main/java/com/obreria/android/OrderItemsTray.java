/*
 * Builds a bottom sheet from its layout, then fills it from order products. Each product becomes a
 * row in either the active or the cancelled list, each row loads its own thumbnail, and the
 * non-cancelled quantities are summed into the item count. setProducts can be called again because
 * it empties both lists first; setOrderNumber only sets the header text. Thumbnails come from a
 * product map shared through OrderStatusManager, and any product not yet in that map is fetched.
 */
package com.obreria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OrderProduct;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OrderStatusManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Bottom sheet listing the items of a pickup order, with cancelled items apart, the item count
 * and the order number.
 */
public class OrderItemsTray extends BottomSheetDialog {

    private final LinearLayout productsLayout;
    private final LinearLayout cancelledProductsLayout;
    private final LinearLayout cancelledProductsList;
    private final TextView orderItemTrayQty;
    private final TextView orderPickupIdTextView;

    public OrderItemsTray(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.order_items_tray, null);
        setContentView(contentView);

        productsLayout = contentView.findViewById(R.id.productsLayout);
        cancelledProductsLayout = contentView.findViewById(R.id.cancelledProductsLayout);
        cancelledProductsList = contentView.findViewById(R.id.cancelledProductsList);
        orderItemTrayQty = contentView.findViewById(R.id.order_item_tray_qty);
        orderPickupIdTextView = contentView.findViewById(R.id.order_pickup_id_TextView);
        contentView.findViewById(R.id.viewItemsCloseButton).setOnClickListener(v -> dismiss());

        // Kept hidden until setProducts finds at least one cancelled product.
        cancelledProductsLayout.setVisibility(View.GONE);
    }

    public void setProducts(List<OrderProduct> products) {
        productsLayout.removeAllViews();
        cancelledProductsList.removeAllViews();
        int quantity = 0;
        for (OrderProduct product : products) {
            // Only an exact "Canceled" status counts as cancelled; any other value, including
            // null, lists the product as active.
            boolean cancelled = "Canceled".equals(product.getStatus());
            LinearLayout parent = cancelled ? cancelledProductsList : productsLayout;
            View row = LayoutInflater.from(getContext()).inflate(R.layout.display_product_tray_item, parent, false);
            ((TextView) row.findViewById(R.id.nameText)).setText(product.getName());
            ((TextView) row.findViewById(R.id.quantityText)).setText("Qty: " + product.getQuantity());
            loadThumb(row.findViewById(R.id.itemThumb), product.getItemID());
            parent.addView(row);
            if (!cancelled) {
                try {
                    // Cancelled items are left out of the count, and a quantity that is not a
                    // whole number counts as one: quantities "2" and "x" plus a cancelled "3" give
                    // 3 items.
                    quantity += Integer.parseInt(product.getQuantity());
                } catch (NumberFormatException e) {
                    quantity++;
                }
            }
        }
        cancelledProductsLayout.setVisibility(cancelledProductsList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        // Singular only for exactly one; zero reads "0 items".
        orderItemTrayQty.setText(quantity == 1 ? "1 item" : quantity + " items");
    }

    public void setOrderNumber(String orderNumber) {
        orderPickupIdTextView.setText("Order #" + orderNumber);
    }

    private void loadThumb(final ImageView imageView, final String itemID) {
        final Runnable imageUpdater = () -> {
            Product product = OrderStatusManager.getInstance().getProductHashMap().get(itemID);
            if (product != null) {
                Picasso.get()
                        .load(product.getFirstImageLink(ViewFactory.dpToPx(65)))
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);
            }
        };
        // A cached product draws at once; otherwise the same runnable is handed to the fetch along
        // with the shared map to fill. If the product is still missing when the runnable runs, no
        // image is loaded.
        if (OrderStatusManager.getInstance().getProductHashMap().containsKey(itemID)) {
            imageUpdater.run();
        } else {
            OCAPIManager.getProduct(itemID, OrderStatusManager.getInstance().getProductHashMap(), imageUpdater);
        }
    }
}
