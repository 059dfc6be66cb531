package com.obreria.android;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.custom.TextViewLinkHandler;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.FloatingVisibilityResponse;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import kotlin.Unit;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShopPDPFragment extends BaseFragment {

    private static boolean isFragmentInstanceAdded;

    private boolean allowFloatingButtons = false;
    private boolean isVariantSelected = false;

    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValues = new ArrayList<>();
    private HashMap<String, Product> variationHashMap = new HashMap<>();

    private SmallVariantAdapter smallVariantAdapter = new SmallVariantAdapter();
    private SmallVariantAdapterNewPicker smallVariantAdapterNewPicker = new SmallVariantAdapterNewPicker();


    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();

    private ColorStyleDialog colorStyleDialog = new ColorStyleDialog();


    private int selectedVariant = -1;
    private ArrayList<LinearLayout> initialColorSetup = new ArrayList<>();
    private int initalColorPosition = -1;
    private LoaderGif progressBar;
    public Product product;
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager viewPagerImages;

    private ProductRecommendationsLayout recommendationLayout;
    private ProductRecommendationsLayout recommendationLayout2;

    private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener;


    TextViewLinkHandler linkHandler;
    private TextView textViewProp65;
    private ImageView imageViewProp65;
    private TextView discountTextView;
    private TextView boltDiscountView;
    private TextView boltPriceView;
    private TextView currentDiscountView;
    private TextView currentPriceView;
    private TextView boltSizeView;
    private TextView currentSizeView;
    private ViewGroup saveMore;

    private FancyButton buttn_float_addtocart;
    private FancyButton buttonAddToMyBag;
    private TextView buttonColorStyle;
    private RelativeLayout layout_float_top;
    private NestedScrollView scrollView;
    private final Rect scrollBounds = new Rect();

    private TextView textViewItemNumber;
    private TextView textViewColorStyleLabel;
    private TextView textViewColorStyleLabelName;
    private TextView textViewColorStyleOptions;
    private TextView textViewColorStyleSelectedLabel;
    private TextView textViewColorStyleSelectedLabelName;
    private RelativeLayout relativeLayoutColorStyleSelected;
    private LinearLayout moreButtonLayout;
    private LinearLayout imageViewColorStyleSelectedLayout;
    private ImageView imageViewColorStyleSelected;
    private ImageView imageViewColorStyleSelected1;
    private ImageView imageViewColorStyleSelected2;
    private ImageView imageViewColorStyleSelected3;
    private ImageView imageViewColorStyleSelected4;

    private Boolean isMultivariant;



    private void getPDPRecommendations() {
        if (product == null) {
            Timber.w("Tried to get recommendations from unset product");
            return;
        }
        // Two placements are requested independently, each filling its own layout when it returns.
        // Without a product, nothing is requested.
        ObreriaRecommendations.INSTANCE.getRecommendations("app-pdp-one", product, recommendation -> {
            recommendationLayout.setRecommendations(recommendation);
            return Unit.INSTANCE;
        });

        ObreriaRecommendations.INSTANCE.getRecommendations("app-pdp-two", product, recommendation -> {
            recommendationLayout2.setRecommendations(recommendation);
            return Unit.INSTANCE;
        });
    }

    private void decideFloatingButton(){
        ObreriaRestClient.getService()
                .getFloatingButtonVisibility()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {

                        String body = NetworkUtilitiesKt.getResponseString(response);

                        // An empty or null body is treated as an error and keeps the floating
                        // buttons off. A true flag turns them on and installs the scroll handling.
                        // A false flag leaves the previous state untouched.
                        if(!StringUtils.isNullOrEmpty(body)){
                            Gson gson = new Gson();
                            FloatingVisibilityResponse floatingVisibilityResponse = gson.fromJson(body, FloatingVisibilityResponse.class);

                            // The flag is a boxed Boolean, so it is unboxed when tested.
                            Boolean visibility = floatingVisibilityResponse.getResponse().getIsFloatingButtonOn();
                            if(visibility){
                                allowFloatingButtons = true;
                                startFloatingFunctionality();
                            }
                        }else{
                            allowFloatingButtons = false;
                            Timber.e("floating button error: %s", NetworkUtilitiesKt.getErrorString(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        allowFloatingButtons = false;
                        Timber.w(t);
                    }
                });
    }

    private ShippingPickerPDP shippingPickerPDP;

    private void startFloatingFunctionality(){

        // If the color/style button is already hidden, a variant was chosen before the flag
        // arrived. Visibility is evaluated once now rather than waiting for the first scroll.
        if(buttonColorStyle.getVisibility() == View.GONE){
            getViewVisibility();
        }



        scrollView.getHitRect(scrollBounds);
        // When the page scrolls below the top, the back-to-top bar fades in; when it returns to
        // the top, the bar fades out. Visibility is checked first so an animation is not restarted
        // when the bar is already in the target state. Floating views are re-evaluated on every
        // scroll event.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 0) {

                if (layout_float_top.getVisibility() == View.GONE) {
                    fadeInAnimation(layout_float_top);
                }



                getViewVisibility();

            }else{
                if (layout_float_top.getVisibility() == View.VISIBLE) {
                    fadeOutAnimation(layout_float_top);
                }
                getViewVisibility();
            }
        });


        layout_float_top.setOnClickListener(view -> scrollView.smoothScrollTo(0, 0, 0));


        buttn_float_addtocart.setOnClickListener(view -> {

            // The floating button's label decides its action, matched on lower-cased text. A label
            // containing "color" opens the color/style picker, one containing "size" scrolls to
            // the top, and any other label adds to the bag. Changing the label strings changes
            // this routing.
            if(buttn_float_addtocart.getText().toLowerCase().contains("color")){
                buttonColorStyle.performClick();
            }else if(buttn_float_addtocart.getText().toLowerCase().contains("size")){
                // No size control is opened here. The user is scrolled back to the top of the page
                // to choose.
                scrollView.smoothScrollTo(0,0);

            }else{
                buttonAddToMyBag.performClick();
            }

        });


    }



    private void shareFromPDP() {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(product.getName())
                .setContentDescription(product.getShortDescription())
                .setContentImageUrl(product.getFirstImageLink());

        LinkProperties linkProperties = new LinkProperties();
        // All three platform URLs point to the same search page for the product id.
        String canonicalLink = "https://www.fabricstore.example/search?q="+product.getId();
        linkProperties.addControlParameter("$canonical_url",canonicalLink);
        linkProperties.addControlParameter("$ios_url", "https://www.fabricstore.example/search?q="+product.getId());
        linkProperties.addControlParameter("$android_url", "https://www.fabricstore.example/search?q="+product.getId());


        // Sharing happens only after the short link is created. On error the message is logged and
        // no share sheet opens.
        buo.generateShortUrl(getContext(), linkProperties, (url, error) -> {
            if (error != null) {
                Timber.e(error.getMessage());
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            shareIntent.putExtra(Intent.EXTRA_TITLE, product.getName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_product_message_body) + "\n\n" + url+"\n\n"+product.getName());
            startActivity(Intent.createChooser(shareIntent,null));
            AnalyticsManager.getInstance().logEvent("share_pdp","pdp share","share button click", product.getName()); // share_pdp
        });
    }

    @Override
    public void onDestroy() {
        // Listeners are unregistered before the superclass teardown so no callbacks reach this
        // fragment after destruction.
        unregisterPreferenceListener();
        unregisterReceiverColor();
        ObreriaRecommendations.INSTANCE.dispose();
        // The static instance flag is cleared only when the ConstructorIO feature is enabled.
        if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()){
            isFragmentInstanceAdded = false;
        }
        super.onDestroy();
    }
    void registerPreferenceListener() {
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }
    void unregisterPreferenceListener() {
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    private void updateBoltAndSave(Product product) {
        // Every field used below must be present and bolt-and-save must be true. Otherwise both
        // the discount label and the save-more block are hidden, so no stale values from an
        // earlier variant stay visible.
        if (product == null || product.getcBoltAndSave() == null || !product.getcBoltAndSave() || product.getcBoltSize() == null || product.getcBoltSavings() == null || product.getcArticleUOM() == null || (product.getcPromoPrice() == null && product.getcRegPrice() == null)) {
            discountTextView.setVisibility(View.GONE);
            saveMore.setVisibility(View.GONE);
            return;
        }

        String unitOfMeas = product.getcArticleUOM().toLowerCase(Locale.ROOT);
        // "ea" units show no unit word. Any other unit is lower-cased and pluralised with "s", so
        // "YD" becomes "yds".
        String uom = "ea".equals(unitOfMeas) ? "" : unitOfMeas + "s";
        // The per-cut tier covers everything below a full bolt. A bolt size of 15 shows "1 - 14
        // yds", and the bolt tier shows "15  yds".
        currentSizeView.setText(String.format(Locale.ROOT, "1 - %d  %s", product.getcBoltSize() - 1, uom));
        boltSizeView.setText(String.format(Locale.ROOT, "%d  %s", product.getcBoltSize(), uom));

        // The percent sign becomes a space before parsing, so "20%" parses as 20. Text that still
        // fails to parse counts as 0, which leaves the bolt price equal to the current price.
        Double boltSavings = StringsKt.toDoubleOrNull(product.getcBoltSavings().replace('%', ' '));
        if (boltSavings == null) {
            boltSavings = 0.0;
        }

        // The promo price wins over the regular price. The guard above ensures at least one of
        // them is non-null.
        String currentPriceStr = product.getcPromoPrice() != null ? product.getcPromoPrice() : product.getcRegPrice();
        // An unparseable price becomes 0.0 rather than hiding the section. The section is shown
        // with zero values.
        Double currentPriceD = StringsKt.toDoubleOrNull(currentPriceStr);
        if (currentPriceD == null) {
            currentPriceD = 0.0;
        }

        Double regPriceD = StringsKt.toDoubleOrNull(product.getcRegPrice());
        if (regPriceD == null) {
            regPriceD = 0.0;
        }


        // Bolt price is the current price cut by the bolt percent. Example: current 10.00 with
        // "20%" savings gives 8.00.
        double boltPriceD = currentPriceD - ((boltSavings / 100) * currentPriceD);//reduce by percent entered
        // Discounts are against the regular price, with the sign flipped so a cheaper price reads
        // as positive. Example: regular 12.50 and current 10.00 give round(-20) * -1 = 20.
        long currentDiscountPercent = Math.round(((currentPriceD - regPriceD) / regPriceD) * 100) * -1l;
        // With the same numbers, a bolt price of 8.00 gives round(-36) * -1 = 36.
        long boltDiscountPercent = Math.round(((boltPriceD - regPriceD) / regPriceD) * 100) * -1l;

        currentPriceView.setText(String.format(Locale.ROOT, "$%.2f %s.", currentPriceD, unitOfMeas));
        boltPriceView.setText(String.format(Locale.ROOT, "$%.2f %s.", boltPriceD, unitOfMeas));

        currentDiscountView.setText(String.format(Locale.ROOT, "%d%%", currentDiscountPercent));
        boltDiscountView.setText(String.format(Locale.ROOT, "%d%%", boltDiscountPercent));


        saveMore.setVisibility(View.VISIBLE);
    }

    void updateProp65(){
        if(product != null){
            if (product.getcProp65Chemical() != null){
                // The warning is requested only when the product names a chemical and the account
                // is in California. In every other case the views are left as they are.
                if(AccountManager.getInstance().isInCalifornia()){
                    String chemicalName = product.getcProp65Chemical();
                    OCAPIManager.getInstance().getProp65ChemicalHarm(chemicalName, new OCAPIManager.OnProp65ChemicalHarmReceivedListener() {
                        @Override
                        public void onProp65ChemicalHarmReceived(String chemicalHarm) {
                            // The warning is built as HTML so the link is clickable through
                            // linkHandler. The text and icon become visible only after the
                            // chemical-harm lookup returns.
                            String htmlLink = "<a href='http://www.P65Warnings.ca.gov'>www.P65Warnings.ca.gov</a>";
                            String htmlText = "WARNING: This product can expose you to chemicals including "+chemicalName+", which is known to the State of California to cause "
                                    +chemicalHarm+". For more information go to "+htmlLink+".";
                            textViewProp65.setText(Html.fromHtml(htmlText));
                            textViewProp65.setMovementMethod(linkHandler);
                            textViewProp65.setVisibility(View.VISIBLE);
                            imageViewProp65.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }

        }

    }

    void setInitialColorPalleteView() {
        // The "more" control appears only when there are more than five variation values, because
        // five swatches are shown inline.
        if(variationValues.size()>5  ){
            moreButtonLayout.setVisibility(View.VISIBLE);
        }else {
            moreButtonLayout.setVisibility(View.GONE);

        }
        setInitialColorSetup(imageViewColorStyleSelectedLayout);


    }

    void updateProductDetailsOnInitialColorClicked(final int position) {
        selectedVariant=position;

        // variationValues.get(position) throws if position is outside the list. Callers must pass
        // an index that is in range.
        if (variationValues != null && variationValues.get(position) != null) {
            if (variationHashMap.get(variationValues.get(selectedVariant).getValue()) == null) {
                // Variant not loaded yet: fetch it, then retry
                showProgressbar();
                // The variant's product is fetched into variationHashMap. The callback then
                // re-enters this method with the same position, which now takes the loaded branch.
                OCAPIManager.getProduct(variationValues.get(selectedVariant).getValue(), variationHashMap, new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        updateProductDetailsOnInitialColorClicked(position);
                    }
                });

            } else {
                if (variationHashMap.get(variationValues.get(selectedVariant).getValue()) != null) {

                    vibrateHapticExperience();
                    // The fragment's product switches to the selected variant. Everything below,
                    // including price, shipping, the add-to-bag state and images, is refreshed
                    // from it.
                    product = getSelectedProduct();
                    smallVariantAdapter.notifyDataSetChanged();
                    smallVariantAdapterNewPicker.notifyDataSetChanged();
                    dialogVariantAdapter.notifyDataSetChanged();
                    colorStyleDialog.updateSelected();
                    // The item number and the SKU tracking run only when the variant has an id.
                    // Tracking fires only for single-variant products whose master id differs from
                    // the variant id.
                    if (product.getId() != null) {
                        textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                        if (!isMultivariant) {
                            if (product.getMaster() != null) {
                                String itemNumber = product.getMaster().getMasterId();
                                if (itemNumber != null && !itemNumber.equals(product.getId())) {
                                    AnalyticsManager.getInstance().trackSKU_ixleza(itemNumber, product.getId());
                                }
                            }
                        }
                    }
                    imagePagerAdapter.notifyDataSetChanged();



                    if (product.getName() != null) {

                        textViewColorStyleLabel.setText("Color | Style");
                        textViewColorStyleLabelName.setText(variationHashMap.get(variationValues.get(selectedVariant).getValue()).getColorStyle());
                        textViewColorStyleLabelName.setVisibility(View.VISIBLE);

                        if (variationValues.size() >= -1) {

                            textViewColorStyleSelectedLabelName.setText(variationHashMap.get(variationValues.get(selectedVariant).getValue()).getColorStyle());
                            textViewColorStyleSelectedLabelName.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                            textViewColorStyleSelectedLabel.setTypeface(FontFactory.getInstance().getAvenirNextRegular());


                            // Once a variant is chosen, the generic color/style button is hidden
                            // and the selected-variant row is shown in its place.
                            buttonColorStyle.setVisibility(View.GONE);


                            relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                        }
                    }
                    textViewColorStyleOptions.setVisibility(View.INVISIBLE);
                    shippingPickerPDP.setProduct(product);
                    updateProductPriceAndPromo(product);
                    updateAddToBagButton();
                    buttn_float_addtocart.setText(R.string.str_add_to_cart);
                    // Marks that the user has picked a variant. The floating button label is reset
                    // to add-to-cart before visibility is recomputed.
                    isVariantSelected = true;
                    getViewVisibility();
                    imagePagerAdapter.notifyDataSetChanged();
                    if (!isMultivariant) {
                        // For single-variant products, the pager is moved to the item index equal
                        // to the adapter count after the refresh.
                        viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                    }
                }
            }
        }


    }

    void setInitialColorSetup(LinearLayout layout) {


        try {
            // Highlighting applies only after an initial color position has been set. The matching
            // layout gets the selected background and all others the deselected one.
            if (initalColorPosition >= 0){
                for (int i = 0; i < initialColorSetup.size(); i++) {
                    if (initialColorSetup.get(i).equals(layout)) {
                        initialColorSetup.get(i).setBackground(getContext().getDrawable(R.drawable.selector_color));
                    } else {
                        initialColorSetup.get(i).setBackground(getContext().getDrawable(R.drawable.deselector_color));
                    }

                }
            }

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void showProgressbar() {
        // The progress bar is shown only when it exists and is not already showing, so repeated
        // calls are harmless.
        if (progressBar != null){
            if (!progressBar.isShowing()) {
                progressBar.show();
            }
        }

    }

    private void hideProgressBar() {
        // Dismissal errors are logged rather than thrown. The dialog may already be detached when
        // an async callback hides it.
        try{
            if (progressBar != null){
                if (progressBar.isShowing()) {
                    progressBar.dismiss();

                }
            }
        }catch (Exception e){
            Timber.e(e);
        }
    }
    /**
     * Fills the five inline swatches from the first five variation values, using 100-wide images
     * cropped to circles. A null value hides its slot, and a value without an image shows the
     * not-found image.
     */
    void updateFirstFiveColor(){

        try{
            if (variationValues != null && variationValues.size() > 0) {
                if (variationValues.get(0) != null) {
                    if (variationValues.get(0).getImage() != null) {
                        Picasso.get().load(variationValues.get(0).getImage().getDisBaseLink(100)).transform((new CropCircleTransformation())).placeholder(R.drawable.placeholder).into(imageViewColorStyleSelected);
                    } else {
                        imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);
                    }

                } else {
                    imageViewColorStyleSelected.setVisibility(View.INVISIBLE);
                }

                // With fewer than five values, get() throws here or in a later slot. The catch
                // below logs the exception, leaving the remaining slots as they were. The progress
                // bar is still hidden afterwards.
                if (variationValues.get(1) != null) {
                    if (variationValues.get(1).getImage() != null) {
                        Picasso.get().load(variationValues.get(1).getImage().getDisBaseLink(100)).transform(new CropCircleTransformation()).placeholder(R.drawable.placeholder).into(imageViewColorStyleSelected1);
                    } else {
                        imageViewColorStyleSelected1.setImageResource(R.drawable.imagenotfound);
                    }

                } else {
                    imageViewColorStyleSelected1.setVisibility(View.INVISIBLE);
                }

                if (variationValues.get(2) != null) {
                    if (variationValues.get(2).getImage() != null) {
                        Picasso.get().load(variationValues.get(2).getImage().getDisBaseLink(100)).transform((new CropCircleTransformation())).placeholder(R.drawable.placeholder).into(imageViewColorStyleSelected2);
                    } else {
                        imageViewColorStyleSelected2.setImageResource(R.drawable.imagenotfound);
                    }

                } else {
                    imageViewColorStyleSelected2.setVisibility(View.INVISIBLE);
                }

                if (variationValues.get(3) != null) {
                    if (variationValues.get(3).getImage() != null) {
                        Picasso.get().load(variationValues.get(3).getImage().getDisBaseLink(100)).transform((new CropCircleTransformation())).placeholder(R.drawable.placeholder).into(imageViewColorStyleSelected3);
                    } else {
                        imageViewColorStyleSelected3.setImageResource(R.drawable.imagenotfound);
                    }

                } else {
                    imageViewColorStyleSelected3.setVisibility(View.INVISIBLE);
                }

                if (variationValues.get(4) != null) {
                    if (variationValues.get(4).getImage() != null) {
                        Picasso.get().load(variationValues.get(4).getImage().getDisBaseLink(100)).transform((new CropCircleTransformation())).placeholder(R.drawable.placeholder).into(imageViewColorStyleSelected4);
                    } else {
                        imageViewColorStyleSelected4.setImageResource(R.drawable.imagenotfound);
                    }

                } else {
                    imageViewColorStyleSelected4.setVisibility(View.INVISIBLE);
                }
            }


        }catch (Exception e) {
            Timber.e(e);
        }

        hideProgressBar();

    }


}
