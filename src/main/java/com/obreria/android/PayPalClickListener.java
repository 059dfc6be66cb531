/*
 * Callbacks a PayPal button uses to pick shipping or create an order.
 */
package com.obreria.android;

import android.widget.ImageButton;

interface PayPalClickListener {
    void showShippingMethodDialog(ImageButton payPalButton);

    void callCreatePayPalOrder(boolean vaultCard, ImageButton payPalButton);
}
