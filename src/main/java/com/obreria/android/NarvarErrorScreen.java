/*
 * Bottom-sheet dialog that shows a header and HTML content taken from its fragment arguments.
 * setupDialog inflates the layout, picks the header text by the "SCREEN" argument and hides the
 * secondary header in every case. The close icon and the done button each notify the optional
 * onDoneClickedListener and then dismiss. Callers set the arguments and the listener before the
 * dialog is shown.
 */
package com.obreria.android;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obreria.android.custom.FancyButton;

public class NarvarErrorScreen extends BottomSheetDialogFragment {

    /**
     * Optional and may stay null. Both button handlers check it before calling.
     */
    OnDoneClickedListener onDoneClickedListener;
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.narvar_error_screen, null);

        // With cancelable off, back presses and touches outside do not close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(contentView);

        //Make the background transparent
        View parent = (View) contentView.getParent();
        // The parent is the sheet container wrapping the inflated content. Clearing its color
        // leaves only the layout's own background visible.
        parent.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        ImageView close = (ImageView) contentView.findViewById(R.id.close);
        TextView header = (TextView) contentView.findViewById(R.id.popupHeader);
        TextView txtHeader = (TextView) contentView.findViewById(R.id.txtHeader);
        TextView txtContent = (TextView) contentView.findViewById(R.id.popupContent);
        FancyButton done = (FancyButton) contentView.findViewById(R.id.buttonDone);

        // Without arguments, the texts stay as the layout defines them.
        Bundle bundle = getArguments();
        if(bundle != null) {
            String screen = bundle.getString("SCREEN", "");
            // Tax and shipping screens get a fixed header and ignore TITLE. For example, SCREEN
            // "BAG_TAX_INFO" shows "Tax Information" above the CONTENT rendered as HTML.
            if("CHECKOUT_TAX_INFO".equals(screen) || "BAG_TAX_INFO".equals(screen)) {
                txtHeader.setVisibility(View.GONE);
                String contentData = bundle.getString("CONTENT", "");
                header.setText("Tax Information");
                txtContent.setText(Html.fromHtml(contentData));
            }
            else if("BAG_SHIPPING_INFO".equals(screen) || "CHECKOUT_SHIPPING_INFO".equals(screen)) {
                txtHeader.setVisibility(View.GONE);
                String contentData = bundle.getString("CONTENT", "");
                header.setText("Shipping Information");
                txtContent.setText(Html.fromHtml(contentData));
            }
            else {
                // Any other SCREEN value, including the "" default when the key is absent, uses
                // TITLE as the header.
                String headerData = bundle.getString("TITLE", "");
                String contentData = bundle.getString("CONTENT", "");
                txtHeader.setVisibility(View.GONE);
                header.setText(headerData);
                txtContent.setText(Html.fromHtml(contentData));
            }
        }

        // The close icon and the done button behave identically.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onDoneClickedListener != null){
                    onDoneClickedListener.OnDoneClicked();
                }
                dialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onDoneClickedListener != null){
                    onDoneClickedListener.OnDoneClicked();
                }
                dialog.dismiss();
            }
        });

        // The content's parent is assumed to sit in a CoordinatorLayout. Its behavior is fetched
        // so the fragment can react when the sheet is hidden.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (null != behavior && behavior instanceof BottomSheetBehavior) {

            ((BottomSheetBehavior) behavior).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Dragging the sheet fully away dismisses the fragment. Unlike the two
                    // buttons, this path does not notify onDoneClickedListener.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN)
                        dismiss();
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });

        }
    }

    /**
     * Called when the close icon or the done button is tapped, just before the dialog is
     * dismissed.
     */
    public interface OnDoneClickedListener{
        void OnDoneClicked();
    }
}
