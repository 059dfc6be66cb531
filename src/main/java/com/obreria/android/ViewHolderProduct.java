/*
 * Binds one product card inside a RecyclerView, filling an image pager with dot pagination, name,
 * prices, rating stars, promotional tags and an add-to-bag or options button from a Product plus
 * either a listing source (a ProductSearchHit or a Constructor Result) or a RecommendationItem.
 * Every public bindData overload forwards to the ten-argument bindData, which fetches theme colors
 * and calls resetView so a recycled holder starts blank, then fills the views from the product.
 * The holder keeps the bound product and the selected image index in fields; the pager's page
 * listener writes that index and the two click listeners read it when they open the product page
 * through ShopPDPFragment.addInstance and report click events. Tags are collected into a list in
 * priority order, and setTagVisibility shows only the first one or two, depending on whether the
 * product is new. setPosition is called separately to set the item's margins by its place in the
 * list.
 */
package com.obreria.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.recommendations.model.RecommendationItem;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductSearchHit;
import com.obreria.android.utilities.ConstructorEvents;
import com.obreria.android.utilities.ConstructorSearchManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.obreria.android.utilities.plp.ClickableViewPager;
import com.obreria.android.utilities.plp.InstaDotView;
import com.squareup.picasso.Picasso;

import io.constructor.data.model.common.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Holds every child view of one product card, found once in the constructor and reused each time
 * the holder is bound to another product.
 */
public class ViewHolderProduct extends RecyclerView.ViewHolder {
    private View view;
    /**
     * Index of the pager page last selected, clamped to the dot count by the page listener; the
     * click listeners pass it to the product page and add one to it when the product has a video
     * and the index is above zero, e.g. index 2 becomes 3.
     */
    private int imagePosition = 0;
    /**
     * Upper-case feature names from the fixed list in bindData that the product carries; cleared
     * and rebuilt on each bind with a non-null product, in the fixed list's order rather than the
     * product's.
     */
    private ArrayList<String> productFeatureList = new ArrayList<>();


    // VIEWS
    private RelativeLayout topLayout;
    private TextView textViewTagOnlineOnly;
    private TextView textViewTagFeature1;
    private TextView textViewTagShipsFree;
    private ClickableViewPager pager;
    private InstaDotView instaDotView;
    private TextView textViewTagVideo;
    private ImageView imageViewTagExclusive;
    private TextView textViewTagExclusive;
    private TextView textViewBadgeText;
    private ImageView imageViewPromoCalloutImage;
    private TextView textViewProduct;
    private TextView textViewPrice;
    private TextView textViewOldPrice;
    private TextView textViewPrice2;
    private TextView textViewOldPrice2;
    private TextView badgeFinalSaleView;
    private TextView textViewPromo;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView ratingCountTextView;
    private FancyButton buttonAdd;
    private Button buttonMore;
    private LinearLayout priceLayout;
    private LinearLayout bottomButtonLayout;
    private RelativeLayout paginationView;
    private LinearLayout recPriceLayout;
    private LinearLayout productInfo;


    /**
     * Theme colors read from resources at the start of every bindData; resetView paints prices
     * with colorPrimary, which is still 0 before the first bind.
     */
    private int colorPrimary;
    private int colorPrimaryRed;
    /**
     * Last non-null product bound; hasVideo and getImageCount read this field rather than a
     * parameter, and a bind with a null product leaves it unchanged.
     */
    private Product product;

    /**
     * Looks up each child view once. In the DSOF environment, tag texts and background colors come
     * from PreferencesManager, falling back to built-in text and to the color resource read as a
     * string; Color.parseColor throws IllegalArgumentException if the resulting value is not a
     * color it can parse.
     */
    public ViewHolderProduct(View view) {
        super(view);
        this.view = view;
        topLayout = view.findViewById(R.id.topLayout);
        textViewTagOnlineOnly = view.findViewById(R.id.textViewTagOnlineOnly);
        textViewTagFeature1 = view.findViewById(R.id.textViewTagFeature1);
        textViewTagShipsFree = view.findViewById(R.id.textViewTagShipsFree);
        pager = view.findViewById(R.id.pager);
        instaDotView = view.findViewById(R.id.instadot);
        textViewTagVideo = view.findViewById(R.id.textViewTagVideo);
        imageViewTagExclusive = view.findViewById(R.id.imageViewTagExclusive);
        textViewTagExclusive = view.findViewById(R.id.textViewTagExclusive);
        textViewBadgeText = view.findViewById(R.id.textViewBadgeText);

        imageViewPromoCalloutImage = view.findViewById(R.id.imageViewPromoCalloutImage);
        textViewProduct = view.findViewById(R.id.textViewProduct);
        textViewPrice = view.findViewById(R.id.textViewPrice);
        textViewOldPrice = view.findViewById(R.id.textViewOldPrice);
        textViewPrice2 = view.findViewById(R.id.textViewPrice2);
        textViewOldPrice2 = view.findViewById(R.id.textViewOldPrice2);
        badgeFinalSaleView = view.findViewById(R.id.badgeFinalSale);
        textViewPromo = view.findViewById(R.id.textViewPromo);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        star5 = view.findViewById(R.id.star5);
        ratingCountTextView = view.findViewById(R.id.ratingCountTextView);
        buttonAdd = view.findViewById(R.id.buttonAdd);
        buttonMore = view.findViewById(R.id.buttonMore);
        priceLayout = view.findViewById(R.id.priceLayout);
        bottomButtonLayout = view.findViewById(R.id.bottomButtonLayout);
        paginationView = view.findViewById(R.id.paginationView);
        recPriceLayout = view.findViewById(R.id.recPriceLayout);
        productInfo = view.findViewById(R.id.productInfo);

        // set texts on tags
        if (OCAPIRestClient.isDSOFEnvironment()) {
            textViewTagOnlineOnly.setText(PreferencesManager.getInstance().getString("PLP_FLG_ONLINE_EXCLUSIVE_TEXT", "Online Exclusive"));
            textViewTagShipsFree.setText(PreferencesManager.getInstance().getString("PLP_FLG_FREE_SHIPPING_TEXT", "Free Shipping"));
            textViewTagExclusive.setText(PreferencesManager.getInstance().getString("PLP_FLG_OBRERIA_EXCLUSIVE_TEXT", "OBRERIA Exclusive"));

            //set Background
            textViewTagOnlineOnly.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance().getString("PLP_FLG_ONLINE_EXCLUSIVE_COLOR", view.getContext().getResources().getString(R.color.promoBadgeBlack))));
            textViewTagShipsFree.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance().getString("PLP_FLG_FREE_SHIPPING_COLOR", view.getContext().getResources().getString(R.color.promoBadgeBlack))));
            textViewTagExclusive.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance().getString("PLP_FLG_OBRERIA_EXCLUSIVE_COLOR", view.getContext().getResources().getString(R.color.promoBadgeOrange))));
            textViewBadgeText.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance().getString("PLP_FLG_BADGE_TEXT_COLOR", view.getContext().getResources().getString(R.color.promoBadgeRed))));
            textViewTagFeature1.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance().getString("PLP_FLG_PRODUCT_FEATURE_BADGE_COLOR", view.getContext().getResources().getString(R.color.promoBadgeBlack))));
        }
    }

    /**
     * Puts the card in its blank state before each bind: every tag and the promo image hidden,
     * texts emptied, price colors back to primary after a promo may have made them red, Add
     * visible and More hidden, and both price layouts hidden until bindData chooses one.
     */
    void resetView() {
        textViewTagFeature1.setVisibility(View.GONE);
        textViewTagOnlineOnly.setVisibility(View.GONE);
        textViewTagShipsFree.setVisibility(View.GONE);
        textViewTagVideo.setVisibility(View.GONE);
        imageViewTagExclusive.setVisibility(View.GONE);
        textViewTagExclusive.setVisibility(View.GONE);
        textViewBadgeText.setVisibility(View.GONE);
        imageViewPromoCalloutImage.setVisibility(View.GONE);
        textViewProduct.setText("");
        textViewPrice.setText("");
        textViewPrice.setTextColor(colorPrimary);
        textViewPrice2.setText("");
        textViewPrice2.setTextColor(colorPrimary);
        textViewOldPrice.setText("");
        textViewOldPrice2.setText("");
        textViewPromo.setText("");
        textViewPromo.setVisibility(View.GONE);
        buttonAdd.setVisibility(View.VISIBLE);
        buttonMore.setVisibility(View.GONE);
        priceLayout.setVisibility(View.GONE);
        recPriceLayout.setVisibility(View.GONE);
    }

    /**
     * Search-hit entry point: no recommendation item, not a wishlist or product page, and the
     * options button stays shown.
     */
    public void bindData(final RecyclerView.ViewHolder viewHolder, final ProductSearchHit psh, final Product product, final String analyticsListName, final boolean forceOptions,
                         final Location location, final Runnable r) {
        bindData(viewHolder, psh, null, product, analyticsListName, false, forceOptions, location, false, r);
    }

    /**
     * Recommendation entry point: forces option handling, has no location and no click callback,
     * and keeps the options button shown.
     */
    public void bindData(final RecyclerView.ViewHolder viewHolder, final RecommendationItem item, final Product product, final String analyticsListName, boolean isPDP) {
        bindData(viewHolder, null, item, product, analyticsListName, isPDP, true, null, false, null);
    }

    /**
     * Same as the recommendation overload above, except the caller decides whether the button bar,
     * pagination and product info are hidden.
     */
    public void bindData(final RecyclerView.ViewHolder viewHolder, final RecommendationItem item, final Product product, final String analyticsListName, boolean isPDP, boolean hideOptionsButton) {
        bindData(viewHolder, null, item, product, analyticsListName, isPDP, true, null, hideOptionsButton, null);
    }

    /**
     * Linear scan with case-insensitive equality; returns false for an empty list, and a null
     * element throws NullPointerException because equalsIgnoreCase is called on it.
     */
    private boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Constructor search entry point with the same defaults as the ProductSearchHit overload; the
     * Result is passed as itemData.
     */
    public void bindData(final RecyclerView.ViewHolder viewHolder, final Result result, final Product product, final String analyticsListName, final boolean forceOptions,
                         final Location location, final Runnable r) {
        bindData(viewHolder, result, null, product, analyticsListName, false, forceOptions, location, false, r);
    }

    /**
     * Main binder. Any non-null itemData selects the listing layout with price row, tags and
     * ratings; only a ProductSearchHit or Result also supplies a name and final-sale flag. With
     * null itemData the card uses the recommendation layout with recPriceLayout. A non-null
     * location without forceOptions skips the personalization step, and r runs only when the card
     * body is tapped, not the image pager.
     */
    public void bindData(final RecyclerView.ViewHolder viewHolder, final Object itemData, final RecommendationItem item, final Product product, final String analyticsListName, boolean isWishListOrPdp, final boolean forceOptions,
                         final Location location, boolean hideOptionsButton, final Runnable r) {
        final Context context = viewHolder.itemView.getContext();
        colorPrimary = ContextCompat.getColor(context, R.color.primary);
        colorPrimaryRed = ContextCompat.getColor(context, R.color.primaryRed);
        // Tags to show, in priority order; setTagVisibility later shows only the first one or two,
        // so the order of the adds below decides which tags win.
        final List<TextView> listTags = new ArrayList<>();

        // Adapter for this bind's images. Its NEW tag is inflated from layout_plp_image on first
        // use with no parent view, then given its text, the same 0.8 alpha as the other tags and,
        // in DSOF, a configurable background color.
        final ViewPagerAdapter vpa = new ViewPagerAdapter() {
            @Override
            public void setUpNewTag() {
                if (getNewTag() == null) {
                    setNewTag((TextView) ((LayoutInflater) Application.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_plp_image, null).findViewById(R.id.tagNewView));
                }
                getNewTag().setText("NEW");

                if(OCAPIRestClient.isDSOFEnvironment()){
                    getNewTag().setBackgroundColor(Color.parseColor(PreferencesManager.getInstance().getString("PLP_FLG_NEW_COLOR", ViewHolderProduct.this.view.getContext().getResources().getString(R.color.primaryGreen))));
                }

                getNewTag().setAlpha(0.8f);
                getNewTag().setVisibility(View.VISIBLE);
            }
        };

        // Compact mode hides the button bar, dot pagination and product info, leaving the image
        // pager.
        if (hideOptionsButton) {
            bottomButtonLayout.setVisibility(View.GONE);
            paginationView.setVisibility(View.GONE);
            productInfo.setVisibility(View.GONE);
        } else {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            paginationView.setVisibility(View.VISIBLE);
            productInfo.setVisibility(View.VISIBLE);
        }

        // Opens the product page when the card body is tapped. Order matters: the image index gets
        // one added when hasVideo is true and it is above zero, the Constructor click is tracked
        // as a browse or search result by the static browse flag, the caller's Runnable runs, then
        // the product page opens with a 1-based list position (adapter position 3 is sent as 4)
        // and recommendation tracking follows. Does nothing when no product was bound.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product != null) {
                    if (hasVideo() && imagePosition > 0) {
                        imagePosition += 1;
                    }
                    if (PreferencesManager.getInstance().isConstructorIOFeatureEnable() && ConstructorSearchManager.isBrowseQuery) {
                        ConstructorEvents.getInstance().trackBrowseResultClick(Constants.FILTER_NAME, Constants.FILTER_VALUE, product, viewHolder.getBindingAdapterPosition());
                    } else if (PreferencesManager.getInstance().isConstructorIOFeatureEnable() && !ConstructorSearchManager.isBrowseQuery) {
                        ConstructorEvents.getInstance().trackSearchResultClick(product);
                    }
                    if (r != null) {
                        r.run();
                    }
                    ShopPDPFragment.addInstance(product, analyticsListName, imagePosition, (viewHolder.getBindingAdapterPosition() + 1));
                    ObreriaRecommendations.INSTANCE.trackProductView(product);
                    if (item != null) {
                        ObreriaRecommendations.INSTANCE.onRecommendationClick(item, product);
                    }
                }
            }
        };

        // Runs after the colors are fetched because it paints prices with colorPrimary.
        resetView();

        // Zero weight stops product info from taking a share of extra space in wishlist and
        // product-page cards; the cast requires productInfo to sit inside a LinearLayout.
        if (isWishListOrPdp) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) productInfo.getLayoutParams();
            lp.weight = 0;
        }

        // Nullable: stays null when the source gives no flag, and the final-sale check at the end
        // treats null as false.
        Boolean isFinalSale = null;

        // The source name set here is replaced further down whenever the product has a non-null
        // name.
        if (itemData != null) {
            if (itemData instanceof ProductSearchHit) {
                isFinalSale = ((ProductSearchHit) itemData).getFinalSale();
                textViewProduct.setText(((ProductSearchHit) itemData).getProductName());
            } else if (itemData instanceof Result) {
                final Result result = (Result) itemData;
                // Constructor results keep the name and final-sale flag in metadata; the casts
                // expect a String and a Boolean there, and a missing metadata map leaves both
                // unset.
                final Map<String, Object> metadata = result.getData().getMetadata();
                if (metadata != null) {
                    isFinalSale = (Boolean) metadata.get("isFinalSale");
                    textViewProduct.setText((String) metadata.get("name"));
                }
            }
        } else if (item != null) {
            textViewProduct.setText(item.getProductName());
        }

        // Product processing

        if (product != null) {
            // Must be stored before getImageCount is called below, since that method reads this
            // field, not the parameter.
            this.product = product;
            productFeatureList.clear();
            // Builds the image pager from the product's images, slightly enlarged except in
            // compact mode.
            if (product.getImageGroups() != null && !product.getImageGroups().isEmpty()) {
                if (!hideOptionsButton) {
                    vpa.setImageScaling(1.2f);
                }
                // Uses only the first image group. An empty group list is skipped by the check
                // above, as getImageCount also does.
                vpa.setPages(product.getImageGroups().get(0).getImages());
                pager.setClipToPadding(false);
                pager.setPadding(0, 0, 0, 0);
                instaDotView.setNoOfPages(getImageCount());
                pager.setAdapter(vpa);
                vpa.notifyDataSetChanged();
            } else {
                // No images: zero dots and no adapter, so the pager shows nothing.
                instaDotView.setNoOfPages(0);
                pager.setAdapter(null);
            }

            // Fixed feature names in priority order. Matching is case-insensitive, so a product
            // listing organic and Glitter yields GLITTER then ORGANIC.
            List<String> featureList = new ArrayList<>();
            featureList.add("GLITTER");
            featureList.add("METALLIC");
            featureList.add("FOIL");
            featureList.add("GLOW IN THE DARK");
            featureList.add("ORGANIC");

            if (product.getC_productFeatures() != null && !product.getC_productFeatures().isEmpty()) {
                for (int i = 0; i < featureList.size(); i++) {
                    if (containsIgnoreCase(product.getC_productFeatures(), featureList.get(i))) {
                        productFeatureList.add(featureList.get(i).toUpperCase());
                    }
                }
            }

            // Listing card: shows the price row and picks tags. Only the first entry of
            // productFeatureList is ever shown as text, because each entry comes from featureList
            // and so matches on the first loop pass.
            if (itemData != null) {
                priceLayout.setVisibility(View.VISIBLE);
                // New product: the NEW tag fills one slot, so maxTags starts at 1. A feature
                // raises it to 2, which then blocks both the exclusive and free-shipping tags;
                // with no feature, exclusive raises it to 2 and blocks free shipping. The badge
                // text is added without counting. setTagVisibility shows just one tag for new
                // products, so the first entry of listTags wins.
                if (product.getcIsNew() != null && product.getcIsNew()) {
                    vpa.setIsNew(product.getcIsNew());
                    int maxTags = 1;
                    if (!productFeatureList.isEmpty()) {
                        for (String itemFeature : productFeatureList) {
                            if (featureList.contains(itemFeature.toUpperCase())) {
                                textViewTagFeature1.setText(itemFeature);
                                break;
                            }
                        }
                        listTags.add(textViewTagFeature1);
                        maxTags++;
                    } else {
                        textViewTagFeature1.setVisibility(View.GONE);
                    }

                    if (OCAPIRestClient.isDSOFEnvironment()) {
                        if (product.getcBadgeText() != null && product.getcBadgeText().length() > 0) {
                            textViewBadgeText.setText(product.getcBadgeText().toUpperCase());
                            listTags.add(textViewBadgeText);
                        }
                    }

                    if (product.getcObreriaExclusive() != null && product.getcObreriaExclusive() && maxTags != 2) {
                        listTags.add(textViewTagExclusive);
                        maxTags++;
                    } else {
                        textViewTagExclusive.setVisibility(View.GONE);
                    }
                    if (product.getcFreeStndShip() != null && product.getcFreeStndShip() && maxTags != 2) {
                        listTags.add(textViewTagShipsFree);
                    } else {
                        textViewTagShipsFree.setVisibility(View.GONE);
                    }

                } else {
                    // Not new: maxTags starts at 0, so the exclusive check always passes here
                    // because maxTags is at most 1. Free shipping is added only if feature and
                    // exclusive did not both take a slot; feature plus free shipping leaves
                    // maxTags at 1 and both go in the list, while feature plus exclusive reaches 2
                    // and drops free shipping. At most two are then shown.
                    int maxTags = 0;
                    if (!productFeatureList.isEmpty()) {
                        if (OCAPIRestClient.isDSOFEnvironment()) {
                            textViewTagFeature1.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance().getString("PLP_FLG_PRODUCT_FEATURE_BADGE_COLOR", view.getContext().getResources().getString(R.color.promoBadgeBlack))));
                        }
                        for (String itemFeature : productFeatureList) {
                            if (featureList.contains(itemFeature.toUpperCase())) {
                                textViewTagFeature1.setText(itemFeature);
                                break;
                            }
                        }
                        listTags.add(textViewTagFeature1);
                        maxTags++;
                    } else {
                        textViewTagFeature1.setVisibility(View.GONE);
                    }

                    if (OCAPIRestClient.isDSOFEnvironment()) {
                        if (product.getcBadgeText() != null && product.getcBadgeText().length() > 0) {
                            textViewBadgeText.setText(product.getcBadgeText().toUpperCase());
                            listTags.add(textViewBadgeText);
                        }
                    }

                    if (product.getcObreriaExclusive() != null && product.getcObreriaExclusive() && maxTags != 2) {
                        if (!listTags.contains(textViewTagExclusive)) {
                            listTags.add(textViewTagExclusive);
                        }
                        maxTags++;
                    } else {
                        textViewTagExclusive.setVisibility(View.GONE);
                    }
                    if (product.getcFreeStndShip() != null && product.getcFreeStndShip() && maxTags != 2) {
                        listTags.add(textViewTagShipsFree);
                    } else {
                        textViewTagShipsFree.setVisibility(View.GONE);
                    }

                }

                // The video tag goes last, so it shows only when fewer tags than the limit come
                // before it; DSOF cards never get it.
                if (product.getcVideoURL() != null && !product.getcVideoURL().isEmpty()) {
                    if (!OCAPIRestClient.isDSOFEnvironment()) {
                        listTags.add(textViewTagVideo);
                    }
                }

                // Outside DSOF the promo callout value is resolved to an image URL through
                // OCAPIManager; Picasso loads it 20dp tall, and a width of 0 keeps the aspect
                // ratio.
                if (!OCAPIRestClient.isDSOFEnvironment()) {
                    if (product.getcPromoCalloutImage() != null && !product.getcPromoCalloutImage().isEmpty()) {
                        String url = OCAPIManager.getInstance().getCategoryProductFlag(product.getcPromoCalloutImage());
                        if (url != null && !url.isEmpty()) {
                            Picasso.get().load(url).resize(0, ViewFactory.dpToPx(20)).into(imageViewPromoCalloutImage);
                            imageViewPromoCalloutImage.setVisibility(View.VISIBLE);
                        }
                    }

                }

                // Promo text appears only when non-empty; resetView has already hidden it
                // otherwise.
                if (product.getcPromoDetails() != null && !product.getcPromoDetails().equals("")) {
                    textViewPromo.setVisibility(View.VISIBLE);
                    textViewPromo.setText(product.getcPromoDetails());
                }
                //setting Ratings
                if (product.getcBvAverageRating() != null && product.getcBvAverageRating() > 0) {
                    ((View) star1.getParent()).setVisibility(View.VISIBLE);
                    // The star row is star1's parent and shows only for an average above zero. The
                    // review count is a string, hidden when it is "0" and otherwise shown in
                    // parentheses, e.g. 12 becomes (12).
                    ViewFactory.fillStarsForReviewRating(context, star1, star2, star3, star4, star5, product.getcBvAverageRating());

                    if (product.getcBvReviewCount() != null && !product.getcBvReviewCount().equals("0")) {
                        ratingCountTextView.setVisibility(View.VISIBLE);
                        ratingCountTextView.setText("(" + product.getcBvReviewCount() + ")");
                    } else {
                        ratingCountTextView.setVisibility(View.GONE);
                    }
                } else {

                    ((View) star1.getParent()).setVisibility(View.GONE);
                    if (item != null) {
                        ((View) star1.getParent()).setVisibility(View.GONE);
                    }
                    ratingCountTextView.setVisibility(View.GONE);
                }

            } else {
                // Recommendation card: uses the separate price layout, shows no ratings, and keeps
                // button text in mixed case.
                recPriceLayout.setVisibility(View.VISIBLE);
                ((View) star1.getParent()).setVisibility(View.GONE);
                ratingCountTextView.setVisibility(View.GONE);
                buttonAdd.setAllCaps(false);
                buttonMore.setAllCaps(false);
            }
            // Tapping the images opens the product page like clickListener, using this holder's
            // own adapter position, but without running the caller's Runnable.
            pager.setOnViewPagerClickListener(new ClickableViewPager.OnClickListener() {
                @Override
                public void onViewPagerClick(ViewPager pager) {
                    if (product != null) {
                        if (hasVideo() && imagePosition > 0) {
                            imagePosition += 1;
                        }
                        if (PreferencesManager.getInstance().isConstructorIOFeatureEnable() && ConstructorSearchManager.isBrowseQuery) {
                            ConstructorEvents.getInstance().trackBrowseResultClick(Constants.FILTER_NAME, Constants.FILTER_VALUE, product, getBindingAdapterPosition());
                        } else if (PreferencesManager.getInstance().isConstructorIOFeatureEnable() && !ConstructorSearchManager.isBrowseQuery) {
                            ConstructorEvents.getInstance().trackSearchResultClick(product);
                        }
                        ShopPDPFragment.addInstance(product, analyticsListName, imagePosition, (getBindingAdapterPosition() + 1));
                        ObreriaRecommendations.INSTANCE.trackProductView(product);
                        if (item != null) {
                            ObreriaRecommendations.INSTANCE.onRecommendationClick(item, product);
                        }
                    }
                }
            });

            // The NEW tag is set up only when at least one other tag was collected; setIsNew above
            // has already told the adapter the product is new.
            if (listTags.size() > 0) {

                boolean isNew = (product.getcIsNew() != null && product.getcIsNew());
                if (isNew) {
                    vpa.setUpNewTag();
                }
                setTagVisibility(listTags, isNew);
            }
            // Keeps imagePosition and the dot indicator in step with the pager. The page is
            // clamped into 0 to pages minus one, e.g. page 7 with 5 dots becomes 4; with no dots
            // the upper clamp gives -1 and the lower clamp then 0. Errors from the dot view are
            // logged, not thrown.
            pager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        public void onPageScrollStateChanged(int state) {
                        }

                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        public void onPageSelected(int position) {
                            try {
                                if (position > instaDotView.getNoOfPages() - 1) {
                                    position = instaDotView.getNoOfPages() - 1;
                                }
                                if (position < 0) {
                                    position = 0;
                                }
                                imagePosition = position;
                                instaDotView.onPageChange(position);
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }
                    }
            );

            // Product processing
            if (product.getName() != null) {
                // The product name overrides the one taken from the search hit, Constructor
                // metadata or recommendation item.
                textViewProduct.setText(product.getName());
            }
            // Yard-priced articles get a /yd suffix on the current price only; the struck-through
            // old price gets none.
            String uom = "";
            if (product.getcArticleUOM() != null && product.getcArticleUOM().equals("YD")) {
                uom = "/yd";
            }
            // A regular price of the string "false" means no price, leaving both price views empty
            // from resetView. With a promo price, the promo is shown in red and the regular price
            // struck through; otherwise the regular price is shown in primary color.
            if (product.getcRegPrice() != null && !product.getcRegPrice().equals("false")) {
                if (product.getcPromoPrice() != null) {
                    OCAPIUtils.check$SymbolAvailable(textViewPrice, product.getcPromoPrice(), "", uom);
                    textViewPrice.setTextColor(colorPrimaryRed);
                    OCAPIUtils.check$SymbolAvailable(textViewPrice2, product.getcPromoPrice(), "", uom);
                    textViewPrice2.setTextColor(colorPrimaryRed);

                    if (product.getcRegPrice() != null) {
                        OCAPIUtils.check$SymbolAvailable(textViewOldPrice, product.getcRegPrice(), "", "");
                        textViewOldPrice.setPaintFlags(textViewOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        OCAPIUtils.check$SymbolAvailable(textViewOldPrice2, product.getcRegPrice(), "", "");
                        textViewOldPrice2.setPaintFlags(textViewOldPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    OCAPIUtils.check$SymbolAvailable(textViewPrice, product.getcRegPrice(), "", uom);
                    OCAPIUtils.check$SymbolAvailable(textViewPrice2, product.getcRegPrice(), "", uom);
                }
            }


            // Master products, or ones not shippable or out of stock, get a Choose Options button
            // that opens the product page; others get Add to Bag wired by ViewFactory with the
            // product's minimum quantity.
            if (product.isMaster() || !product.isAvailableForShipping() || !product.isInStock()) {
                final String str;
                boolean enabled;
                str = "Choose Options";
                enabled = true;
                setUpMoreButton(clickListener, str, enabled);
            } else {
                final String str = "Add to Bag";
                setUpAddButton(product, str);
            }
            // With a store location and no forced options the button chosen above is kept;
            // otherwise recommendation cards get 30dp buttons and personalizable products swap in
            // a button that opens the product page.
            if (location != null && !forceOptions) {
                // No button
            } else {

                // User adding from Recommendation we get List<RecommendationItem> and change height to 30dp
                if (item != null) {
                    buttonAdd.getLayoutParams().height = ViewFactory.dpToPx(30);
                    buttonMore.getLayoutParams().height = ViewFactory.dpToPx(30);
                }
                // Personalizable means the value p in either case; a weave-up product takes the
                // Customize label even when it is also personalizable.
                if ((product.getcPersonalizable() != null && product.getcPersonalizable().equalsIgnoreCase("p")) ||
                        (product.getcIsWeaveUpProduct() != null && product.getcIsWeaveUpProduct())) {

                    final String str = (product.getcIsWeaveUpProduct() != null && product.getcIsWeaveUpProduct()) ? "Customize" : "Personalize";
                    boolean enabled = true;
                    setUpMoreButton(clickListener, str, enabled);
                }
            }
        }

        // Set on every bind, even with no product, in which case clickListener does nothing.
        topLayout.setOnClickListener(clickListener);
        productInfo.setOnClickListener(clickListener);

        // Final sale can come from either the listing source or the product. Listing cards align
        // product info to the start, recommendation cards center it.
        if (Boolean.TRUE.equals(isFinalSale) || (product != null && Boolean.TRUE.equals(product.getFinalSale()))) {
            productInfo.setGravity(itemData != null ? Gravity.START : Gravity.CENTER);
            badgeFinalSaleView.setVisibility(View.VISIBLE);
        } else {
            badgeFinalSaleView.setVisibility(View.GONE);
        }

    }

    /**
     * The completion callback passed to ViewFactory is empty, so this holder does nothing further
     * after an add.
     */
    private void setUpAddButton(Product product, String str) {
        buttonAdd.setText(str);
        ViewFactory.initAddToBagButton(null, buttonAdd, product, Integer.valueOf(product.getQtyMin(true)), null, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Swaps Add for More; More runs the shared card click listener, so it opens the product page
     * rather than adding to the bag. Every caller shown passes enabled as true.
     */
    private void setUpMoreButton(View.OnClickListener clickListener, String str, boolean enabled) {
        buttonAdd.setVisibility(View.GONE);
        buttonMore.setVisibility(View.VISIBLE);
        buttonMore.setOnClickListener(clickListener);
        buttonMore.setText(str);
        buttonMore.setEnabled(enabled);
    }

    /**
     * Sets item margins by its place in the list: 4dp all round, or 2dp when wide, with 12dp on
     * the outer edge of the first and last items. A one-item list (count 1) matches only the first
     * branch, so only its left edge gets 12dp. The layout params must be
     * RecyclerView.LayoutParams.
     */
    public void setPosition(int pos, int count, boolean wide) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int margin = ViewFactory.dpToPx(4);
        int edgeMargin = ViewFactory.dpToPx(12);
        if (wide) {
            margin = ViewFactory.dpToPx(2);
        }
        lp.setMargins(margin, margin, margin, margin);
        if (pos == 0) {
            lp.setMargins(edgeMargin, margin, margin, margin);
        } else if (pos == count - 1) {
            lp.setMargins(margin, margin, edgeMargin, margin);
        }
        view.setLayoutParams(lp);

    }

    /**
     * Reads the stored product field, so it reflects the last non-null product bound.
     */
    boolean hasVideo() {
        return product != null && product.getcVideoURL() != null && !product.getcVideoURL().isEmpty();
    }

    /**
     * Counts images in the first image group only, returning 0 when the product, its groups or
     * that group's image list is missing or empty.
     */
    int getImageCount() {
        if (product != null && product.getImageGroups() != null && product.getImageGroups().size() > 0 && product.getImageGroups().get(0).getImages() != null) {
            return product.getImageGroups().get(0).getImages().size();
        }
        return 0;
    }

    /**
     * Shows at most one tag for new products, since the NEW tag uses the other slot, and at most
     * two otherwise, in list order. Null entries are skipped without using a slot, shown tags get
     * the same 0.8 alpha as the NEW tag, and tags past the limit stay hidden from resetView.
     */
    void setTagVisibility(List<TextView> listTags, boolean isNew) {
        int count = 0;
        for (TextView tv : listTags) {
            if (isNew) {
                if (count < 1 && tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setAlpha(0.8f);
                    count += 1;
                }
            } else {
                if (count < 2 && tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setAlpha(0.8f);
                    count += 1;
                }
            }
        }
    }
}
