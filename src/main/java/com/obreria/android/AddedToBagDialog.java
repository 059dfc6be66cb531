/*
 * Shows a full-width popup anchored to the top of the screen after a product is added to the bag.
 * The caller sets the public item, quantity and viewBagAction fields before the dialog is shown.
 * onCreate picks the style, onCreateView fills in the product image, name, quantity and prices and
 * labels the button from the saved basket, and onStart sizes the window once it exists. A handler
 * posted in onCreateView dismisses the dialog after five seconds, unless the View Bag button
 * cancels it first and runs the caller's action.
 */
package com.obreria.android;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.obreria.android.extensions.BoltExtensionsKt;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.squareup.picasso.Picasso;

public class AddedToBagDialog extends DialogFragment {
    private Button viewBagButton;
    private ImageView itemThumb;
    private TextView nameText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView quantityText;
    /**
     * Read when the view is created; a null item leaves the name empty and shows the placeholder
     * image.
     */
    public Product item;
    public int quantity;
    public Runnable viewBagAction;
    Dialog dialog;


    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can return null, so the window is only adjusted when a dialog exists.
        dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().
                    getDefaultDisplay().getMetrics(metrics);


            // The window is laid out in onStart, when it exists, so it spans the screen width
            // while its height follows the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

           dialog.getWindow().setGravity(Gravity.TOP);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FormDropDownStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_item_added_to_bag, container, false);
        // Inflate the layout for this fragment

        Basket cart = OCAPIManager.getInstance().getSavedBasket();

        itemThumb = view.findViewById(R.id.itemThumb);
        nameText = view.findViewById(R.id.nameText);
        priceText = view.findViewById(R.id.priceText);
        originalPriceText = view.findViewById(R.id.originalPriceText);
        quantityText = view.findViewById(R.id.quantityText);
        viewBagButton = view.findViewById(R.id.viewBagButton);

        if (item != null && item.getFirstImageLink() != null) {
            Picasso.get().load(item.getFirstImageLink()).placeholder(R.drawable.imagenotfound).into(itemThumb);
        } else {
            Picasso.get().load(R.drawable.imagenotfound).into(itemThumb);
        }
        nameText.setText(item != null ? item.getName() : "");
        quantityText.setText(String.valueOf(quantity));

        // With a promo price, the promo total goes in priceText and the regular price is shown
        // struck through. Without one, the original-price line is hidden and the regular total is
        // shown unless the regular price is the string "false".
        if (item != null && item.getcRegPrice() != null) {

            if (item.getcPromoPrice() != null) {
                String priceString = BoltExtensionsKt.applyBoltPrice(item, quantity, item.getcPromoPrice());
                OCAPIUtils.check$SymbolAvailable(priceText, priceString, "", "");
                if (item.getcRegPrice() != null) {
                    OCAPIUtils.check$SymbolAvailable(originalPriceText, item.getcRegPrice(), "", "");
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            } else {
                originalPriceText.setVisibility(TextView.GONE);
                if (item != null && item.getcRegPrice() != null && !item.getcRegPrice().equals("false")) {
                    String priceString = BoltExtensionsKt.applyBoltPrice(item, quantity, item.getcRegPrice());
                    OCAPIUtils.check$SymbolAvailable(priceText, priceString, "", "");
                }
                priceText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.primaryDark));

            }
        }

        Handler fragmentHandler = new Handler();
        fragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses only while a fragment manager is present and the MainActivity flag
                // savedInstanceState is false; the cast requires the host activity to be a
                // MainActivity.
                if (getFragmentManager() != null && !((MainActivity) getActivity()).savedInstanceState) {
                    dismiss();
                }
            }
        }, 5000);

        viewBagButton.setText("View Bag " + cart.getItemCountAndTotalString());
        viewBagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the pending five-second dismissal so it cannot fire after the caller's
                // action has run.
                fragmentHandler.removeCallbacksAndMessages(null);
                viewBagAction.run();
            }
        });

        return view;


    }
}
