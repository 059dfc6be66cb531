package com.obreria.android;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bazaarvoice.bvandroidsdk.BazaarException;
import com.bazaarvoice.bvandroidsdk.ConversationsCallback;
import com.bazaarvoice.bvandroidsdk.ConversationsIncludeProduct;
import com.bazaarvoice.bvandroidsdk.Review;
import com.bazaarvoice.bvandroidsdk.ReviewResponse;
import com.bazaarvoice.bvandroidsdk.ReviewStatistics;
import com.google.gson.Gson;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.MenuItem;
import com.obreria.android.custom.MenuItemLayout;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.rest.models.OCAPI.Image;
import com.obreria.android.rest.models.OCAPI.ImageGroup;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.VariationAttributeValue;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.ReviewStatisticsHelper;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShopPDPFragment extends BaseFragment {

    public Product product;

    private Boolean isMultivariant;
    private TextView textViewPrice;
    private TextView textViewOldPrice;
    private TextView textViewPromo1;
    private TextView textViewQtyError;
    private CheckBox checkBoxQty;
    private FancyButton buttonAddToMyBag;
    private FancyButton buttn_float_addtocart;
    private TextView badgeFinalSaleView;

    private ShippingPickerPDP shippingPickerPDP;

    private int colorWhite, colorPrimaryRed, colorHighlightRed;

    private boolean isAddtoBagDisabled = false;
    private List<VariationAttributeValue> variationValues = new ArrayList<>();
    private HashMap<String, Product> variationHashMap = new HashMap<>();
    private int selectedVariant = -1;
    private int selectedVariantSize = -1;
    private String analyticsListName;

    private LinearLayout linearLayoutReviews;
    private LinearLayout reviewsLayout;
    private TextView noReviewsTextView;
    private MenuItemLayout allReviewsMenu;
    private TextView starCount1;
    private TextView starCount2;
    private TextView starCount3;
    private TextView starCount4;
    private TextView starCount5;
    private ProgressBar starProgressBar1;
    private ProgressBar starProgressBar2;
    private ProgressBar starProgressBar3;
    private ProgressBar starProgressBar4;
    private ProgressBar starProgressBar5;
    private ArrayList<Review> reviews = new ArrayList<>();
    private ReviewAdapter reviewAdapter;

    /**
     * Shows price, old price, promo text, minimum quantity, the final-sale badge, and the
     * bolt-and-save section for the given product.
     */
    void updateProductPriceAndPromo(Product product) {
        // Unit suffix defaults to "/ea". Any other unit is lowercased, so "YD" becomes "/yd".
        String uOM = "/ea".toLowerCase();

        if (product.getcArticleUOM() != null && !product.getcArticleUOM().isEmpty() && !product.getcArticleUOM().equals("EA")) {
            uOM = ("/" + product.getcArticleUOM()).toLowerCase();
        }

        // A regular price of "false" means no price block is shown at all.
        if (product.getcRegPrice() != null && !product.getcRegPrice().equals("false")) {
            if (product.getcPromoPrice() != null) {
                // When a promo price exists, it is the main price in red, and the regular price is
                // shown struck through with a "Reg " prefix.
                OCAPIUtils.check$SymbolAvailable(textViewPrice, product.getcPromoPrice(), "", uOM);
                textViewPrice.setTextColor(colorPrimaryRed);
                if (product.getcRegPrice() != null) {
                    OCAPIUtils.check$SymbolAvailable(textViewOldPrice, product.getcRegPrice(), "Reg ", uOM);
                    textViewOldPrice.setPaintFlags(textViewOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                loadOSMView(product.getcPromoPrice());

            } else if (product.getcRegPrice() != null && !product.getcRegPrice().equals("")) {
                OCAPIUtils.check$SymbolAvailable(textViewPrice, product.getcRegPrice(), "", uOM);
                loadOSMView(product.getcRegPrice());
            }
        }
        // Cleared first so that a product without a promo message does not keep the previous one.
        // The HTML is rendered and then flattened to plain text.
        textViewPromo1.setText("");
        if (product.getcPromoMsg() != null) {
            textViewPromo1.setText(Html.fromHtml(product.getcPromoMsg()).toString());
        }
        // Set check box quantity
        checkBoxQty.setText(String.format("%s", getSelectedProduct().getQtyMin(shippingPickerPDP.shipToHome())));
        badgeFinalSaleView.setVisibility(Boolean.TRUE.equals(product.getFinalSale()) ? View.VISIBLE : View.GONE);

        updateBoltAndSave(product);
    }

    void updateAnalytics(Product product, int position) {
        AnalyticsManager.getInstance().trackCommerceViewEvent(analyticsListName, product, position);
    }

    /**
     * The stock limit is the product's ATS for ship-to-home and the picked store's ATS otherwise.
     * The highlight and message are reset first, so a valid quantity clears an earlier error. The
     * button is re-evaluated last, because it reads the error's visibility.
     */
    void updateQtyMessage(int selection_qty) {
        int maxQty = shippingPickerPDP.shipToHome() ? getSelectedProduct().getATS() : shippingPickerPDP.getLocationATS();
        checkBoxQty.setBackgroundColor(colorWhite);
        textViewQtyError.setVisibility(View.GONE);

        if (selection_qty > maxQty) {
            checkBoxQty.setBackgroundColor(colorHighlightRed);
            String message = String.format("%s item(s) in stock", maxQty);
            textViewQtyError.setText(message);
            textViewQtyError.setVisibility(View.VISIBLE);
        }
        updateAddToBagButton();
    }

    /**
     * Decides whether adding to the bag is allowed. The checks run in priority order and the first
     * match wins: personalization, ship-to-home stock, store inventory, quantity error, then
     * variant selection. isAddtoBagDisabled mirrors the button state.
     */
    void updateAddToBagButton() {
        // For store pickup, the selected product is switched to pickup at the picker's location
        // before the checks below read isShipToHome().
        if (!shippingPickerPDP.shipToHome()) {
            getSelectedProduct().setShipToHome(false);
            getSelectedProduct().setLocation(shippingPickerPDP.getLocation());
        }

        // Personalizable or weave-up products can't be added here; point to the website instead.
        if ((getSelectedProduct().getcPersonalizable() != null &&
                getSelectedProduct().getcPersonalizable().equalsIgnoreCase("p")) ||
                (getSelectedProduct().getcIsWeaveUpProduct() != null &&
                        getSelectedProduct().getcIsWeaveUpProduct())) {
            // This path returns early and hides the shipping picker, so no add-to-bag handler is
            // attached.
            shippingPickerPDP.setVisibility(View.GONE);
            buttonAddToMyBag.setEnabled(false);
            buttonAddToMyBag.setText("Visit obreria.com to personalize");
            // Weave-up wording replaces the personalize wording when both flags apply.
            if (getSelectedProduct().getcIsWeaveUpProduct() != null &&
                    getSelectedProduct().getcIsWeaveUpProduct()) {
                buttonAddToMyBag.setText("Visit obreria.com to customize");
            }
            isAddtoBagDisabled = true;
            return;
        } else if (getSelectedProduct().isShipToHome() && (!getSelectedProduct().isInStock() || !getSelectedProduct().isAvailableForShipping())) {
            buttonAddToMyBag.setEnabled(false);
            isAddtoBagDisabled = true;
        } else if (!getSelectedProduct().isShipToHome() && !shippingPickerPDP.selectedStoreHasInventory()) {
            buttonAddToMyBag.setEnabled(false);
            isAddtoBagDisabled = true;
        } else if (textViewQtyError.getVisibility() == View.VISIBLE) {
            buttonAddToMyBag.setEnabled(false);
            isAddtoBagDisabled = true;
        } else if (isMultivariant) {
            // Multivariant products need both a variant and a size chosen before the button is
            // enabled.
            if (selectedVariantSize != -1 && selectedVariant != -1) {
                buttonAddToMyBag.setEnabled(true);
                isAddtoBagDisabled = false;
                ViewFactory.initAddToBagButton(buttn_float_addtocart, buttonAddToMyBag, getSelectedProduct(), null, checkBoxQty, new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            } else {
                buttonAddToMyBag.setEnabled(false);
                isAddtoBagDisabled = true;
            }
        } else {
            buttonAddToMyBag.setEnabled(true);
            isAddtoBagDisabled = false;
            ViewFactory.initAddToBagButton(buttn_float_addtocart, buttonAddToMyBag, getSelectedProduct(), null, checkBoxQty, new Runnable() {
                @Override
                public void run() {


                }
            });
        }
    }

    /**
     * Returns the product the page currently acts on. Only in the non-multivariant case with a
     * selection is the chosen variation value looked up in variationHashMap. A missing entry falls
     * back to the master product, so this never returns a null that this.product would not.
     */
    Product getSelectedProduct() {

        Product product = this.product;
        if (!isMultivariant && selectedVariant != -1) {
            VariationAttributeValue variationAttributeValue = variationValues.get(selectedVariant);
            if (variationAttributeValue != null && variationAttributeValue.getValue() != null) {
                product = variationHashMap.get(variationAttributeValue.getValue());
                if (product == null) {
                    product = this.product ;
                }
            }
        }
        return product;
    }

    void getReviews() {
        BazaarVoiceManager.getInstance().getHelpfulReviews(product.getId(), new ConversationsCallback<ReviewResponse>() {
            @Override
            public void onSuccess(ReviewResponse response) {
                // The callback can arrive after the fragment is detached. Without a context, the
                // views are not touched.
                if (getContext() == null) {
                    return;
                }
                resetReviews(response);
            }

            @Override
            public void onFailure(BazaarException exception) {
                Timber.w(exception);
            }
        });
    }

    /**
     * Fills the review section from a response: star bars, per-star counts, the "See All" entry
     * and the review list. The section is hidden when the total is zero or no product is included.
     */
    void resetReviews(ReviewResponse response) {
        if (response.getTotalResults() > 0 && ((ConversationsIncludeProduct) response.getIncludes()).getProducts().size() > 0) {
            noReviewsTextView.setVisibility(View.GONE);

            final com.bazaarvoice.bvandroidsdk.Product product = ((ConversationsIncludeProduct) response.getIncludes()).getProducts().get(0);

            if (product != null) {
                ReviewStatistics reviewStatistics = product.getReviewStatistics();
                int reviewCount = reviewStatistics.getTotalReviewCount();

                // The statistics are round-tripped through JSON into ReviewStatisticsHelper, which
                // gives the per-star percentage and count accessors used below.
                Gson gson = new Gson();
                ReviewStatisticsHelper helper = gson.fromJson(gson.toJson(reviewStatistics), ReviewStatisticsHelper.class);
                ReviewStatisticsHelper.RatingDistribution distribution = helper.getRatingDistribution();

                starProgressBar5.setProgress(distribution.getFiveStarPercentAsInt());
                starProgressBar4.setProgress(distribution.getFourStarPercentAsInt());
                starProgressBar3.setProgress(distribution.getThreeStarPercentAsInt());
                starProgressBar2.setProgress(distribution.getTwoStarPercentAsInt());
                starProgressBar1.setProgress(distribution.getOneStarPercentAsInt());

                starCount5.setText(distribution.getFiveStarCountString());
                starCount4.setText(distribution.getFourStarCountString());
                starCount3.setText(distribution.getThreeStarCountString());
                starCount2.setText(distribution.getTwoStarCountString());
                starCount1.setText(distribution.getOneStarCountString());

                // Determine what width we need for the longest string
                int[] counts = {(int) starCount1.getPaint().measureText(starCount1.getText().toString()), (int) starCount2.getPaint().measureText(starCount2.getText().toString()), (int) starCount3.getPaint().measureText(starCount3.getText().toString()), (int) starCount4.getPaint().measureText(starCount4.getText().toString()), (int) starCount5.getPaint().measureText(starCount5.getText().toString())};
                // Sorting ascending leaves the widest measured count text last. For example,
                // widths {12, 30, 18, 9, 24} give 30, and all five labels get that width so the
                // bars line up.
                Arrays.sort(counts);
                int longestCount = counts[counts.length - 1];
                // Apply that width and invalidate so that it updates
                starCount5.setWidth(longestCount);
                starCount4.setWidth(longestCount);
                starCount3.setWidth(longestCount);
                starCount2.setWidth(longestCount);
                starCount1.setWidth(longestCount);
                // The layout is invalidated so that the new fixed widths are redrawn.
                linearLayoutReviews.invalidate();
                allReviewsMenu.setMenuItem(new MenuItem(getContext(), "See All " + reviewCount + " Reviews", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("c_productId", product.getId());
                        AllReviewsFragment allReviewsFragment = new AllReviewsFragment();
                        allReviewsFragment.productID = product.getId();
                        NavigationManager.getInstance().add(allReviewsFragment);
                    }
                }));

                reviews.clear();
                reviews.addAll(response.getResults());
                reviewAdapter.notifyDataSetChanged();
            }
        } else {
            // If there were no reviews, don't show the section instead of showing the empty section
            reviewsLayout.setVisibility(View.GONE);
        }
    }

    boolean hasVideo() {
        return product != null &&
                product.getcVideoURL() != null &&
                !product.getcVideoURL().isEmpty();
    }

    /**
     * Number of gallery slots: the first image group's images, plus one if the selected product
     * has a swatch image, plus one for the video when requested. Three images, a swatch and a
     * video give 5. This returns 0 when there is no first image group or image list.
     */
    int getImageCount(boolean includeVideo) {
        if (product != null &&
                product.getImageGroups() != null &&
                product.getImageGroups().size() > 0 &&
                product.getImageGroups().get(0).getImages() != null) {

            int count = product.getImageGroups().get(0).getImages().size();
            // Both checks add the swatch slot whenever a swatch exists, whether the selection is
            // the master or a variant.
            if (getSelectedProduct() == product && getSelectedProduct().getFirstSwatchImage() != null) {
                count = count + 1;
            }
            if (getSelectedProduct() != product && getSelectedProduct().getFirstSwatchImage() != null) {
                count = count + 1;
            }

            if (includeVideo && hasVideo()) {
                count++;
            }

            return count;
        } else {
            return 0;
        }
    }

    /**
     * Maps a gallery slot to an image. The last slot is reserved for the swatch. When the video is
     * counted, it takes a slot ahead of the images, so image indexes shift down by one.
     */
    Image getImage(int i, Boolean includeVideo) {
        // The last slot shows the selected variant's swatch image
        if (i == getImageCount(includeVideo) - 1 && getSelectedProduct() != product) {
            return getSelectedProduct().getFirstSwatchImage();
        }
        // If selected is master product and swatch image exist, show swatch image
        else if (i == getImageCount(includeVideo) - 1 && getSelectedProduct() == product) {
            Image image = getSelectedProduct().getFirstSwatchImage();
            // With no swatch on the master, the last slot falls back to the image at that index,
            // but only if that index is not past the end of the list.
            if (image == null && product.getImageGroups().get(0).getImages().size() != i) {
                image = product.getImageGroups().get(0).getImages().get(i);
            }
            return image;
        } else {

            if (includeVideo && hasVideo()) {
                i--;
                // Clamped so that slot 0 still maps to the first image when the video offset makes
                // it negative.
                if (i < 0) {
                    i = 0;
                }
            }
            return product.getImageGroups().get(0).getImages().get(i);
        }
    }


    /**
     * colorReceiver has to be assigned before this is called. Each register should be paired with
     * unregisterReceiverColor.
     */
    public void registerBroadcastColor() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(colorReceiver,new IntentFilter("CLOSE_BUTTON_CLICKED"));
    }
    BroadcastReceiver colorReceiver;

    void unregisterReceiverColor() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(colorReceiver);
    }




    /**
     * Personalizable products skip variations entirely. A master that already carries variation
     * attributes is set up directly. Otherwise the variations are fetched, and a failed or empty
     * response is only logged.
     */
    void getVariations(final String productID) {
        if (product.getcPersonalizable() != null &&
                product.getcPersonalizable().equalsIgnoreCase("p")) {
            // Don't load variations for personalizable products
            return;
        }

        //check if variations are part of product, if so setupVariations
        if (product.isMaster() && product.getVariationAttributes() != null && product.getVariationAttributes().size() > 0) {
            setUpVariations(product);
        } else {
            //product webservice to load variations
            Callback<Product> callback = new Callback<Product>() {
                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Product product = response.body();
                        setUpVariations(product);
                    }
                }

                @Override
                public void onFailure(Call<Product> call, Throwable t) {
                    Timber.w(t);
                }
            };
            OCAPIManager.getInstance().getProductVariations(productID, callback);
        }
    }
}
