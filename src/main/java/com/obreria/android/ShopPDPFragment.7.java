package com.obreria.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.Hit;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.MultiVariantResultClass;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.VariationValues;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.VariationAttributeValue;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Product detail screen: keeps color index (selectedVariant), size index (selectedVariantSize) and
 * the loaded variant product in step, and shows a floating add-to-cart button when the matching
 * inline control scrolls out of view.
 */
public class ShopPDPFragment extends BaseFragment {

    private Boolean isMultivariant;
    private RecyclerView rvTemplateButtons;
    private TemplateButtonsAdapter templateButtonsAdapter = new TemplateButtonsAdapter();
    private VariationValues variationValuesObj = new VariationValues();
    private final Rect scrollBounds = new Rect();
    private boolean isAddtoBagDisabled = false;
    private boolean allowFloatingButtons = false;
    private boolean isVariantSelected = false;
    private TextView header_size;
    private List<VariationAttributeValue> sizeValueList = new ArrayList<>();
    private SmallVariantAdapter smallVariantAdapter = new SmallVariantAdapter();
    private SmallVariantAdapterNewPicker smallVariantAdapterNewPicker = new SmallVariantAdapterNewPicker();
    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();
    private ColorStyleDialog colorStyleDialog = new ColorStyleDialog();
    /**
     * Index into variationValues. -1 means no color is selected yet.
     */
    private int selectedVariant = -1;
    /**
     * Index into sizeValueList. -1 means no size is selected yet. Several branches below are
     * skipped while it is -1.
     */
    private int selectedVariantSize = -1;
    private ImagePagerAdapter imagePagerAdapter;

    private LinearLayout linearSize;

    private FancyButton buttn_float_addtocart;
    private FancyButton buttonAddToMyBag;
    private TextView buttonColorStyle;
    private String c_size;
    private ImageView imageViewColorStyleSelected;
    private String incomingVariantColorId;
    private String incomingVariantId;
    private KlarnaOSMView klarnaOsmView;
    private Product mProduct;
    public Product product;
    private RelativeLayout relativeLayoutColorStyleSelected;
    private RelativeLayout relativeLayoutSelectColorStyle;
    private ShippingPickerPDP shippingPickerPDP;
    private TextView textSizeName;
    private TextView textViewColorStyleLabel;
    private TextView textViewColorStyleLabelName;
    private TextView textViewColorStyleOptions;
    private TextView textViewColorStyleSelectedLabelName;
    private TextView textViewItemNumber;
    private ViewPager viewPagerImages;
    private List<VariationAttributeValue> variationValues = new ArrayList<>();
    /**
     * Used as a reverse lookup: a color's value is matched against the entries to recover its id
     * key for the variant search.
     */
    private HashMap<String, String> multivariantHashmap = new HashMap<>();
    private int initalColorPosition = -1;

    /**
     * Builds the horizontal size buttons from the product's size list and restores any size or
     * color that came in with the product.
     */
    private void setupPDP_templateButtons() {
        rvTemplateButtons.setVisibility(View.VISIBLE);
        header_size.setVisibility(View.VISIBLE);
        sizeValueList = product.getSizeList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager
                .HORIZONTAL, false);
        rvTemplateButtons.setLayoutManager(linearLayoutManager);
        templateButtonsAdapter = new TemplateButtonsAdapter();
        rvTemplateButtons.setAdapter(templateButtonsAdapter);
        templateButtonsAdapter.updateData(sizeValueList);

        // Both c_size and variation attributes must be present. Otherwise no size is preselected
        // here and selectedVariantSize keeps its current value.
        if (!(c_size == null) && !(product.getVariationAttributes() == null)) {
            for (int i = 0; i < sizeValueList.size(); i++) {
                if (c_size.equals(sizeValueList.get(i).getValue())) {
                    selectedVariantSize = i;
                    templateButtonsAdapter.notifyDataSetChanged();
                }
            }
        }

        templateButtonsAdapter.notifyDataSetChanged();

        // A variant id passed in means a specific SKU was requested, so its product is resolved at
        // once instead of waiting for a tap.
        if (incomingVariantId != null) {
            if (selectedVariantSize != -1) {
                String varianSize = sizeValueList.get(selectedVariantSize).getValue();
                String findsize = sizeValueList.get(selectedVariantSize).getName();
                if (findsize != null && !findsize.isEmpty()) {
                    textSizeName.setText(findsize);
                }
                getVariantProductId(incomingVariantColorId, varianSize);
                updateAddToBagButton();
            }

        }
        // The handler reads selectedVariantSize after the tap, so the adapter must set that index
        // before calling back.
        templateButtonsAdapter.setClickListener((varianValue) -> {
            if (selectedVariantSize != -1) {
                String findsize = sizeValueList.get(selectedVariantSize).getName();
                if (findsize != null && !findsize.isEmpty()) {
                    textSizeName.setText(findsize);
                }
            }
            // A variant lookup needs both a color and a size. Tapping a size before a color only
            // updates the size label.
            if (selectedVariant != -1 && selectedVariantSize != -1) {
                String findColorId = "";
                for (Map.Entry<String, String> entry : multivariantHashmap.entrySet()) {
                    if (entry.getValue() == variationValues.get(selectedVariant).getValue()) {
                        findColorId = entry.getKey();
                    }
                }
                getVariantProductId(findColorId, sizeValueList.get(selectedVariantSize).getValue());
                updateAddToBagButton();
            }

        });

        // A second pass keyed on the product's own c_size. The last matching index wins, and this
        // can override the match found above.
        for (int i = 0; i < sizeValueList.size(); i++) {
            if (sizeValueList.get(i).getValue().equals(product.getC_size())) {
                selectedVariantSize = i;
            }
        }


        for (int i = 0; i < variationValues.size(); i++) {
            if (variationValues.get(i).getValue().equals(product.getC_variationAttribute())) {
                selectedVariant = i;
            }
        }
        // When nothing matched, the index is still -1 and is passed through as is.
        templateButtonsAdapter.notifyItemChanged(selectedVariantSize);
        smallVariantAdapter.notifyItemChanged(selectedVariant);
    }

    /**
     * Resolves a color id plus size to a concrete variant, then loads that variant's full details
     * and redraws the screen. Two network calls run in sequence, and the progress bar stays up
     * until one of the end paths hides it.
     */
    private void getVariantProductId(String productId, String size) {
        showProgressbar();
        OCAPIManager.getInstance().getVariantSearchResult(product.getMaster().getMasterId(), productId, size,
                variationValuesObj,
                new retrofit2.Callback<MultiVariantResultClass>() {
                    @Override
                    public void onResponse(Call<MultiVariantResultClass> call,
                                           Response<MultiVariantResultClass> response) {
                        // A null body, an error status or null hits all fall back to mProduct. An
                        // empty hit list does nothing here, so the progress bar stays visible on
                        // that path.
                        if (response.body() != null && response.isSuccessful() && response.body().getHits() != null) {
                            if (!response.body().getHits().isEmpty()) {
                                // Only the first hit is used, even if several variants match.
                                String productId = ((Hit) response.body().getHits().get(0)).getProductId();
                                OCAPIManager.getInstance().getProductDetails(productId,
                                        new retrofit2.Callback<com.obreria.android.rest.models.OCAPI.Product>() {
                                            @Override
                                            public void onResponse(Call<com.obreria.android.rest.models.OCAPI.Product> call,
                                                                   Response<com.obreria.android.rest.models.OCAPI.Product> response) {
                                                if (response.isSuccessful() && response.body() != null) {
                                                    // The loaded product is now a specific variant, so
                                                    // the earlier first-color position no longer
                                                    // applies.
                                                    initalColorPosition = -1;
                                                    product = response.body();
                                                    smallVariantAdapter.notifyDataSetChanged();
                                                    dialogVariantAdapter.notifyDataSetChanged();
                                                    smallVariantAdapterNewPicker.notifyDataSetChanged();
                                                    templateButtonsAdapter.notifyItemChanged(selectedVariantSize);
                                                    colorStyleDialog.updateSelected();
                                                    if (product.getId() != null) {
                                                        textViewItemNumber.setText(String.format("Item #%s", product.getId()));

                                                        // SKU tracking fires only when a distinct variant
                                                        // (id different from master id) was loaded.
                                                        if (product.getMaster() != null && product.getMaster().getMasterId() != null &&
                                                                !product.getMaster().getMasterId().equals(product.getId())) {
                                                            AnalyticsManager.getInstance().trackSKU_ixleza(product.getMaster().getMasterId(), product.getId());
                                                        }
                                                    }
                                                    imagePagerAdapter.notifyDataSetChanged();
                                                    // Passing the page count, which is one past the last
                                                    // index, moves the pager to its last page.
                                                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                                                    if (product.getName() != null) {

                                                        textViewColorStyleLabel.setText("Color | Style");
                                                        textViewColorStyleLabelName.setText(product.getColorStyle());
                                                        textViewColorStyleLabelName.setVisibility(View.VISIBLE);

                                                        if (variationValues.size() >= -1) {
                                                            textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                                            if (product.getFirstSwatchImageLink(100) != null && !isMultivariant) {
                                                                Picasso.get().load(product.getFirstSwatchImageLink(100)).fit().placeholder(R.drawable.imagenotfound).into(imageViewColorStyleSelected);
                                                            } else {
                                                                imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);
                                                            }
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
                                                    hideProgressBar();
                                                    // On the non-multivariant path this runs twice, once
                                                    // here and again below.
                                                    updateFirstFiveColor();

                                                    if (!isMultivariant) {
                                                        updateFirstFiveColor();

                                                        // Closes the color dialog, if one is open, by
                                                        // simulating its close button.
                                                        if (colorStyleDialog.imageButtonClose != null) {
                                                            colorStyleDialog.imageButtonClose.callOnClick();
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<com.obreria.android.rest.models.OCAPI.Product> call,
                                                                  Throwable t) {
                                                hideProgressBar();
                                                Timber.w(t);
                                            }
                                        });
                            }

                        } else {
                            hideProgressBar();
                            // Fallback when no variant matched: restore the base product and
                            // disable add-to-bag, so the user has to choose again. Without
                            // mProduct the screen is left unchanged.
                            if (mProduct != null) {
                                product = mProduct;
                                smallVariantAdapter.notifyDataSetChanged();
                                dialogVariantAdapter.notifyDataSetChanged();
                                smallVariantAdapterNewPicker.notifyDataSetChanged();
                                if (product.getId() != null) {
                                    textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                                }
                                shippingPickerPDP.setProduct(product);
                                updateProductPriceAndPromo(product);
                                isVariantSelected = false;
                                isAddtoBagDisabled = true;
                                buttonAddToMyBag.setEnabled(false);
                                buttn_float_addtocart.setText(R.string.str_select_color);
                                buttn_float_addtocart.setVisibility(View.GONE);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MultiVariantResultClass> call, Throwable t) {
                        hideProgressBar();
                        Timber.w(t);
                    }
                });
    }

    /**
     * Returns a new list with the element at the found index moved to the front and the others
     * kept in order. If indexOf finds nothing, the same list instance comes back unchanged.
     * Example: [a,b,c] with a match at 2 gives [c,a,b].
     */
    public static <VariationAttributeValue> List<VariationAttributeValue> rearrange(List<VariationAttributeValue> list, int id) {
        int index = list.indexOf(id);
        if (index >= 0) {
            List<VariationAttributeValue> result = new ArrayList<>(list.size());
            result.add(list.get(index));
            result.addAll(list.subList(0, index));
            result.addAll(list.subList(index + 1, list.size()));
            return result;
        }
        return list;
    }

    /**
     * 200 ms buzz. Silently does nothing when the fragment is detached or the device has no
     * vibrator service.
     */
    private void vibrateHapticExperience() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null) {
            return;
        }
        v.vibrate(200);
    }

    /**
     * Records the picked color and, only if a size is already chosen, looks up the matching
     * variant.
     */
    private void getMultivariantProduct(int pos) {
        selectedVariant = pos;
        if (selectedVariantSize != -1) {
            if (selectedVariant != -1) {
                String findSize = sizeValueList.get(selectedVariantSize).getValue();
                String findColorId = "";
                for (Map.Entry<String, String> entry : multivariantHashmap.entrySet()) {
                    if (entry.getValue() == variationValues.get(selectedVariant).getValue()) {
                        findColorId = entry.getKey();
                    }
                }
                getVariantProductId(findColorId, findSize);
            }
        }
    }

    /**
     * Writes the bitmap into the shared MediaStore image collection, named with the current time.
     * Each call adds a new gallery entry.
     */
    public static Uri getImageUri(Context ctx, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap,
                "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    // Picks the floating button's label and fades it in or out depending on which control is on screen
    private void getViewVisibility() {
        // The branch order sets priority: an unopened color picker first, then an unselected
        // color, then add-to-cart, then the missing size. Multivariant products with a size
        // already chosen and add-to-bag disabled leave the button untouched.
        if (allowFloatingButtons) {
            if (buttonColorStyle.getVisibility() == View.VISIBLE) {
                buttn_float_addtocart.setText(R.string.str_select_color);
                getColorStyleVisibility();
            } else if (relativeLayoutSelectColorStyle.getVisibility() == View.VISIBLE && !isVariantSelected) {
                buttn_float_addtocart.setText(R.string.str_select_color);
                getColorSelectorStyleVisibility();
            } else if (!isAddtoBagDisabled) {
                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                getAddToBagVisibility();
            } else if (isMultivariant) {
                if (selectedVariantSize == -1) {
                    buttn_float_addtocart.setText(R.string.select_size);
                    getsizeButtonVisibility();
                }
            } else {
                buttn_float_addtocart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getLocalVisibleRect returns false when the view is fully scrolled off, and only then does
     * the floating button fade in. Any partly or fully visible state fades it out, so both inner
     * branches do the same thing.
     */
    private void getsizeButtonVisibility() {
        // scrollBounds is a shared field that each of these checks overwrites, so it is only valid
        // right after the call.
        if (linearSize.getLocalVisibleRect(scrollBounds)) {
            if (linearSize.getLocalVisibleRect(scrollBounds) &&
                    scrollBounds.height() >= linearSize.getHeight()) {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            } else {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            }
        } else {
            // The GONE check keeps repeated scroll callbacks from restarting the fade-in while it
            // is already shown.
            if (buttn_float_addtocart.getVisibility() == View.GONE) {
                fadeInAnimation(buttn_float_addtocart);
            }
        }
    }

    /**
     * Same visibility rule as the size check, applied to the inline add-to-bag button.
     */
    private void getAddToBagVisibility() {
        if (buttonAddToMyBag.getLocalVisibleRect(scrollBounds)) {
            if (buttonAddToMyBag.getLocalVisibleRect(scrollBounds) &&
                    scrollBounds.height() >= buttonAddToMyBag.getHeight()) {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            } else {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            }
        } else {
            if (buttn_float_addtocart.getVisibility() == View.GONE) {
                fadeInAnimation(buttn_float_addtocart);
            }
        }
    }

    /**
     * Same visibility rule, applied to the color/style button.
     */
    private void getColorStyleVisibility() {
        if (buttonColorStyle.getLocalVisibleRect(scrollBounds)) {
            if (buttonColorStyle.getLocalVisibleRect(scrollBounds) &&
                    scrollBounds.height() >= buttonColorStyle.getHeight()) {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            } else {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            }
        } else {
            if (buttn_float_addtocart.getVisibility() == View.GONE) {
                fadeInAnimation(buttn_float_addtocart);
            }
        }
    }

    /**
     * Same visibility rule, applied to the color selector block.
     */
    private void getColorSelectorStyleVisibility() {
        if (relativeLayoutSelectColorStyle.getLocalVisibleRect(scrollBounds)) {
            if (relativeLayoutSelectColorStyle.getLocalVisibleRect(scrollBounds) &&
                    scrollBounds.height() >= relativeLayoutSelectColorStyle.getHeight()) {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            } else {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            }
        } else {
            if (buttn_float_addtocart.getVisibility() == View.GONE) {
                fadeInAnimation(buttn_float_addtocart);
            }
        }
    }

    /**
     * Same visibility rule, applied to the selected color/style row.
     */
    private void getColorSelectorStyleDropDownVisibility() {
        if (relativeLayoutColorStyleSelected.getLocalVisibleRect(scrollBounds)) {
            if (relativeLayoutColorStyleSelected.getLocalVisibleRect(scrollBounds) &&
                    scrollBounds.height() >= relativeLayoutColorStyleSelected.getHeight()) {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            } else {
                if (buttn_float_addtocart.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(buttn_float_addtocart);
                }
            }
        } else {
            if (buttn_float_addtocart.getVisibility() == View.GONE) {
                fadeInAnimation(buttn_float_addtocart);
            }
        }
    }

    /**
     * 300 ms fade. The view becomes GONE only when the animation ends, so it still reads VISIBLE
     * while fading.
     */
    void fadeOutAnimation(final View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(0f);
            }
        });
        fadeOut.start();
    }

    /**
     * The view is made VISIBLE at alpha 0 when the animation starts, so it does not flash at full
     * opacity before the fade begins.
     */
    void fadeInAnimation(final View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(300);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0f);
            }
        });
        fadeIn.start();
    }


    /**
     * Shows the Klarna on-site messaging widget when it is enabled in preferences, and hides it
     * otherwise.
     */
    private void loadOSMView(String priceText) {
        if (PreferencesManager.getInstance().isKlarnaEnabled()) {
            klarnaOsmView.setVisibility(View.VISIBLE);
            klarnaOsmView.setClientId("YOUR_KLARNA_CLIENT_ID");
            klarnaOsmView.setPlacementKey("credit-promotion-auto-size");
            klarnaOsmView.setHostActivity(getActivity());
            klarnaOsmView.setTheme(KlarnaTheme.LIGHT);
            klarnaOsmView.setEnvironment(KlarnaEnvironment.PRODUCTION);

            // The purchase amount is sent in minor units. A price that does not parse is logged
            // and sent as 0.
            long price = 0;
            try {
                // Example: "12.50" becomes 1250. Any fraction left after multiplying is truncated
                // by longValue.
                price = Double.valueOf(Double.parseDouble(priceText) * 100).longValue();
            } catch (Exception e) {
                Timber.e(e);
            }
            klarnaOsmView.setPurchaseAmount(price);

            // The callback's error may be null, so a fixed message is logged instead.
            klarnaOsmView.render(error -> Timber.e(error != null ? error.getMessage() : "Klarna error"));
        } else {
            klarnaOsmView.setVisibility(View.GONE);
        }
    }
}
