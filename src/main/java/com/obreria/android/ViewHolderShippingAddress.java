/*
 * Fills an order row with the shipment's postal address and, when custom shipment data names one,
 * an alternate pickup person. The texts are cleared first because the holder is recycled, then the
 * address is formatted, the label is chosen from the custom store id, and the pickup views and
 * separator are shown or hidden together.
 */
package com.obreria.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.rest.models.OrderAddress;
import com.obreria.android.rest.models.OrderShipment;

class ViewHolderShippingAddress extends RecyclerView.ViewHolder {

    View view;
    TextView textViewAddressLabel, textViewAddressText;
    TextView textViewPickupLabel, textViewPickupText;
    View view_sperationview;

    ViewHolderShippingAddress(View itemView) {
        super(itemView);
        this.view = itemView;
        this.textViewAddressLabel = itemView.findViewById(R.id.textViewAddressLabel);
        this.textViewAddressText = itemView.findViewById(R.id.textViewAddressText);

        this.textViewPickupLabel = itemView.findViewById(R.id.textViewPickupLabel);
        this.textViewPickupText = itemView.findViewById(R.id.textViewPickupText);
        this.view_sperationview = itemView.findViewById(R.id.sperationview);


    }

    /**
     * Clears text only; visibility is set in both branches of bindData.
     */
    void resetView() {
        textViewAddressLabel.setText("");
        textViewAddressText.setText("");
        textViewPickupLabel.setText("");
        textViewPickupText.setText("");

    }

    /**
     * The shipment and its shipping address must not be null, or this throws.
     */
    public void bindData(RecyclerView.ViewHolder viewHolder, OrderAddressPickupDetails orderAddressPickupDetails) {
        Context context = viewHolder.itemView.getContext();
        resetView();
        OrderShipment orderShipment = orderAddressPickupDetails.getOrderShipment();
        OrderAddress orderAddress = orderShipment.getShippingAddress();
        String address1 = orderAddress.getAddress1();
        // The second address line is added only when it is present and not empty.
        if (orderAddress.getAddress2() != null && !orderAddress.getAddress2().isEmpty()) {
            address1 = address1 + "\n" + orderAddress.getAddress2();
        }

        // For example "12 Main St", "Apt 4", "Springfield", "IL", "62701" gives "12 Main St\nApt
        // 4\nSpringfield, IL 62701".
        textViewAddressText.setText(String.format("%s\n%s, %s %s", address1, orderAddress.getCity(), orderAddress.getState(), orderAddress.getZip()));
        // With custom data set, a null store id or "me" means the order shipped to the customer.
        if (orderShipment.getCustom() != null && (orderShipment.getCustom().getFromStoreId() == null || orderShipment.getCustom().getFromStoreId().toLowerCase().equals("me"))) {
            textViewAddressLabel.setText("Shipped To:");
        } else {
            textViewAddressLabel.setText("Store Location:");
        }
        // The first name must not be null when custom data is set, or this throws.
        if (orderShipment.getCustom() != null && !orderShipment.getCustom().getAltPickupFirstName().isEmpty()) {
            // The name is first and last name joined by a space.
            textViewPickupLabel.setText("Alternate Pickup person:");
            String AltPickup = "";
            if (!orderShipment.getCustom().getAltPickupFirstName().isEmpty()) {
                AltPickup = orderShipment.getCustom().getAltPickupFirstName() + " " + orderShipment.getCustom().getAltPickupLastName();
            }
            textViewPickupText.setText(AltPickup);
            // The separator and both pickup views are shown or hidden together.
            view_sperationview.setVisibility(View.VISIBLE);
            textViewPickupLabel.setVisibility(View.VISIBLE);
            textViewPickupText.setVisibility(View.VISIBLE);

        } else {
            view_sperationview.setVisibility(View.GONE);
            textViewPickupLabel.setVisibility(View.GONE);
            textViewPickupText.setVisibility(View.GONE);
        }
    }
}
