/*
 * Fills one shipment row with a label and a quantity. The label depends on the fulfilling store: a
 * store id of "me", in any case, gets the shipped-quantity text, while any other or null id gets
 * the picked-up text. The quantity is drawn as a truncated integer, and resetView clears it first.
 */
package com.obreria.android;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.rest.models.OrderFulfilledProduct;

class ViewHolderOrderShipment extends RecyclerView.ViewHolder {

    View view;
    TextView textViewQuantityShipped;
    TextView quantityLabel;


    ViewHolderOrderShipment(View view) {
        super(view);
        this.view = view;

        textViewQuantityShipped = view.findViewById(R.id.textViewQuantityShipped);
        quantityLabel = view.findViewById(R.id.quantityShippedLabel);
    }

    void resetView() {
        textViewQuantityShipped.setText("");
    }

    public void bindData(RecyclerView.ViewHolder holder, OrderFulfilledProduct orderShipment) {
        holder.itemView.getContext();

        resetView();

        // A null store id is checked before lowercasing, so it falls through to the picked-up
        // label.
        if (orderShipment.getFromStoreId() != null && orderShipment.getFromStoreId().toLowerCase().equals("me")) {
            quantityLabel.setText(R.string.quantityShipped);
        } else {
            quantityLabel.setText(R.string.quantityPickedUpLabel);
        }

        // Any fractional part is dropped, so a shipped quantity of 4.0 displays as "4".
        String quantityShipped = String.valueOf(Double.valueOf(orderShipment.getShippedQty()).intValue());

        textViewQuantityShipped.setText(quantityShipped);
    }
}
