/*
 * Fills the bottom sheet dialog with the payment error layout and wires its close button to
 * dismiss the dialog.
 */
package com.obreria.android;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obreria.android.custom.FancyButton;

/**
 * Bottom-sheet notice that the payment could not be processed; its close button dismisses it.
 */
public class PaymentErrorScreen extends BottomSheetDialogFragment {

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.payment_error_screen, null);
        // After this call the content view has a parent inside the sheet. That parent's background
        // is then set transparent, so only the layout's own drawing shows.
        dialog.setContentView(contentView);

        ((View) contentView.getParent()).setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        FancyButton buttonClose = contentView.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(v -> dialog.dismiss());
    }
}
