package com.obreria.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.VariationAttributeValue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ShopPDPFragment extends BaseFragment {
    public Product product;
    private List<VariationAttributeValue> variationValues = new ArrayList<>();
    private HashMap<String, Product> variationHashMap = new HashMap<>();
    private RelativeLayout relativeLayoutColorStyleSelected = null;
    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();
    private int selectedVariant = -1;

    class ColorStyleDialog {
        Context context;
        TextView textViewTitle;
        ImageButton imageButtonClose;
        RelativeLayout relativeLayoutSelected;
        ImageView imageViewSelected;
        TextView textViewSelectedName;
        TextView textViewSelectedItem;
        RecyclerView recyclerView;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no variation values there is nothing to pick, so no sheet is shown.
                if (variationValues.size() < 1) {
                    return;
                }
                // bottom sheet dialog
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
                View view = View.inflate(getActivity(), R.layout.dialog_color_style, null);
                // The sheet content fills the screen width and 90% of the screen height.
                view.setLayoutParams(new ViewGroup.LayoutParams(getWidth(outerFragment().getContext()), getBottomSheetDialogDefaultHeight()));

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                view.setBackgroundResource(android.R.color.transparent);
                dialog.setContentView(view);

                textViewTitle = view.findViewById(R.id.textViewTitle);
                imageButtonClose = view.findViewById(R.id.imageButtonClose);
                relativeLayoutSelected = view.findViewById(R.id.relativeLayoutSelected);
                imageViewSelected = view.findViewById(R.id.imageViewSelected);
                textViewSelectedName = view.findViewById(R.id.textViewSelectedName);
                textViewSelectedItem = view.findViewById(R.id.textViewSelectedItem);
                recyclerView = view.findViewById(R.id.recyclerView);

                imageButtonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reorder and the broadcast only happen while the selection row on the
                        // page is visible. Otherwise the close button just dismisses the sheet.
                        if (relativeLayoutColorStyleSelected.isShown()) {
                            // close
                            Intent intent = new Intent("CLOSE_BUTTON_CLICKED");
                            // add data
                            intent.putExtra("message", "CLOSE_BUTTON_CLICKED");
                            // If selectedVariant is still -1, get throws before anything is
                            // removed, the list keeps its order, and the broadcast below is still
                            // sent.
                            try {
                                List<VariationAttributeValue> list = new ArrayList<>();

                                // remove it and add it on top
                                list.add(0, variationValues.get(selectedVariant));
                                // Removing by index is needed here. With an int argument this is
                                // remove(int), not remove(Object).
                                variationValues.remove(selectedVariant);
                                for (int i = 0; i < variationValues.size(); i++) {
                                    list.add(i + 1, variationValues.get(i));
                                }

                                // The field list is refilled in place rather than replaced, so
                                // anything holding the same list reference sees the new order.
                                variationValues.clear();
                                variationValues.addAll(list);
                                list.clear();
                                // After the reorder the selected value sits at index 0, so the
                                // index must follow it, or updateSelected and the scroll would
                                // point at the wrong item.
                                selectedVariant = 0;
                            } catch (Exception e) {
                                Timber.e(e);
                            }

                            // send message
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(intent));
                        }
                        dialog.dismiss();
                    }
                });

                // Runs after the views are bound above. Before that, textViewTitle is null and
                // updateSelected does nothing.
                updateSelected();

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(dialogVariantAdapter);

                context = outerFragment().getContext();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                        // The sheet can't be cancelled by back or outside touch and can't be
                        // dragged. It closes only through the close button.
                        d.setCancelable(false);

                        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

                        if (bottomSheet != null) {

                            // The sheet opens fully expanded. With skipCollapsed set, it never
                            // rests at the peek height.
                            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                            BottomSheetBehavior.from(bottomSheet).setHideable(true);
                            BottomSheetBehavior.from(bottomSheet).setDraggable(false);
                        }
                    }
                });
                dialog.show();

                // scroll to the selected
                if (selectedVariant != -1) {
                    recyclerView.scrollToPosition(selectedVariant);
                }
            }
        };

        /**
         * Returns 90% of the display height in pixels, using integer math. For example, 2400 px
         * gives 2160.
         */
        public int getBottomSheetDialogDefaultHeight() {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int maxHeight = height * 90 / 100;
            return  maxHeight;
        }

        public int getWidth(Context context) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

        void updateSelected() {
            // Skips the update until the dialog views have been bound by the first open.
            if (textViewTitle == null) {
                return;
            }
            if (selectedVariant != -1) {
                VariationAttributeValue variationAttributeValue = variationValues.get(selectedVariant);
                if (variationAttributeValue != null && variationAttributeValue.getValue() != null) {
                    // Variants are looked up by the value string of the attribute. If no product
                    // is found, the selection row is left unchanged.
                    Product product = variationHashMap.get(variationAttributeValue.getValue());
                    if (product != null) {

                        if (product.getId() != null) {
                            textViewSelectedItem.setText(String.format("Item #%s", product.getId()));
                        }

                        // Requests the 100 px swatch link. If there is none, the not-found image
                        // is shown instead of the placeholder.
                        if (product.getFirstSwatchImageLink(100) != null) {
                            Picasso.get()
                                    .load(product.getFirstSwatchImageLink(100))
                                    .fit()
                                    .placeholder(R.drawable.placeholder)
                                    .into(imageViewSelected);

                        } else {
                            imageViewSelected.setImageResource(R.drawable.imagenotfound);
                        }
                        if (product.getName() != null) {
                            // The null check is on the name, but the text shown is the
                            // color/style.
                            textViewSelectedName.setText(product.getColorStyle());
                        }
                    }
                }
            }
        }

        final ShopPDPFragment outerFragment() {
            return ShopPDPFragment.this;
        }
    }
}
