package com.obreria.android;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.rest.models.OCAPI.Image;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DeviceHelperKt;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.OCAPIManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ShopPDPFragment extends BaseFragment {

    /**
     * Receives the value of the template button the user tapped.
     */
    public interface TemplateButtonClickListener {
        void onItemClick(String variationValue);
    }

    private TextView textViewZoom, textViewItemNumber, textViewColorStyleOptions, textViewColorStyleLabel, textViewColorStyleLabelName, buttonColorStyle, textViewColorStyleSelectedLabel, textViewColorStyleSelectedLabelName;
    private ViewPager viewPagerImages;
    private boolean isVariantSelected = false;
    private boolean isFromProductSearch;
    private FancyButton buttn_float_addtocart;
    public Product product;
    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValues = new ArrayList<com.obreria.android.rest.models.OCAPI.VariationAttributeValue>();
    private HashMap<String, Product> variationHashMap = new HashMap<>();
    private String incomingVariantId;
    private RecyclerView recyclerViewColorStyle;
    private ShippingPickerPDP shippingPickerPDP;
    private RelativeLayout relativeLayoutColorStyleSelected;
    private Boolean isMultivariant;

    private SmallVariantAdapter smallVariantAdapter = new SmallVariantAdapter();
    private SmallVariantAdapterNewPicker smallVariantAdapterNewPicker = new SmallVariantAdapterNewPicker();
    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();
    private ColorStyleDialog colorStyleDialog = new ColorStyleDialog();
    private ZoomDialog zoomDialog = new ZoomDialog();

    private int selectedVariant = -1;
    private int selectedVariantSize = -1;
    private int selectedZoomImage = -1;
    private int initalColorPosition = -1;

    /**
     * Row holder for the circular variant picker. Clicking a row makes that variant the current
     * product, fetching it first if it is not cached.
     */
    class SmallVariantViewHolderNewPicker extends RecyclerView.ViewHolder {

        View view;
        TextView textView;
        ImageView circularImageView;
        com.obreria.android.rest.models.OCAPI.VariationAttributeValue value;
        int position;
        Product product;

        SmallVariantViewHolderNewPicker(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            circularImageView = view.findViewById(R.id.circularImageView);
            textView = view.findViewById(R.id.textView);
        }

        /**
         * Binds one variation value. atValue may be null, in which case the row shows the
         * placeholder and its clicks do nothing.
         */
        public void bindData(@NonNull RecyclerView.ViewHolder holder, com.obreria.android.rest.models.OCAPI.VariationAttributeValue atValue, int pos) {
            final Context context = holder.itemView.getContext();
            this.value = atValue;
            this.position = pos;
            // Holders are recycled, so reset the text and image before binding. This stops the
            // previous row's content from showing through.
            textView.setText("");
            circularImageView.setImageDrawable(null);
            if (atValue != null && atValue.getName() != null)
                textView.setText(atValue.getName());

            if (atValue != null && atValue.getImage() != null) {
                // Cancel any load still pending for this recycled view. Otherwise it could finish
                // later and overwrite the new row's image.
                Picasso.get()
                        .cancelRequest(circularImageView);

                Picasso.get()
                        .load(atValue.getImage().getDisBaseLink(100)).transform(new CropCircleTransformation())
                        .into(circularImageView);
            } else {

                // Cancel here too, so an older request cannot replace the placeholder set below.
                Picasso.get()
                        .cancelRequest(circularImageView);

                circularImageView.setImageResource(R.drawable.imagenotfound);


            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewVariant) {

                    // Variant not loaded yet: fetch it first, then apply the selection
                    if (atValue != null && variationHashMap.get(atValue.getValue()) == null) {
                        showProgressbar();
                        OCAPIManager.getProduct(atValue.getValue(), variationHashMap, new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                product = variationHashMap.get(atValue.getValue());
                                // Haptic feedback fires only for user-driven selections. In both
                                // cases the flag is cleared, so only the first selection after
                                // arriving from search is silent.
                                if (!isFromProductSearch) {
                                    vibrateHapticExperience();
                                    isFromProductSearch = false;
                                } else {
                                    isFromProductSearch = false;
                                }

                                getMultivariantProduct(pos);

                                smallVariantAdapter.notifyDataSetChanged();
                                smallVariantAdapterNewPicker.notifyDataSetChanged();
                                dialogVariantAdapter.notifyDataSetChanged();
                                // The index is set between the two rounds of notifications, so the
                                // second round redraws with the new selection.
                                selectedVariant = pos;
                                smallVariantAdapter.notifyDataSetChanged();
                                dialogVariantAdapter.notifyDataSetChanged();
                                smallVariantAdapterNewPicker.notifyDataSetChanged();
                                colorStyleDialog.updateSelected();

                                if (!isMultivariant) {
                                    if (product.getId() != null) {
                                        textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                                        // The SKU is tracked only when the variant id differs from
                                        // its master id.
                                        if (product.getMaster() != null && product.getMaster().getMasterId() != null &&
                                                !product.getMaster().getMasterId().equals(product.getId())) {
                                            AnalyticsManager.getInstance().trackSKU_ixleza(product.getMaster().getMasterId(), product.getId());
                                        }

                                    }
                                }


                                if (product.getName() != null) {
                                    textViewColorStyleLabel.setText("Color | Style");
                                    textViewColorStyleLabelName.setText(product.getColorStyle());
                                    textViewColorStyleLabelName.setVisibility(View.VISIBLE);
                                    // Show the selected color/style row and hide the picker button
                                    // once a variant with a name is chosen.
                                    if (variationValues.size() >= -1) {
                                        textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                        textViewColorStyleSelectedLabelName.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                                        textViewColorStyleSelectedLabel.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
                                        buttonColorStyle.setVisibility(View.GONE);
                                        relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                                    }
                                }
                                textViewColorStyleOptions.setVisibility(View.INVISIBLE);
                                shippingPickerPDP.setProduct(product);
                                updateProductPriceAndPromo(product);
                                updateAddToBagButton();
                                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                                // Mark the variant as selected before getViewVisibility runs.
                                isVariantSelected = true;
                                getViewVisibility();
                                initalColorPosition = 0;

                            }
                        });
                    } else if (atValue != null) {
                        // This branch runs only when the variant is already in variationHashMap,
                        // so no fetch is needed. It applies the same steps as the fetch callback.
                        product = outerFragment().variationHashMap.get(atValue.getValue());
                        if (!isFromProductSearch) {
                            vibrateHapticExperience();
                            isFromProductSearch = false;
                        } else {
                            isFromProductSearch = false;
                        }

                        getMultivariantProduct(pos);

                        smallVariantAdapter.notifyDataSetChanged();
                        smallVariantAdapterNewPicker.notifyDataSetChanged();
                        dialogVariantAdapter.notifyDataSetChanged();
                        selectedVariant = pos;
                        smallVariantAdapter.notifyDataSetChanged();
                        dialogVariantAdapter.notifyDataSetChanged();
                        smallVariantAdapterNewPicker.notifyDataSetChanged();
                        colorStyleDialog.updateSelected();

                        if (!isMultivariant) {
                            if (product.getId() != null) {
                                textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                                if (product.getMaster() != null && product.getMaster().getMasterId() != null &&
                                        !product.getMaster().getMasterId().equals(product.getId())) {
                                    AnalyticsManager.getInstance().trackSKU_ixleza(product.getMaster().getMasterId(), product.getId());
                                }

                            }
                        }


                        if (product.getName() != null) {
                            textViewColorStyleLabel.setText("Color | Style");
                            textViewColorStyleLabelName.setText(product.getColorStyle());
                            textViewColorStyleLabelName.setVisibility(View.VISIBLE);
                            if (variationValues.size() >= -1) {
                                textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                textViewColorStyleSelectedLabelName.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                                textViewColorStyleSelectedLabel.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
                                buttonColorStyle.setVisibility(View.GONE);
                                relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                            }
                        }
                        textViewColorStyleOptions.setVisibility(View.INVISIBLE);
                        shippingPickerPDP.setProduct(product);
                        updateProductPriceAndPromo(product);
                        updateAddToBagButton();
                        buttn_float_addtocart.setText(R.string.str_add_to_cart);
                        isVariantSelected = true;
                        getViewVisibility();
                        initalColorPosition = 0;

                    }
                }
            });

            // Preselect the variant the screen was opened with
            if (atValue != null && incomingVariantId != null && incomingVariantId.equals(atValue.getValue())) {
                // Clear the pending id before posting the click. Rebinding this row would
                // otherwise fire the preselection again. The post defers the click until after the
                // current layout pass.
                incomingVariantId = null;
                final View viewRef = view;
                recyclerViewColorStyle.post(new Runnable() {
                    public void run() {
                        viewRef.callOnClick();
                    }
                });
            }
        }

        /**
         * Gives the holder's code an explicit reference to the enclosing fragment.
         */
        final ShopPDPFragment outerFragment() {
            return ShopPDPFragment.this;
        }
    }

    /**
     * Adapter for the template (size) buttons. updateData must supply a list before the adapter is
     * attached, because getItemCount reads it directly.
     */
    class TemplateButtonsAdapter extends RecyclerView.Adapter {

        private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationAttributeValueList;
        private int clickedPosition = -1;
        private TemplateButtonClickListener mClickListener;

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            View view;
            RelativeLayout relativeContainerTemplate;
            TextView textViewBtnNAme;
            private int clickedPosition = -1;

            TemplateViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
                textViewBtnNAme = view.findViewById(R.id.textView_btnName);
                relativeContainerTemplate = view.findViewById(R.id.relativeContainerTemplate);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_singletemplate, parent, false);
            return new ShopPDPFragment.TemplateButtonsAdapter.TemplateViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

            ShopPDPFragment.TemplateButtonsAdapter.TemplateViewHolder viewHolder = (ShopPDPFragment.TemplateButtonsAdapter.TemplateViewHolder) holder;
            viewHolder.textViewBtnNAme.setText(variationAttributeValueList.get(position).getName());
            viewHolder.relativeContainerTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time. The full notifyDataSetChanged rebinds
                    // every button, so the captured positions stay current.
                    clickedPosition = position;
                    selectedVariantSize = position;
                    notifyDataSetChanged();
                    if (mClickListener != null) {
                        mClickListener.onItemClick(variationAttributeValueList.get(position).getValue());
                    }

                }
            });


            // Highlighting follows the fragment-wide selectedVariantSize, not this adapter's
            // clickedPosition.
            if (selectedVariantSize == position) {
                viewHolder.textViewBtnNAme.setTextColor(ContextCompat.getColor(viewHolder.textViewBtnNAme.getContext(), R.color.white));
                viewHolder.relativeContainerTemplate.setBackground(ContextCompat.getDrawable(viewHolder.textViewBtnNAme.getContext(), R.drawable.green_template_bg));

            } else {
                viewHolder.textViewBtnNAme.setTextColor(ContextCompat.getColor(viewHolder.textViewBtnNAme.getContext(), R.color.black));
                viewHolder.relativeContainerTemplate.setBackground(ContextCompat.getDrawable(viewHolder.textViewBtnNAme.getContext(), R.drawable.grey_template));
            }
        }


        public void updateData(List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> list) {
            this.variationAttributeValueList = list;
        }

        @Override
        public int getItemCount() {
            return variationAttributeValueList.size();
        }

        void setClickListener(TemplateButtonClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

    }

    /**
     * Full-screen image zoom. Each click builds a new dialog and rebinds these fields to its
     * views.
     */
    class ZoomDialog {

        TextView textViewTitle;
        ImageButton imageButtonClose;
        ImageView imageView;
        TextView textViewZoom;
        RecyclerView recyclerView;
        ZoomAdapter zoomAdapter;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                View dlgView = View.inflate(getActivity(), R.layout.dialog_zoom, null);
                dialog.setContentView(dlgView);

                textViewTitle = dlgView.findViewById(R.id.textViewTitle);
                imageButtonClose = dlgView.findViewById(R.id.imageButtonClose);
                imageView = dlgView.findViewById(R.id.imageView);
                textViewZoom = (TextView) dlgView.findViewById(R.id.textViewZoom);
                recyclerView = dlgView.findViewById(R.id.recyclerView);

                imageButtonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                zoomAdapter = new ZoomAdapter(imageView);
                recyclerView.setAdapter(zoomAdapter);
                // Keep the fragment's context for the dialog's lifetime.
                context = outerFragment().getContext();

                dialog.show();

                int position = viewPagerImages.getCurrentItem();

                // With a video the pager's first page is the video, so image indices are shifted by one
                if (hasVideo()) {
                    // The zoom strip lists only images. With a video the pager index is one ahead,
                    // so pager page 1 maps to strip item 0.
                    position--;

                    // If the pager is on the video page (0), the shifted index would be -1. Clamp
                    // it to the first image.
                    if (position < 0) {
                        position = 0;
                    }
                }

                selectedZoomImage = position;
                // product must be set by the time zoom is opened, since its name is logged.
                AnalyticsManager.getInstance().logEvent("pdp_imagezoom", "PDP Interaction", "Product Image Zoom", product.getName());
            }
        };
        Context context;

        final ShopPDPFragment outerFragment() {
            return ShopPDPFragment.this;
        }
    }

    /**
     * Adapter for the zoom thumbnail strip. It is sized by getImageCount(false), so video entries
     * are not counted.
     */
    class ZoomAdapter extends RecyclerView.Adapter {
        ImageView zoomImageView;

        ZoomAdapter(ImageView zoomImageView) {
            this.zoomImageView = zoomImageView;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_zoom_variant, parent, false);
            return new ZoomViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ZoomViewHolder viewHolder = (ZoomViewHolder) holder;

            viewHolder.imageView.setSelected(selectedZoomImage == position);

            Image image = getImage(position, false);
            String link;

            // If there is no image, the link is empty, which both load paths treat as showing the
            // not-found placeholder.
            if (image == null) {
                link = "";
            } else {
                link = image.getDisBaseLink(DeviceHelperKt.getDeviceWidth(), DeviceHelperKt.getDeviceHeight());
            }

            viewHolder.bindData(viewHolder, position, link);

            // Only the selected strip item loads its image into the large zoom view. Other
            // bindings just fill their thumbnail.
            if (selectedZoomImage == position) {
                if (link != null && !link.isEmpty()) {
                    Picasso.get()
                            .load(link)
                            .fit()
                            .into(zoomImageView);
                } else {
                    zoomImageView.setImageResource(R.drawable.imagenotfound);
                }
            }
        }

        @Override
        public int getItemCount() {
            return getImageCount(false);
        }

    }

    /**
     * Thumbnail holder in the zoom strip. Clicking it selects the image and moves the main pager
     * to match.
     */
    class ZoomViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageView;
        int position;
        String link;

        ZoomViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;

            imageView = view.findViewById(R.id.imageView);
        }

        /**
         * An empty or null link shows the not-found placeholder instead of loading.
         */
        public void bindData(@NonNull RecyclerView.ViewHolder holder, final int position, String link) {
            final Context context = holder.itemView.getContext();
            this.position = position;
            this.link = link;

            if (link != null && !link.isEmpty()) {
                Picasso.get()
                        .load(link)
                        .fit()
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.imagenotfound);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refresh the previously selected item before changing the index so it loses
                    // its selected state. Then refresh the newly selected item.
                    zoomDialog.zoomAdapter.notifyItemChanged(selectedZoomImage);
                    selectedZoomImage = position;
                    zoomDialog.zoomAdapter.notifyItemChanged(selectedZoomImage);
                    int imageCurrent = selectedZoomImage;

                    // Skip the leading video page in the pager
                    if (hasVideo()) {
                        // This is the inverse of the shift in ZoomDialog. Strip item 0 maps to
                        // pager page 1 when a video occupies page 0.
                        imageCurrent++;
                    }

                    viewPagerImages.setCurrentItem(imageCurrent);
                }
            });
        }

    }
}
