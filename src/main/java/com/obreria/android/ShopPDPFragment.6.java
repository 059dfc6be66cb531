package com.obreria.android;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.VariationValues;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.Variant;
import com.obreria.android.rest.models.OCAPI.VariationAttribute;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import timber.log.Timber;

public class ShopPDPFragment extends BaseFragment {
    public Product product;
    private ImagePagerAdapter imagePagerAdapter;
    private VariationValues variationValuesObj = new VariationValues();
    private boolean isVariantSelected = false;
    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValues = new ArrayList<>();

    private HashMap<String, Product> variationHashMap = new HashMap<>();
    private HashMap<String, String> multivariantHashmap = new HashMap<>();

    private SmallVariantAdapter smallVariantAdapter = new SmallVariantAdapter();

    private SmallVariantAdapterNewPicker smallVariantAdapterNewPicker = new SmallVariantAdapterNewPicker();

    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();
    private FancyButton buttn_float_addtocart;
    private TextView buttonColorStyle;
    private CheckBox checkBoxQty;
    private int colorHighlightRed;
    private TextView header_size;
    private LinearLayout imageViewColorStyleSelectedLayout;
    private Product incomingProduct;
    private String incomingVariantColorId;
    private String incomingVariantId;
    private RecyclerView recyclerViewColorStyle;
    private RelativeLayout relativeLayoutColorStyleSelected;
    private RelativeLayout relativeLayoutSelectColorStyle;
    private TextView textViewColorStyleOptions;
    private TextView textViewColorStyleSelectedLabelName;
    private TextView textViewItemNumber;
    private TextView textViewQtyError;
    private ViewPager viewPagerImages;
    private TextView textViewColorStyleSelectedLabel;
    private boolean isFromProductSearch;

    private Boolean isMultivariant;

    private ImageView imageViewColorStyleSelected;


    private ShippingPickerPDP shippingPickerPDP;

    void setUpVariations(Product order) {
        if (product != null && product.getVariationAttributes() != null) {


            // The SKU is tracked only when the incoming variant differs from the product being
            // shown.
            if (!this.product.getId().equals(incomingVariantId)) {
                AnalyticsManager.getInstance().trackSKU_ixleza(product.getId(), incomingVariantId);
            }

            // A product with no variation attributes gives an empty loop, so no template setup
            // happens.
            List<VariationAttribute> variationAttributes = order.getVariationAttributes() != null ? order.getVariationAttributes() : new ArrayList<>(0);
            for (VariationAttribute variationAttribute : variationAttributes) {
                // The attribute whose id is "variationAttribute" is skipped here; that same key is
                // read later from each variant's variation values to build the multivariant list.
                if (!"variationAttribute".equalsIgnoreCase(variationAttribute.getId())) {
                    if (variationAttribute.getValues() != null && variationAttribute.getValues().size() > 0) {
                        String text = order.getC_multiVariantPageTemplate();

                        if (text != null && "buttons".equalsIgnoreCase(text)) {
                            Map<String, String> sieMap = new HashMap<>();
                            // The size map is cleared before it is rebuilt, so a repeated call
                            // does not keep the key from an earlier product.
                            variationValuesObj.clearMap();
                            String variant = variationAttribute.getId();

                            if (!StringUtils.isNullOrEmpty(variant)) {
                                sieMap.put("sizeKey", variant);

                                //updating title of variant button
                                String variantName = variationAttribute.getName();
                                header_size.setText(variantName + ":");
                            }

                            variationValuesObj.setSizeMap(sieMap);
                            // isMultivariant is set only on this path. The checks further down
                            // unbox it, so they rely on it having been given a value before they
                            // run.
                            isMultivariant = true;
                            setupPDP_templateButtons();
                            updateAddToBagButton();
                            // Only the first attribute that has values and the "buttons" template
                            // configures the button layout. Later attributes are ignored even if
                            // they qualify.
                            break;

                        }
                    }
                }
            }

        }

        // The picker is built only when the product carries the searchable-if-unavailable flag set
        // to true. A null flag counts as false.
        if (order.getsearchableIfUnavailableFlag() != null && order.getsearchableIfUnavailableFlag()) {
            if (order.getVariationAttributes() == null || order.getVariationAttributes().isEmpty()) {
                return;
            }
            VariationAttribute variationAttribute = null;
            for (VariationAttribute variationAttribute1 : order.getVariationAttributes()) {
                // The colour attribute is found by its display name, compared without regard to
                // case. If no attribute has that name, the method leaves the UI as it is.
                if ("Color or Style".equalsIgnoreCase(variationAttribute1.getName())) {
                    variationAttribute = variationAttribute1;
                    break;
                }
            }

            if (variationAttribute == null) {
                return;
            }

            // No orderable values means nothing can be bought. The colour picker is hidden and a
            // red "0 item(s) in stock" warning is shown instead.
            if (variationAttribute.getOrderableValues() == null || !(variationAttribute.getOrderableValues().size() > 0)) {
                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                buttonColorStyle.setVisibility(View.GONE);
                relativeLayoutColorStyleSelected.setVisibility(View.GONE);
                checkBoxQty.setBackgroundColor(colorHighlightRed);
                textViewQtyError.setText(String.format("%s item(s) in stock", "0"));
                textViewQtyError.setVisibility(View.VISIBLE);
                return;
            }
            if (isMultivariant) {
                for (int i = 0; i < product.getVariants().size(); i++) {
                    Variant pvc = product.getVariants().get(i);
                    if (pvc == null || pvc.getVariationValues() == null) {
                        continue;
                    }
                    String variantId = (String) pvc.getVariationValues().get("variationAttribute");
                    if (!StringUtils.isNullOrEmpty(variantId)) {
                        // Variants that share the same attribute value are reduced to one entry.
                        // The first variant in list order wins, and its product id is kept.
                        if (!multivariantHashmap.containsKey(variantId)) {
                            multivariantHashmap.put(variantId, pvc.getProductId());
                            // The display names are looked up in the first variation attribute
                            // only. Each matching entry is rebuilt with the variant's product id,
                            // so that id can later be matched through getVariantId.
                            List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> vav = product.getVariationAttributes().get(0).getValues();

                            for (int j = 0; j < vav.size(); j++) {
                                com.obreria.android.rest.models.OCAPI.VariationAttributeValue variationAttributeValue = vav.get(j);
                                if (variantId.equals(variationAttributeValue.getValue())) {
                                    com.obreria.android.rest.models.OCAPI.VariationAttributeValue variationAttributeValue1 = new com.obreria.android.rest.models.OCAPI.VariationAttributeValue(pvc.getProductId(), variationAttributeValue.getName(), variantId);
                                    variationValues.add(variationAttributeValue1);
                                }
                            }
                        }
                    }
                }
            } else {
                // This list is the attribute's own orderable-values list, not a copy. The
                // reordering in the callbacks below therefore changes the attribute's list as
                // well.
                variationValues = variationAttribute.getOrderableValues();
            }
            this.updateProductVariantImages(order);
            updateFirstFiveColor();
            // The preselection by colour id applies only in multivariant mode. The single-variant
            // preselection further down is matched by value.
            if (isMultivariant)
                setupColorPostionForPDP();


            if (variationValues.size() < -1) {
                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                buttonColorStyle.setVisibility(View.GONE);
                relativeLayoutSelectColorStyle.setVisibility(View.VISIBLE);
                recyclerViewColorStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerViewColorStyle.setAdapter(smallVariantAdapter);
                int position = 0;
                if (incomingVariantId != null && variationValues != null) {
                    for (com.obreria.android.rest.models.OCAPI.VariationAttributeValue vav : variationValues) {
                        if (vav.getValue().equals(incomingVariantId)) {
                            //scroll incoming pdp
                            recyclerViewColorStyle.smoothScrollToPosition(position);
                            break;
                        }
                        position++;
                    }

                }

            }

            else {
                if (isMultivariant) {
                    //multi variant
                    buttn_float_addtocart.setText(R.string.str_select_color);
                    buttonColorStyle.setVisibility(View.VISIBLE);
                    relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                } else {
                    //variant
                    //select ui state
                    buttn_float_addtocart.setText(R.string.str_select_color);
                    buttonColorStyle.setVisibility(View.VISIBLE);
                    relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);

                    // With no incoming variant, the page stays in the "select colour" state and
                    // nothing is chosen automatically.
                    if (incomingVariantId != null) {
                        buttn_float_addtocart.setText(R.string.str_add_to_cart);
                        buttonColorStyle.setVisibility(View.GONE);
                        relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }

                    // automatically choose the product
                    int position = 0;
                    // Stops when the fragment is no longer attached, because the callback needs a
                    // Context for drawables.
                    if (getContext() == null)
                        return;
                    for (com.obreria.android.rest.models.OCAPI.VariationAttributeValue vav : variationValues) {
                        if (vav.getValue().equals(incomingVariantId)) {
                            // Remembers the index of the match so the callback can move that entry
                            // to the front.
                            selectedVariant = position;

                            // Runs after the variant product has been fetched into
                            // variationHashMap. It returns early if the fragment has detached or
                            // the fetch left no entry.
                            Runnable errorOrSuccessRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (getContext() == null)
                                        return;
                                    Product product = variationHashMap.get(incomingVariantId);
                                    if (product == null) {
                                        return;
                                    }
                                    imagePagerAdapter.notifyDataSetChanged();
                                    // getCount() is one past the last page index; ViewPager clamps
                                    // it, so this shows the last image.
                                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                                    try {
                                        // move the selected variant to the front of the list
                                        List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValuesTemp = new ArrayList<>();

                                        // Moves the selected entry to index 0 and keeps the others
                                        // in their order. For example, [A, B, C] with
                                        // selectedVariant 2 becomes [C, A, B]. Both indices are
                                        // then reset to 0 to match the new order.
                                        variationValuesTemp.add(0, variationValues.get(selectedVariant));
                                        variationValues.remove(selectedVariant);
                                        for (int j = 0; j < variationValues.size(); j++) {
                                            variationValuesTemp.add(j + 1, variationValues.get(j));
                                        }
                                        variationValues.clear();
                                        variationValues.addAll(variationValuesTemp);
                                        variationValuesTemp.clear();
                                        initalColorPosition = 0;
                                        selectedVariant = 0;
                                    } catch (Exception ex) {
                                        Timber.e(ex);
                                    }

                                    smallVariantAdapter.notifyDataSetChanged();
                                    smallVariantAdapterNewPicker.notifyDataSetChanged();
                                    dialogVariantAdapter.notifyDataSetChanged();
                                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                                    imagePagerAdapter.notifyDataSetChanged();

                                    if (product.getId() != null) {
                                        textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                                    }

                                    imageViewColorStyleSelected.setBackground(null);

                                    imagePagerAdapter.notifyDataSetChanged();


                                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                                    textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                    textViewColorStyleSelectedLabelName.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                                    textViewColorStyleSelectedLabel.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

                                    if (product.getFirstSwatchImageLink(100) != null) {
                                        Picasso.get()
                                                .load(product.getFirstSwatchImageLink(100))
                                                .transform(new CropCircleTransformation())
                                                .placeholder(R.drawable.imagenotfound)
                                                .into(imageViewColorStyleSelected);
                                    } else {
                                        imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);
                                    }

                                    imageViewColorStyleSelectedLayout.setBackground(getContext().getDrawable(R.drawable.selector_color));

                                    buttonColorStyle.setVisibility(View.GONE);
                                    vibrateHapticExperience();
                                    relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                                    textViewColorStyleOptions.setVisibility(View.INVISIBLE);

                                    shippingPickerPDP.setProduct(product);

                                    updateProductPriceAndPromo(product);


                                    updateAddToBagButton();
                                    buttn_float_addtocart.setText(R.string.str_add_to_cart);
                                    // Marks a variant as chosen and resets the indices to the
                                    // front entry, which is now the selected one.
                                    isVariantSelected = true;
                                    initalColorPosition = 0;
                                    selectedVariant = 0;
                                    smallVariantAdapter.notifyDataSetChanged();
                                    smallVariantAdapterNewPicker.notifyDataSetChanged();
                                    dialogVariantAdapter.notifyDataSetChanged();
                                    imagePagerAdapter.notifyDataSetChanged();
                                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                                    // Set once a preselected variant has been applied.
                                    isFromProductSearch = true;
                                }
                            };
                            // The product is fetched only when it is not cached. If it is already
                            // in variationHashMap, this callback is never run.
                            Product product = variationHashMap.get(incomingVariantId);
                            if (product == null) {
                                OCAPIManager.getProduct(incomingVariantId, variationHashMap, errorOrSuccessRunnable);
                            }

                            break;
                        }
                        position++;
                    }
                }

            }
        }

    }

    /**
     * -1 means nothing is selected yet. After a preselection both fields become 0, the front of
     * the reordered list.
     */
    private int selectedVariant = -1;
    private int initalColorPosition = -1;

    /**
     * Preselects the colour given by incomingVariantColorId, in multivariant mode. Entries are
     * matched by the product id stored in getVariantId, not by the attribute value.
     */
    private void setupColorPostionForPDP() {
        int position = 0;
        if (incomingVariantColorId != null) {
            buttn_float_addtocart.setText(R.string.str_add_to_cart);
            buttonColorStyle.setVisibility(View.GONE);
            relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
            for (com.obreria.android.rest.models.OCAPI.VariationAttributeValue vav : variationValues) {
                if (vav.getVariantId().equals(incomingVariantColorId)) {
                    selectedVariant = position;
                    Runnable errorOrSuccessRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() == null)
                                return;
                            // Uses incomingProduct rather than the entry fetched into
                            // variationHashMap. Without an incoming product, nothing is applied.
                            Product prod = incomingProduct;

                            if (prod == null) {
                                return;
                            }
                            imagePagerAdapter.notifyDataSetChanged();
                            viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                            try {
                                // move the selected variant to the front of the list
                                List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValuesTemp = new ArrayList<>();

                                // Same move-to-front as above. For example, [A, B, C] with
                                // selectedVariant 1 becomes [B, A, C].
                                variationValuesTemp.add(0, variationValues.get(selectedVariant));
                                variationValues.remove(selectedVariant);
                                for (int j = 0; j < variationValues.size(); j++) {
                                    variationValuesTemp.add(j + 1, variationValues.get(j));
                                }
                                variationValues.clear();
                                variationValues.addAll(variationValuesTemp);
                                variationValuesTemp.clear();
                                initalColorPosition = 0;
                                selectedVariant = 0;
                            } catch (Exception ex) {
                                Timber.e(ex);
                            }


                            smallVariantAdapter.notifyDataSetChanged();
                            smallVariantAdapterNewPicker.notifyDataSetChanged();
                            dialogVariantAdapter.notifyDataSetChanged();
                            imagePagerAdapter.notifyDataSetChanged();
                            viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                            if (prod.getId() != null) {
                                textViewItemNumber.setText(String.format("Item #%s", prod.getId()));
                            }

                            imageViewColorStyleSelected.setBackground(null);

                            imagePagerAdapter.notifyDataSetChanged();


                            viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                            textViewColorStyleSelectedLabelName.setText(prod.getColorStyle());
                            textViewColorStyleSelectedLabelName.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                            textViewColorStyleSelectedLabel.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

                            if (prod.getFirstSwatchImageLink(100) != null) {
                                Picasso.get()
                                        .load(prod.getFirstSwatchImageLink(100))
                                        .transform(new CropCircleTransformation())
                                        .placeholder(R.drawable.imagenotfound)
                                        .into(imageViewColorStyleSelected);
                            } else {
                                imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);
                            }

                            // Unlike getContext(), requireContext() throws if the fragment has
                            // detached. The getContext() check at the start of run() guards
                            // against that.
                            imageViewColorStyleSelectedLayout.setBackground(requireContext().getDrawable(R.drawable.selector_color));

                            buttonColorStyle.setVisibility(View.GONE);
                            vibrateHapticExperience();
                            relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                            textViewColorStyleOptions.setVisibility(View.INVISIBLE);

                            shippingPickerPDP.setProduct(prod);
                            updateProductPriceAndPromo(prod);


                            updateAddToBagButton();
                            buttn_float_addtocart.setText(R.string.str_add_to_cart);
                            isVariantSelected = true;
                            initalColorPosition = 0;
                            selectedVariant = 0;
                            smallVariantAdapter.notifyDataSetChanged();
                            smallVariantAdapterNewPicker.notifyDataSetChanged();
                            dialogVariantAdapter.notifyDataSetChanged();
                            imagePagerAdapter.notifyDataSetChanged();
                            viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                            isFromProductSearch = true;

                            // Tells local listeners to close, once the preselected colour has been
                            // applied.
                            Intent intent = new Intent("CLOSE_BUTTON_CLICKED");
                            intent.putExtra("message", "CLOSE_BUTTON_CLICKED");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(intent));
                        }


                    };

                    // When the id is already cached, neither the fetch nor the callback runs, and
                    // only the button and layout state set above applies.
                    Product product = variationHashMap.get(incomingVariantColorId);
                    if (product == null) {
                        OCAPIManager.getProduct(incomingVariantColorId, variationHashMap, errorOrSuccessRunnable);
                        // The callback is run right away as well as being passed to the fetch. The
                        // immediate run relies only on incomingProduct, so the UI updates without
                        // waiting for the request.
                        errorOrSuccessRunnable.run();
                    }
                    break;
                }
                position++;
            }
        }
    }
}
