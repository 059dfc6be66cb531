package com.obreria.android;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bazaarvoice.bvandroidsdk.BazaarException;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.MenuItemLayout;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.custom.TextViewLinkHandler;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SweepstakesResponseCallback;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import timber.log.Timber;

public class ShopPDPFragment extends BaseFragment {

    private TextView badgeFinalSaleView;

    private ViewPager viewPagerImages;
    private ScrollingPagerIndicator pagerIndicator;
    private ImagePagerAdapter imagePagerAdapter;
    private TextView textViewName;
    private LinearLayout linearLayoutBrand;
    private TextView textViewBrandBy;
    private TextView textViewBrand;
    private LinearLayout reviewTopLayout;
    private ImageView star1, star2, star3, star4, star5;
    private TextView textViewWriteReview;
    private TextView textViewRating;
    private TextView textViewNumberOfRatings;
    private TextView textViewItemNumber;
    private TextView textViewZoom;

    private RelativeLayout relativeLayoutSelectColorStyle;
    private TextView textViewColorStyleLabel;
    private TextView textViewColorStyleLabelName;
    private TextView textViewColorStyleOptions;
    private RecyclerView recyclerViewColorStyle;
    private TextView buttonColorStyle;

    private RelativeLayout relativeLayoutColorStyleSelected;
    private TextView textViewColorStyleSelectedLabel;
    private TextView textViewColorStyleSelectedLabelName;
    private FancyButton buttonAddToMyBag;
    private ImageView imageViewColorStyleSelected, imageViewColorStyleSelected1, imageViewColorStyleSelected2, imageViewColorStyleSelected3, imageViewColorStyleSelected4;
    private LinearLayout imageViewColorStyleSelectedLayout, imageViewColorStyleSelected1Layout, imageViewColorStyleSelected2Layout, imageViewColorStyleSelected3Layout, imageViewColorStyleSelected4Layout;
    private LinearLayout moreButtonLayout;
    private TextView moreColors;

    private RelativeLayout relativeLayoutPriceQty;
    private TextView textViewPrice;
    private TextView textViewOldPrice;
    private TextView textViewPromo1;
    private TextView textViewQtyLabel;
    private CheckBox checkBoxQty;
    private TextView textViewQtyError;

    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private View viewLine4;

    private LinearLayout linearLayoutMessaging;
    private TextView textViewMessaging;
    private TextView textViewMessagingDetails;

    private ShippingPickerPDP shippingPickerPDP;

    private FancyButton buttn_float_addtocart;
    private FancyButton buttonOrderASwatch;
    private RelativeLayout layout_float_top;


    public Product product;

    private Button buttonShare;
    private ImageView share;

    private int pagerImagePosition = 0;

    private CheckBox checkBoxDescription;
    private LinearLayout linearLayoutDescription;
    private TextView textViewDescription;
    private TextView textViewDescriptionReadMore;

    private LinearLayout prop65Layout;
    private ImageView imageViewProp65;
    private TextView textViewProp65;

    private LinearLayout linearLayoutGuidesParent;
    private CheckBox checkBoxGuides;
    private LinearLayout linearLayoutGuides;
    private TextView textViewGuides;

    private CheckBox checkBoxShipping;
    private LinearLayout linearLayoutShipping;
    private TextView textViewShipping;


    private CheckBox checkBoxReviews;
    private LinearLayout linearLayoutReviews;
    private LinearLayout reviewsLayout;
    private TextView noReviewsTextView;
    private RecyclerView reviewsRecyclerView;
    private FancyButton writeReviewButton;

    // Reviews
    private ProgressBar starProgressBar5;
    private ProgressBar starProgressBar4;
    private ProgressBar starProgressBar3;
    private ProgressBar starProgressBar2;
    private ProgressBar starProgressBar1;
    private TextView starCount5;
    private TextView starCount4;
    private TextView starCount3;
    private TextView starCount2;
    private TextView starCount1;

    // All reviews link
    private MenuItemLayout allReviewsMenu;

    private ProductRecommendationsLayout recommendationLayout;
    private ProductRecommendationsLayout recommendationLayout2;

    private TextView discountApplyView;
    private TextView discountMessage;
    private TextView textSizeName;

    private NestedScrollView scrollView;

    private KlarnaOSMView klarnaOsmView;

    private Location selectedLocation;

    private LoaderGif progressBar;

    private RecyclerView rvTemplateButtons;

    private TextView discountTextView;
    private TextView boltSizeView;
    private TextView currentSizeView;
    private TextView boltPriceView;
    private TextView currentPriceView;
    private TextView boltDiscountView;
    private TextView currentDiscountView;
    private ViewGroup saveMore;
    private TextView header_size;
    private LinearLayout linearSize;

    private LinearLayout btn_pdpdiscountapply;
    private LinearLayout specialDiscountLayout;

    private int colorPrimaryRed;
    private int colorWhite;
    private int colorHighlightRed;

    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValues = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate without attaching to the container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_shop_pdp, container, false);

        rvTemplateButtons = view.findViewById(R.id.rvTemplateButtons);
        linearSize = view.findViewById(R.id.linearSize);
        header_size = view.findViewById(R.id.header_size);
        textSizeName = view.findViewById(R.id.textSizeName);
        buttn_float_addtocart = view.findViewById(R.id.floatadd);
        layout_float_top = view.findViewById(R.id.floattop);
        textViewName = view.findViewById(R.id.textViewName);
        progressBar = new LoaderGif(getContext());

        linearLayoutBrand = view.findViewById(R.id.linearLayoutBrand);
        textViewBrandBy = view.findViewById(R.id.textViewBrandBy);
        textViewBrand = view.findViewById(R.id.textViewBrand);
        reviewTopLayout = view.findViewById(R.id.reviewTopLayout);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        star5 = view.findViewById(R.id.star5);
        textViewWriteReview = view.findViewById(R.id.textViewWriteReview);
        textViewRating = view.findViewById(R.id.textViewRating);
        textViewNumberOfRatings = view.findViewById(R.id.textViewNumberOfRatings);
        textViewItemNumber = view.findViewById(R.id.textViewItemNumber);
        viewPagerImages = view.findViewById(R.id.viewPagerImages);
        pagerIndicator = view.findViewById(R.id.pagerIndicator);
        textViewZoom = view.findViewById(R.id.textViewZoom);

        relativeLayoutSelectColorStyle = view.findViewById(R.id.relativeLayoutSelectColorStyle);
        textViewColorStyleLabel = view.findViewById(R.id.textViewColorStyleLabel);
        textViewColorStyleLabelName = view.findViewById(R.id.textViewColorStyleLabelName);
        textViewColorStyleOptions = view.findViewById(R.id.textViewColorStyleOptions);
        recyclerViewColorStyle = view.findViewById(R.id.recyclerViewColorStyle);
        buttonColorStyle = view.findViewById(R.id.buttonColorStyle);


        relativeLayoutColorStyleSelected = view.findViewById(R.id.relativeLayoutColorStyleSelected);
        textViewColorStyleSelectedLabel = view.findViewById(R.id.textViewColorStyleSelectedLabel);
        textViewColorStyleSelectedLabelName = view.findViewById(R.id.textViewColorStyleSelectedLabelName);
        textViewColorStyleSelectedLabelName.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
        textViewColorStyleSelectedLabel.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

        imageViewColorStyleSelected = view.findViewById(R.id.imageViewColorStyleSelected);
        imageViewColorStyleSelected1 = view.findViewById(R.id.imageViewColorStyleSelected1);
        imageViewColorStyleSelected2 = view.findViewById(R.id.imageViewColorStyleSelected2);
        imageViewColorStyleSelected3 = view.findViewById(R.id.imageViewColorStyleSelected3);
        imageViewColorStyleSelected4 = view.findViewById(R.id.imageViewColorStyleSelected4);

        imageViewColorStyleSelectedLayout = view.findViewById(R.id.imageViewColorStyleSelectedLayout);
        imageViewColorStyleSelected1Layout = view.findViewById(R.id.imageViewColorStyleSelected1Layout);
        imageViewColorStyleSelected2Layout = view.findViewById(R.id.imageViewColorStyleSelected2Layout);
        imageViewColorStyleSelected3Layout = view.findViewById(R.id.imageViewColorStyleSelected3Layout);
        imageViewColorStyleSelected4Layout = view.findViewById(R.id.imageViewColorStyleSelected4Layout);

        // The order here sets the indexes 0 to 4 that the five swatch click listeners below pass
        // on, so it must match the order of initialColorSetup.
        firstFiveImages.add(imageViewColorStyleSelected);
        firstFiveImages.add(imageViewColorStyleSelected1);
        firstFiveImages.add(imageViewColorStyleSelected2);
        firstFiveImages.add(imageViewColorStyleSelected3);
        firstFiveImages.add(imageViewColorStyleSelected4);

        moreButtonLayout = view.findViewById(R.id.moreButtonLayout);
        moreColors = view.findViewById(R.id.moreButton);


        relativeLayoutPriceQty = view.findViewById(R.id.relativeLayoutPriceQty);
        textViewPrice = view.findViewById(R.id.textViewPrice);
        textViewOldPrice = view.findViewById(R.id.textViewOldPrice);
        textViewPromo1 = view.findViewById(R.id.textViewPromo1);
        textViewQtyLabel = view.findViewById(R.id.textViewQtyLabel);
        checkBoxQty = view.findViewById(R.id.checkBoxQty);
        viewLine1 = view.findViewById(R.id.viewLine1);
        linearLayoutMessaging = view.findViewById(R.id.linearLayoutMessaging);
        textViewMessaging = view.findViewById(R.id.textViewMessaging);
        textViewMessagingDetails = view.findViewById(R.id.textViewMessagingDetails);
        viewLine2 = view.findViewById(R.id.viewLine2);
        viewLine3 = view.findViewById(R.id.viewLine3);
        shippingPickerPDP = view.findViewById(R.id.shippingPicker);
        buttonAddToMyBag = view.findViewById(R.id.buttonAddToMyBag);
        textViewQtyError = view.findViewById(R.id.textViewQtyError);
        buttonOrderASwatch = view.findViewById(R.id.buttonOrderASwatch);
        viewLine4 = view.findViewById(R.id.viewLine4);
        buttonShare = view.findViewById(R.id.buttonShare);

        share = view.findViewById(R.id.share);

        checkBoxDescription = view.findViewById(R.id.checkBoxDescription);
        linearLayoutDescription = view.findViewById(R.id.linearLayoutDescription);
        textViewDescription = view.findViewById(R.id.textViewDescription);
        prop65Layout = view.findViewById(R.id.prop65Layout);
        imageViewProp65 = view.findViewById(R.id.imageViewProp65);
        textViewProp65 = view.findViewById(R.id.textViewProp65);
        textViewDescriptionReadMore = view.findViewById(R.id.textViewDescriptionReadMore);
        linearLayoutGuidesParent = view.findViewById(R.id.linearLayoutGuidesParent);
        checkBoxGuides = view.findViewById(R.id.checkBoxGuides);
        linearLayoutGuides = view.findViewById(R.id.linearLayoutGuides);
        textViewGuides = view.findViewById(R.id.textViewGuides);
        checkBoxShipping = view.findViewById(R.id.checkBoxShipping);
        linearLayoutShipping = view.findViewById(R.id.linearLayoutShipping);
        textViewShipping = view.findViewById(R.id.textViewShipping);
        checkBoxReviews = view.findViewById(R.id.checkBoxReviews);
        linearLayoutReviews = view.findViewById(R.id.linearLayoutReviews);
        reviewsLayout = view.findViewById(R.id.reviewsLayout);
        noReviewsTextView = view.findViewById(R.id.noReviewsTextView);

        starProgressBar5 = view.findViewById(R.id.starProgressBar5);
        starProgressBar4 = view.findViewById(R.id.starProgressBar4);
        starProgressBar3 = view.findViewById(R.id.starProgressBar3);
        starProgressBar2 = view.findViewById(R.id.starProgressBar2);
        starProgressBar1 = view.findViewById(R.id.starProgressBar1);
        starCount5 = view.findViewById(R.id.starCount5);
        starCount4 = view.findViewById(R.id.starCount4);
        starCount3 = view.findViewById(R.id.starCount3);
        starCount2 = view.findViewById(R.id.starCount2);
        starCount1 = view.findViewById(R.id.starCount1);

        allReviewsMenu = view.findViewById(R.id.allReviewsMenu);
        recommendationLayout = view.findViewById(R.id.recommendationLayout);
        recommendationLayout2 = view.findViewById(R.id.recommendationLayout2);

        discountApplyView = view.findViewById(R.id.discount_apply);
        discountMessage = view.findViewById(R.id.discount_message);
        discountApplyView.setPaintFlags(discountApplyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        specialDiscountLayout = view.findViewById(R.id.special_discount_layout);
        btn_pdpdiscountapply = view.findViewById(R.id.btn_discnt_apply);

        specialDiscountLayout.setVisibility(View.GONE);

        // Same slot order as firstFiveImages: index i in one list is the layout wrapping image i
        // in the other.
        initialColorSetup.add(imageViewColorStyleSelectedLayout);
        initialColorSetup.add(imageViewColorStyleSelected1Layout);
        initialColorSetup.add(imageViewColorStyleSelected2Layout);
        initialColorSetup.add(imageViewColorStyleSelected3Layout);
        initialColorSetup.add(imageViewColorStyleSelected4Layout);

        imageViewColorStyleSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A slot only reacts once its image has a drawable, so empty slots beyond the
                // number of colors do nothing when tapped.
                if(firstFiveImages.get(0).getDrawable() != null){
                    // The position is stored before the helpers run, and all three calls use the
                    // same index as this slot.
                    initalColorPosition = 0;
                    setInitialColorSetup(imageViewColorStyleSelectedLayout);
                    updateProductDetailsOnInitialColorClicked(0);
                    getMultivariantProduct(0);
                }
            }
        });

        imageViewColorStyleSelected1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(firstFiveImages.get(1).getDrawable() != null){
                    initalColorPosition = 1;
                    setInitialColorSetup(imageViewColorStyleSelected1Layout);
                    updateProductDetailsOnInitialColorClicked(1);
                    getMultivariantProduct(1);
                }
            }
        });

        imageViewColorStyleSelected2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(firstFiveImages.get(2).getDrawable() != null){
                    initalColorPosition = 2;
                    setInitialColorSetup(imageViewColorStyleSelected2Layout);
                    updateProductDetailsOnInitialColorClicked(2);
                    getMultivariantProduct(2);
                }
            }
        });

        imageViewColorStyleSelected3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(firstFiveImages.get(3).getDrawable() != null){
                    initalColorPosition = 3;
                    setInitialColorSetup(imageViewColorStyleSelected3Layout);
                    updateProductDetailsOnInitialColorClicked(3);
                    getMultivariantProduct(3);
                }
            }
        });

        imageViewColorStyleSelected4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(firstFiveImages.get(4).getDrawable() != null){
                    initalColorPosition = 4;
                    setInitialColorSetup(imageViewColorStyleSelected4Layout);
                    updateProductDetailsOnInitialColorClicked(4);
                    getMultivariantProduct(4);
                }
            }
        });

        // BOLT views
        discountTextView = view.findViewById(R.id.discountTextView);
        saveMore = view.findViewById(R.id.saveMore);


        currentSizeView = view.findViewById(R.id.save_more_current_size);
        boltSizeView = view.findViewById(R.id.save_more_bolt_size);
        currentPriceView = view.findViewById(R.id.save_more_current_price);
        boltPriceView = view.findViewById(R.id.save_more_bolt_price);
        badgeFinalSaleView = view.findViewById(R.id.badgeFinalSale);
        boltDiscountView = view.findViewById(R.id.save_more_bolt_discount);
        currentDiscountView = view.findViewById(R.id.save_more_current_discount);

        reviewsRecyclerView = view.findViewById(R.id.reviewsRecyclerView);
        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        reviewsRecyclerView.setAdapter(reviewAdapter);

        // Scroller view
        scrollView = view.findViewById(R.id.shopPDPscroll);
        klarnaOsmView = view.findViewById(R.id.klarnaOsmView);

        textViewRating.setPaintFlags(textViewRating.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewMessagingDetails.setPaintFlags(textViewMessagingDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        buttonShare.setPaintFlags(buttonShare.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewDescriptionReadMore.setPaintFlags(textViewDescriptionReadMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        checkBoxDescription.setOnClickListener(toggleTarget);
        checkBoxGuides.setOnClickListener(toggleTarget);
        checkBoxShipping.setOnClickListener(toggleTarget);
        checkBoxReviews.setOnClickListener(toggleTarget);
        textViewDescriptionReadMore.setOnClickListener(toggleMaxLines);
        colorPrimaryRed = ContextCompat.getColor(getContext(), R.color.primaryRed);
        colorWhite = ContextCompat.getColor(getContext(), R.color.white);
        colorHighlightRed = ContextCompat.getColor(getContext(), R.color.highlightRed);

        // Keys are matched as exact strings; the DINP key holds a non-breaking space, so a plain
        // space would not match it.
        prop65Chemicals.put("lead", "cancer and birth defects or other reproductive harm");
        prop65Chemicals.put("formaldehyde", "cancer");
        prop65Chemicals.put("crystalline silica", "cancer");
        prop65Chemicals.put("vinyl chloride", "cancer");
        prop65Chemicals.put("wood dust", "cancer");
        prop65Chemicals.put("titanium dioxide", "cancer");
        prop65Chemicals.put("di (2-ethylhexyl) phthalate (DEHP)", "cancer");
        prop65Chemicals.put("diisononyl\u00a0phthalate (DINP)", "cancer");
        prop65Chemicals.put("mercury", "birth defects or other reproductive harm");

        // The user's store is refreshed even with no product; the closest store is refreshed only
        // when a product is shown.
        AccountManager.getInstance().updateMyStore();
        if (product != null) {
            AccountManager.getInstance().updateClosestStore();

            if (product.getName() != null) {
                textViewName.setText(product.getName());
            }

            if (product.getBrand() != null) {
                linearLayoutBrand.setVisibility(View.VISIBLE);
                textViewBrand.setText(product.getBrand());
                textViewBrand.setPaintFlags(textViewBrand.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }


            // A null or zero average counts as "no rating": the write-review prompt is shown and
            // all stars are drawn empty.
            if (product.getcBvAverageRating() != null && product.getcBvAverageRating() > 0) {
                ViewFactory.fillStarsForReviewRating(getContext(), star1, star2, star3, star4, star5,
                        product.getcBvAverageRating());
                // One decimal place, e.g. 4.25 is shown as "4.3".
                textViewRating.setText(String.format("%.1f", product.getcBvAverageRating()));
            } else {
                textViewWriteReview.setVisibility(View.VISIBLE);
                textViewRating.setVisibility(View.GONE);
                ViewFactory.fillStarsForReviewRating(getContext(), star1, star2, star3, star4, star5, 0.0F);
            }

            // The review count is a string, so zero is tested as the text "0", not numerically.
            if (product.getcBvReviewCount() != null && !product.getcBvReviewCount().equals("0")) {
                textViewNumberOfRatings.setText(
                        String.format("(%s)", product.getcBvReviewCount())
                );
            } else {
                textViewNumberOfRatings.setVisibility(View.GONE);
            }

            if (product.getId() != null) {
                // Shown as e.g. "Item #12345".
                textViewItemNumber.setText(String.format("Item #%s", product.getId()));
            }

            imagePagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
            viewPagerImages.setAdapter(imagePagerAdapter);
            pagerIndicator.attachToPager(viewPagerImages);
            // Set the indicator dots after the indicator is attached, then restore the saved image
            // position.
            imagePagerAdapter.updateDots();
            viewPagerImages.setCurrentItem(pagerImagePosition);
            viewPagerImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Track the last viewed image position
                    Map eventData = getSelectedProduct().getEventInfo();
                    eventData.put("site_section", "shopping");
                    // The position is stored as a string, e.g. 2 becomes "2".
                    eventData.put("Position", ""+position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });



            share.setOnClickListener(v -> shareFromPDP());

            textViewBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRequest searchRequest = new SearchRequest();
                    searchRequest.setSearchTerm(product.getBrand());
                    searchRequest.setSearchType(0);

                    SearchFragment searchFragment = new SearchFragment();
                    searchFragment.setSearchRequest(searchRequest);
                    searchFragment.beginSearchWithoutClick();
                }
            });

            textViewZoom.setOnClickListener(zoomDialog.onClickListener);
            // Master products have variations, so the floating button asks for a color first;
            // single products go straight to add to cart.
            if (product.isMaster()) {
                getVariations(product.getId());

                buttn_float_addtocart.setText(R.string.str_select_color);
                // The label shows how many entries variationValues holds at this moment.
                String counter = "" + variationValues.size();
                textViewColorStyleSelectedLabelName.setText(Html.fromHtml(counter));
                textViewColorStyleSelectedLabelName.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                textViewColorStyleSelectedLabel.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

                buttonColorStyle.setOnClickListener(colorStyleDialog.onClickListener);
                moreButtonLayout.setOnClickListener(colorStyleDialog.onClickListener);

            } else {
                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                buttonColorStyle.setVisibility(View.GONE);
            }

            updateProductPriceAndPromo(product);
            setInitialColorPalleteView();
            textViewQtyLabel.setText(product.getQtyLabel());

            ShopQtyDialog.OnQtySelectedListener qtySelectedListener = new ShopQtyDialog.OnQtySelectedListener() {
                @Override
                public void qtySelected(int qty) {
                    checkBoxQty.setText(String.format("%s", qty));
                    updateQtyMessage(qty);
                }
            };

            checkBoxQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox acts as a dropdown trigger, so its checked state is cleared on
                    // every tap.
                    checkBoxQty.setChecked(false);
                    // The checkbox text must hold a whole number; both listeners here always write
                    // it from an int.
                    Integer selectedQty = Integer.valueOf(checkBoxQty.getText().toString());
                    if (getSelectedProduct() != null) {
                        // The dropdown only opens when a selected product is present.
                        ViewFactory.initQuantityDropdown(getContext(), getSelectedProduct(), selectedQty, shippingPickerPDP, qtySelectedListener);
                    }
                }
            });


            shippingPickerPDP.setProduct(product);
            shippingPickerPDP.shippingPickedListener = new ShippingPickerPDP.OnShippingPickedListener() {
                @Override
                public void shippingPicked() {
                    // Changing between shipping and pickup resets the quantity to that mode's
                    // minimum, since minimums can differ by mode.
                    int qty = getSelectedProduct().getQtyMin(shippingPickerPDP.shipToHome());
                    checkBoxQty.setText(String.valueOf(qty));
                    updateQtyMessage(qty);
                }

                @Override
                public void shippingStatus(int status, Product productToCheckStatus) {
                    updateAnalytics(productToCheckStatus, status);
                }
            };


            TextView textViewChangeStore = view.findViewById(R.id.textViewChangeStore);
            textViewChangeStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add to bag stays disabled while the locator dialog is open; its closing
                    // callback turns it back on.
                    buttonAddToMyBag.setEnabled(false);
                    ShopLocatorDialog.show(
                            getActivity(),
                            getContext(),
                            selectedLocation,
                            getSelectedProduct(),
                            locationSelectedListener,
                            null,false, true, new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                    buttonAddToMyBag.setEnabled(true);
                                }
                            });

                    AnalyticsManager.getInstance().logEvent("pdp_changepickupstore", "PDP Interaction", "Change Store Click", product.getName());
                }
            });

            shippingPickerPDP.changeStoreListener = new ShippingPickerPDP.OnChangeStoreListener() {
                @Override
                public void onSelectStoreClicked() {
                    // Reuses the change-store click handler, so both entry points disable the
                    // button and log the same event.
                    textViewChangeStore.performClick();
                }
            };


            if (product.getMaxQuantityMessage() != null) {
                linearLayoutMessaging.setVisibility(View.VISIBLE);
                textViewMessaging.setText(product.getMaxQuantityMessage());
            }
            // A null flag is treated like false: no non-discountable notice is added.
            if (product.getcNondiscountable() != null) {
                if (product.getcNondiscountable()) {
                    linearLayoutMessaging.setVisibility(View.VISIBLE);

                    String fullMessage = "";
                    if (product.getMaxQuantityMessage() != null) {
                        // The max-quantity message, when present, is kept on its own line above
                        // the non-discountable notice, e.g. "Limit 5\n<notice>".
                        fullMessage = product.getMaxQuantityMessage() + "\n";
                    }
                    fullMessage = String.format("%s%s", fullMessage, getString(R.string.shop_messaging_nondiscountable));
                    textViewMessaging.setText(fullMessage);

                    textViewMessagingDetails.setVisibility(View.VISIBLE);
                    textViewMessagingDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HelpCenterContentFragment helpCenterContentFragment = new HelpCenterContentFragment();
                            helpCenterContentFragment.contentId = "exclusions";
                            NavigationManager.getInstance().slideUp(helpCenterContentFragment);
                        }
                    });
                }
            }


            // Read more stays hidden unless the posted measurement below finds the text too long.
            textViewDescriptionReadMore.setVisibility(View.GONE);
            if (product.getShortDescription() != null) {
                // Links are stripped from the description. The lazy match removes each <a
                // ...>...</a> pair on its own instead of everything from the first to the last
                // link.
                String description = product.getShortDescription().replaceAll("<a.*?</a>", "");
                Spanned html = Html.fromHtml(description, null, new OCAPIUtils.TagHandler());
                // The HTML is parsed twice: the first pass turns escaped tags into real markup,
                // the second renders it.
                textViewDescription.setText(Html.fromHtml(html.toString(), null, new OCAPIUtils.TagHandler()));
                if(null != product.getcArticleUOM()) {
                    // Yard-sold items with a pack count get the bolt-size line appended, which
                    // replaces the text set above.
                    if (product.getcArticleUOM().equals("YD") && product.getcEachInPack() != null) {
                        // "(each_in_pack)" in the stored template is replaced with the pack count
                        // as an integer, e.g. 12.0 becomes "12".
                        String boltPropertyWithValues = PreferencesManager.getInstance().getString("BOLT_SIZE_MESSAGE", "")
                                .replaceAll("\\(each_in_pack\\)", Integer.toString(product.getcEachInPack().intValue()));
                        textViewDescription.setText(Html.fromHtml(description
                                + "<ul>"
                                + "<li>" + boltPropertyWithValues + "</li>" + "<ul>", null, new OCAPIUtils.TagHandler()));
                    }
                }
                // Posted because the line count is only known after layout.
                textViewDescription.post(new Runnable() {
                    @Override
                    public void run() {
                        // The limit is lifted first so getLineCount measures the full text, not a
                        // previous cap.
                        textViewDescription.setMaxLines(Integer.MAX_VALUE);
                        // Collapse to 9 lines when the text is longer, or always when a Prop 65
                        // chemical applies to a California user, so the warning stays visible near
                        // the top.
                        if (textViewDescription.getLineCount() > 9 ||
                                (product.getcProp65Chemical() != null && AccountManager.getInstance().isInCalifornia())) {
                            textViewDescription.setMaxLines(9);
                            textViewDescriptionReadMore.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            updateProp65();

            // guides
            if (product.getcDocuments() != null && product.getcDocuments().size() > 0
                    && product.getcDocumentsTitles() != null && product.getcDocumentsTitles().size() > 0
                    && product.getcDocuments().size() == product.getcDocumentsTitles().size()) {

                List<String> links = new ArrayList<>();
                for (int i = 0; i < product.getcDocuments().size(); i++) {
                    links.add(String.format("<a href=\"%s\">%s</a>", product.getcDocuments().get(i), product.getcDocumentsTitles().get(i)));
                }

                // Links use the normal text color instead of the default link color.
                textViewGuides.setLinkTextColor(textViewGuides.getTextColors());
                // An empty paragraph between links spaces them apart, e.g. two guides become
                // "<a..>A</a><p></p><a..>B</a>".
                textViewGuides.setText(Html.fromHtml(TextUtils.join("<p></p>", links)));
                linearLayoutGuidesParent.setVisibility(View.VISIBLE);
                textViewGuides.setMovementMethod(new TextViewLinkHandler() {
                    @Override
                    public void onLinkClick(String url) {
                        // Guide links open through OCAPIUtils rather than the default link
                        // handling.
                        OCAPIUtils.startLinkIntent(url, true);
                    }
                });
            }


            // Both content callbacks hide the indicator, so it does not stay visible after a
            // failure.
            showLoadingIndicator();

            OCAPIUtils.getShippingAndReturnsContent(product, new OCAPIUtils.ContentListener() {
                @Override
                public void contentReceived(String content) {
                    textViewShipping.setText(Html.fromHtml(content));
                    hideLoadingIndicator();
                }

                @Override
                public void onContentFailure() {
                    // On failure the section is left empty rather than showing stale text.
                    textViewShipping.setText("");
                    hideLoadingIndicator();
                }
            });

            textViewShipping.setMovementMethod(linkHandler);


            // The swatch button only appears when a swatch id is set, the lookup succeeds, and the
            // swatch is in stock.
            if (product.getcSwatch() != null && !product.getcSwatch().isEmpty()) {
                OCAPIManager.getInstance().getProductDetails(product.getcSwatch(), new Callback<Product>() {
                    @Override
                    public void onResponse(Call<Product> call, Response<Product> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Product swatchProduct = response.body();
                            // Only a positive available-to-sell count shows the swatch button.
                            if (swatchProduct.getInventory().getAts().intValue() > 0) {
                                String regPrice = swatchProduct.getcRegPrice();
                                if (regPrice != null) {
                                    // Avoids adding a second "$" when the price string already has
                                    // one, e.g. "$1.99" vs "1.99".
                                    if (OCAPIUtils.checkOnly$SymbolAvailable(regPrice)) {
                                        buttonOrderASwatch.setText("ORDER A SWATCH " + regPrice);
                                    } else {
                                        buttonOrderASwatch.setText("ORDER A SWATCH " + "$" + regPrice);
                                    }
                                }
                                buttonOrderASwatch.setVisibility(View.VISIBLE);
                                // The swatch is added with quantity 1.
                                ViewFactory.initAddToBagButton(buttn_float_addtocart, buttonOrderASwatch, swatchProduct, 1, null, new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Product> call, Throwable t) {
                        Timber.w(t);
                    }
                });
            }

            // Runs after the shipping picker and quantity listeners are set up.
            updateAddToBagButton();

        }

        writeReviewButton = view.findViewById(R.id.writeReviewButton);
        View.OnClickListener reviewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is stopped and the button re-enabled in both callbacks, so a failed
                // check does not leave it spinning.
                writeReviewButton.startSpinner();

                BazaarVoiceManager.getInstance().checkSweepstakesRequired(
                        product.getId(),
                        new SweepstakesResponseCallback() {
                            @Override
                            public void onSuccess(Boolean sweepstakesRequired) {
                                WriteReviewFragment writeReviewFragment = new WriteReviewFragment();
                                writeReviewFragment.sweepstakesRequired = sweepstakesRequired;
                                writeReviewFragment.productID = product.getId();
                                writeReviewFragment.productName = product.getName();
                                NavigationManager.getInstance().slideUp(writeReviewFragment);
                                writeReviewButton.stopSpinner();
                                writeReviewButton.setEnabled(true);
                            }

                            @Override
                            public void onFailure(BazaarException e) {
                                DialogManager.getInstance().showMessage(
                                        null,
                                        getString(R.string.bazzar_voice_failure_msg_write_review),
                                        "Okay",
                                        false,
                                        0,
                                        true,
                                        null);
                                writeReviewButton.stopSpinner();
                                writeReviewButton.setEnabled(true);
                                Timber.w(e);
                            }
                        });
            }
        };

        // Reviews are fetched only when a product is set; the listeners below are attached either
        // way.
        if(product != null) {
            getReviews();
        }

        writeReviewButton.setOnClickListener(reviewClick);
        textViewWriteReview.setOnClickListener(reviewClick);

        reviewTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expand the reviews section first so it has a height before scrolling to it.
                if (!checkBoxReviews.isChecked()) {
                    checkBoxReviews.performClick();
                }

                // The rectangle is in the reviews layout's own coordinates, covering its whole
                // area.
                Rect rect = new Rect(0, 0, linearLayoutReviews.getWidth(), linearLayoutReviews.getHeight());
                linearLayoutReviews.requestRectangleOnScreen(rect, false);
            }
        });

        getPDPRecommendations();
        decideFloatingButton();


        // The discount banner is only considered when non-discountable is explicitly false; with
        // null or true it stays hidden as set in the layout setup.
        if (product != null && product.getcNondiscountable() != null && !product.getcNondiscountable()) {
        if (product.getcEnableApproachingDiscountMessaging() != null && product.getcEnableApproachingDiscountMessaging()) {
            specialDiscountLayout.setVisibility(View.VISIBLE);
            // Renders as "<message> when you apply code <b>CODE</b>", with the code in bold.
            discountMessage.setText(Html.fromHtml(product.getcApprocahingDiscountCouponMessage() + " when you apply code <b>" + product.getcApprocahingDiscountCouponCode() + "</b>"));
        } else {
            specialDiscountLayout.setVisibility(View.GONE);
        }
    }
        btn_pdpdiscountapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Nothing happens without a non-empty coupon code; the request hides the
                    // progress bar in both of its result callbacks.
                    if(product.getcApprocahingDiscountCouponCode() != null && !product.getcApprocahingDiscountCouponCode().equals("")) {
                        showProgressbar();
                        OCAPIManager.getInstance().addCouponToBasket( product.getcApprocahingDiscountCouponCode(), new Runnable() {
                            @Override
                            public void run() {
                                showProgressbar();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                            }
                        },true);
                    }
            }
        });

        // These analytics calls run even when no product is set.
        AnalyticsManager.getInstance().trackViewItemEvent_Ixleza(product);
        AnalyticsManager.getInstance().trackProductScreen_ixleza();

        return view;
    }

}
