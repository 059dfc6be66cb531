/*
 * Builds and runs a product detail screen as a fragment. The static addInstance methods fetch the
 * master product when the tapped item is a variant, then push a new instance through
 * NavigationManager, and onCreateView binds every view from the product field. Color choices live
 * in variationValues with selectedVariant as the index, and loaded variants are cached in
 * variationHashMap; products whose variation template is "buttons" also track a size index and
 * resolve the exact variant through a search in getVariantProductId. Selection paths load the
 * chosen variant and rerun the same refresh chain of image pager, shipping picker, price and
 * add-to-bag state. A remote flag decides whether a floating action button and a back-to-top bar
 * follow the scroll position. Preference and local broadcast listeners are registered in onCreate
 * and removed in onDestroy.
 */
package com.obreria.android;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bazaarvoice.bvandroidsdk.Review;
import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.MenuItemLayout;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.custom.TextViewLinkHandler;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Image;
import com.obreria.android.rest.models.OCAPI.ImageGroup;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.VariationValues;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.VariationAttribute;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CollectionUtils;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.StringUtils;
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import timber.log.Timber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bazaarvoice.bvandroidsdk.BazaarException;
import com.bazaarvoice.bvandroidsdk.ConversationsCallback;
import com.bazaarvoice.bvandroidsdk.ConversationsIncludeProduct;
import com.bazaarvoice.bvandroidsdk.ReviewResponse;
import com.bazaarvoice.bvandroidsdk.ReviewStatistics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.obreria.android.custom.MenuItem;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SweepstakesResponseCallback;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.rest.FloatingVisibilityResponse;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.MultiVariantResultClass;
import com.obreria.android.rest.models.OCAPI.Variant;
import com.obreria.android.rest.models.OCAPI.VariationAttributeValue;
import com.obreria.android.utilities.BazaarVoiceManager;
import com.obreria.android.utilities.DeviceHelperKt;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ReviewStatisticsHelper;
import com.obreria.android.utilities.ViewFactory;
import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import com.squareup.picasso.Picasso;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import kotlin.Unit;
import kotlin.text.StringsKt;
import okhttp3.ResponseBody;

/**
 * Product detail screen: keeps color index (selectedVariant), size index (selectedVariantSize) and
 * the loaded variant product in step, and shows a floating add-to-cart button when the matching
 * inline control scrolls out of view.
 *
 * Product detail screen. The selected variant replaces product, and the image pager, swatch, price
 * and add-to-bag state are all rebuilt from it.
 */
public class ShopPDPFragment extends BaseFragment{

    /**
     * Product handed to the first addInstance overload before its master was fetched;
     * setupColorPostionForPDP shows this object as the preselected variant instead of one taken
     * from variationHashMap.
     */
    private Product incomingProduct;

    /**
     * Product currently on screen. It starts as the fetched master or the product passed in, and
     * getVariantProductId, the quick-swatch path and colorReceiver overwrite it with the chosen
     * variant; most refresh methods and getSelectedProduct read this field.
     */
    public Product product;

    /**
     * Created in onCreateView only when product is non-null, so code that notifies it relies on a
     * product having been set.
     */
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Modal loader created in onCreateView; showProgressbar and hideProgressBar check isShowing,
     * so a second show while it is up is ignored, and so is a hide while it is down.
     */
    private LoaderGif progressBar;
    private NestedScrollView scrollView;
    /**
     * Becomes true only when the remote floating-button flag is on; while false, getViewVisibility
     * returns without touching the floating button.
     */
    private boolean allowFloatingButtons = false;

    private LinearLayout specialDiscountLayout;

    /**
     * Master product kept when the fetched product is a master; getVariantProductId restores it as
     * product when the variant search returns no usable body.
     */
    private Product mProduct;
    /**
     * Set once any color selection has been applied; after that getViewVisibility stops asking the
     * user to pick from the inline color list.
     */
    private boolean isVariantSelected = false;
    /**
     * Color choices shown by every color adapter and by the five quick swatches. It holds either
     * the color attribute's orderable values (the list object is replaced) or, for button-template
     * products, one entry per color built in setUpVariations. Several paths move the chosen entry
     * to index 0 and then set selectedVariant to 0, so an index held elsewhere goes stale after a
     * reorder.
     */
    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValues = new ArrayList<>();
    /**
     * Size choices for button-template products, read from product.getSizeList() in
     * setupPDP_templateButtons and indexed by selectedVariantSize.
     */
    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> sizeValueList = new ArrayList<>();
    /**
     * Cache of loaded variant products keyed by the variation value's getValue(). A missing key
     * makes the click handlers fetch through OCAPIManager.getProduct, which is given this map,
     * before the selection is applied.
     */
    private HashMap<String, Product> variationHashMap = new HashMap<>();
    /**
     * Maps a color attribute value to the product id of the first variant seen with that color;
     * later variants of the same color are skipped by the containsKey check. Lookups run in
     * reverse, searching for the key whose value equals the selected entry's getValue().
     */
    private HashMap<String, String> multivariantHashmap = new HashMap<>();
    /**
     * -1 means nothing is selected yet. After a preselection both fields become 0, the front of
     * the reordered list.
     *
     * Index into variationValues. -1 means no color is selected yet.
     *
     * Both indices start at -1, meaning nothing is selected. With -1, setSelected(selectedVariant
     * == position) is false for every row.
     */
    private int selectedVariant = -1;
    /**
     * Index into sizeValueList, -1 until a size is chosen. Template button clicks, the incoming
     * c_size and the product's own C_size set it; for button-template products add-to-bag stays
     * disabled while it is -1.
     */
    private int selectedVariantSize = -1;
    /**
     * Index of the highlighted thumbnail in the zoom dialog; it counts images only, without the
     * extra video slot that the pager has.
     */
    private int selectedZoomImage = -1;
    /**
     * The five quick-swatch images in slot order 0 to 4; the slot click handlers ignore a slot
     * whose drawable is still null, meaning nothing was loaded into it.
     */
    private List<ImageView> firstFiveImages = new ArrayList<>();
    /**
     * Containers of the same five slots, in the same order as firstFiveImages;
     * setInitialColorSetup gives one of them the selected background and the other four the
     * deselected one.
     */
    private ArrayList<LinearLayout> initialColorSetup = new ArrayList<>();
    /**
     * Quick-swatch slot to highlight; while it is negative setInitialColorSetup leaves the
     * backgrounds alone. getVariantProductId sets it back to -1 after resolving a variant.
     */
    private int initalColorPosition = -1;

    /**
     * Set true in setUpVariations when the page template is "buttons". It makes getSelectedProduct
     * return product as is, and updateAddToBagButton then requires both a color and a size before
     * enabling the button.
     */
    private Boolean isMultivariant =false;

    /**
     * Id of the tapped product when the fetched one was a master. The non-button preselection in
     * setUpVariations matches it against variation values, setupPDP_templateButtons checks it
     * before resolving the incoming size, and the color view holders clear it after scheduling
     * their automatic click so that click fires once.
     */
    private String incomingVariantId;
    /**
     * Color attribute value of the tapped product; setupColorPostionForPDP matches it against
     * getVariantId() of the button-template color entries, and setupPDP_templateButtons passes it
     * as the color to the variant search.
     */
    private String incomingVariantColorId;
    /**
     * Size value of the tapped product; setupPDP_templateButtons compares it with each size's
     * getValue() to preselect a size button.
     */
    private String c_size;
    /**
     * Mirrors whether buttonAddToMyBag was last disabled by updateAddToBagButton or the search
     * fallback; getViewVisibility reads it to choose between the add-to-cart label and the size
     * prompt.
     */
    private boolean isAddtoBagDisabled = false;

    private TextView boltPriceView;
    private TextView boltSizeView;
    private TextView boltDiscountView;
    /**
     * Store picked in ShopLocatorDialog; it is passed back into the dialog on the next
     * change-store tap.
     */
    private Location selectedLocation;
    private Button buttonShare;

    /**
     * Set at the end of the automatic preselection in setUpVariations and setupColorPostionForPDP.
     * The next color click through SmallVariantViewHolderNewPicker then skips its vibration and
     * clears the flag, since the preselection already vibrated.
     */
    private boolean isFromProductSearch;
    private static final String DEEP_LINK_PRODUCT_SHARE_URL = "https://www.craftstore.example/search?q=";

    private MenuItemLayout allReviewsMenu;
    private String analyticsListName;
    private TextView badgeFinalSaleView;
    private LinearLayout btn_pdpdiscountapply;
    private FancyButton buttn_float_addtocart;
    private FancyButton buttonAddToMyBag;
    private TextView buttonColorStyle;
    private FancyButton buttonOrderASwatch;
    private CheckBox checkBoxDescription;
    private CheckBox checkBoxGuides;
    private CheckBox checkBoxQty;
    private CheckBox checkBoxReviews;
    private CheckBox checkBoxShipping;
    /**
     * The three colors are resolved from resources in onCreateView; colorHighlightRed marks an
     * over-stock quantity and colorWhite restores the normal quantity background.
     */
    private int colorHighlightRed;
    private int colorPrimaryRed;
    private int colorWhite;
    private TextView currentDiscountView;
    private TextView currentPriceView;
    private TextView currentSizeView;
    private TextView discountApplyView;
    private TextView discountMessage;
    private TextView discountTextView;
    private TextView header_size;
    private ImageView imageViewColorStyleSelected;
    private ImageView imageViewColorStyleSelected1;
    private LinearLayout imageViewColorStyleSelected1Layout;
    private ImageView imageViewColorStyleSelected2;
    private LinearLayout imageViewColorStyleSelected2Layout;
    private ImageView imageViewColorStyleSelected3;
    private LinearLayout imageViewColorStyleSelected3Layout;
    private ImageView imageViewColorStyleSelected4;
    private LinearLayout imageViewColorStyleSelected4Layout;
    private LinearLayout imageViewColorStyleSelectedLayout;
    private ImageView imageViewProp65;
    private KlarnaOSMView klarnaOsmView;
    private RelativeLayout layout_float_top;
    private LinearLayout linearLayoutBrand;
    private LinearLayout linearLayoutDescription;
    private LinearLayout linearLayoutGuides;
    private LinearLayout linearLayoutGuidesParent;
    private LinearLayout linearLayoutMessaging;
    private LinearLayout linearLayoutReviews;
    private LinearLayout linearLayoutShipping;
    private LinearLayout linearSize;
    private LinearLayout moreButtonLayout;
    private TextView moreColors;
    private TextView noReviewsTextView;
    private ScrollingPagerIndicator pagerIndicator;
    private LinearLayout prop65Layout;
    private ProductRecommendationsLayout recommendationLayout;
    private ProductRecommendationsLayout recommendationLayout2;
    private RelativeLayout relativeLayoutColorStyleSelected;
    private RelativeLayout relativeLayoutPriceQty;
    private RelativeLayout relativeLayoutSelectColorStyle;
    private LinearLayout reviewTopLayout;
    private LinearLayout reviewsLayout;
    private RecyclerView reviewsRecyclerView;
    private ViewGroup saveMore;
    private ImageView share;
    private ShippingPickerPDP shippingPickerPDP;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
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
    private TextView textSizeName;
    private TextView textViewBrand;
    private TextView textViewBrandBy;
    private TextView textViewColorStyleLabel;
    private TextView textViewColorStyleLabelName;
    private TextView textViewColorStyleOptions;
    private TextView textViewColorStyleSelectedLabel;
    private TextView textViewColorStyleSelectedLabelName;
    private TextView textViewDescription;
    private TextView textViewDescriptionReadMore;
    private TextView textViewGuides;
    private TextView textViewItemNumber;
    private TextView textViewMessaging;
    private TextView textViewMessagingDetails;
    private TextView textViewName;
    private TextView textViewNumberOfRatings;
    private TextView textViewOldPrice;
    private TextView textViewPrice;
    private TextView textViewPromo1;
    private TextView textViewProp65;
    private TextView textViewQtyError;
    private TextView textViewQtyLabel;
    private TextView textViewRating;
    private TextView textViewShipping;
    private TextView textViewWriteReview;
    private TextView textViewZoom;
    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private View viewLine4;
    private ViewPager viewPagerImages;
    private FancyButton writeReviewButton;
    /**
     * Carries the size attribute key to the variant search: setUpVariations clears it and stores
     * the attribute id under "sizeKey", and getVariantProductId passes it with every request.
     */
    private VariationValues variationValuesObj = new VariationValues();
    /**
     * Shared scratch rectangle. Each visibility check overwrites it through getLocalVisibleRect
     * before reading its height, so no value carries over from one check to the next.
     */
    private final Rect scrollBounds = new Rect();
    /**
     * First pager page, supplied by the addInstance overload that takes an image position;
     * onCreateView applies it once, right after attaching the adapter.
     */
    private int pagerImagePosition = 0;
    /**
     * Backing list of ReviewAdapter; resetReviews clears and refills it before notifying the
     * adapter.
     */
    private ArrayList<Review> reviews = new ArrayList<>();


    /**
     * Requests every color variant not yet cached, handing variationHashMap to
     * OCAPIManager.getProductVariant along with each id; ids already present in the cache are
     * skipped.
     */
    private void getVariantProductList() {

        for (int i=0; i<variationValues.size(); i++){
            String pdtID = variationValues.get(i).getValue();
            Product product = variationHashMap.get(pdtID);
            if (product == null) {
                OCAPIManager.getProductVariant(pdtID, variationHashMap);
            }
        }
    }

    /**
     * Copies swatch images onto the color entries. For each named entry it walks productVar's
     * image groups starting at index 1, so group 0 is never examined, and for each "swatch" group
     * with a first image it compares the first value of the group's first variation attribute with
     * the entry's value, ignoring case. On a match that first image becomes the entry's image, and
     * a later matching group overwrites an earlier one. Example: entry "RED" and a swatch group
     * tagged "red" at index 2 gives the entry that group's first image.
     */
    private void updateProductVariantImages(Product productVar){
        com.obreria.android.rest.models.OCAPI.VariationAttributeValue variationAttributeValue;
        for (int i=0; i<variationValues.size(); i++) {
            variationAttributeValue = variationValues.get(i);
            String valueName = variationAttributeValue.getValue();
            if (!StringUtils.isNullOrEmpty(valueName)){
                List<ImageGroup> imageGroups = productVar.getImageGroups();
                if (!CollectionUtils.isNullOrEmpty(imageGroups)){
                    for (int j=1; j<imageGroups.size(); j++){
                        ImageGroup imageGroup = imageGroups.get(j);
                        if ("swatch".equals(imageGroup.getViewType()) && !CollectionUtils.isNullOrEmpty(imageGroup.getImages())
                                && imageGroup.getImages().get(0) != null){
                            List<VariationAttribute> variationAttributes = imageGroup.getVariationAttributes();
                            if (!CollectionUtils.isNullOrEmpty(variationAttributes)){
                                List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> values = variationAttributes.get(0).getValues();
                                if (!CollectionUtils.isNullOrEmpty(values)){
                                    if (valueName.equalsIgnoreCase(values.get(0).getValue())){
                                        variationAttributeValue.setImage(imageGroup.getImages().get(0));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Guards against opening the same product page twice while the details request is running
    private static boolean isFragmentInstanceAdded = false;
    /**
     * Opens the detail screen for a tapped product. With isConstructorIOFeatureEnable on, a static
     * flag drops taps while a request is pending and every product is fetched, by its master id or
     * its own id; with the feature off only a variant that has a master is fetched, and anything
     * else is pushed as is without a request. A fetched master also records the tapped product's
     * id, size and color so the screen can preselect them. The flag is cleared on the error
     * response, on success and on failure.
     */
    public static void addInstance(Product product, String analyticsListName) {
        String masterId = null;
        if(PreferencesManager.getInstance().isConstructorIOFeatureEnable()){
            if (isFragmentInstanceAdded){
                return;
            }else {
                isFragmentInstanceAdded = true;
                // A variant loads its master so that all colors are available; a non-variant, or a
                // variant without a master object, loads by its own id.
                if (product.isVariant() && product.getMaster() != null) {
                    masterId = product.getMaster().getMasterId();
                } else {
                    masterId = product.getId();
                }
            }
        }else{
            if (product.isVariant() && product.getMaster() != null){
                masterId = product.getMaster().getMasterId();
            }
        }
        if (masterId != null){
            OCAPIManager.getInstance().getProductDetailsWithImages(masterId, "true", new Callback<Product>() {
                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    // Clearing the flag here lets the user tap again after an error response;
                    // otherwise every later tap would be dropped until onDestroy resets it.
                    if (!response.isSuccessful() || response.body() == null) {
                        isFragmentInstanceAdded = false;
                        return;
                    }
                    final Product responseProduct = response.body();
                    ShopPDPFragment fragment = new ShopPDPFragment();
                    fragment.incomingProduct = product;
                    fragment.product = responseProduct;
                    fragment.analyticsListName = analyticsListName;
                    // Only a master response carries the variations, so the tapped product's id,
                    // size and color are kept to preselect them; for a non-master response the
                    // page shows that product with nothing preselected.
                    if (responseProduct.isMaster()) {
                        fragment.mProduct = responseProduct;
                        fragment.incomingVariantId = product.getId();
                        fragment.c_size = product.getC_size();
                        fragment.incomingVariantColorId = product.getC_variationAttribute();
                    }
                    NavigationManager.getInstance().add(fragment);
                    isFragmentInstanceAdded = false;
                    // The select event is logged only for lists whose name contains "Search
                    // Results_", while the browse event goes to CordialAnalytics for every fetched
                    // product.
                    if ((analyticsListName.contains("Search Results_"))) {
                        AnalyticsManager.getInstance().trackCommerceSelectEvent(analyticsListName, product, 1);
                    }
                    CordialAnalytics.INSTANCE.trackProductBrowse(product);
                }

                @Override
                public void onFailure(Call<Product> call, Throwable t) {
                    isFragmentInstanceAdded = false;
                    Timber.w(t);
                }
            });
        } else {
            // No request: the product is shown as passed, and no guard was set on this path, so
            // none needs clearing.
            ShopPDPFragment fragment = new ShopPDPFragment();
            fragment.product = product;
            fragment.analyticsListName = analyticsListName;
            NavigationManager.getInstance().add(fragment);
            if ((analyticsListName.contains("Search Results_"))) {
                AnalyticsManager.getInstance().trackCommerceSelectEvent(analyticsListName, product, 1);
            }
        }
    }

    /**
     * Horizontal color row backed by variationValues; each row is marked selected when its
     * position equals selectedVariant, and SmallVariantViewHolder handles the click and the
     * loading of uncached variants.
     */
    class SmallVariantAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_small_variant, parent, false);
            return new SmallVariantViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SmallVariantViewHolder smallVariantViewHolder = (SmallVariantViewHolder) holder;
            com.obreria.android.rest.models.OCAPI.VariationAttributeValue variationAttributeValue = variationValues.get(position);
            smallVariantViewHolder.itemView.setSelected(selectedVariant == position);
            smallVariantViewHolder.bindData(smallVariantViewHolder,variationAttributeValue, position);
        }

        @Override
        public int getItemCount() {
            return variationValues.size();
        }
    }

    /**
     * Lists the entries of reviews in ViewHolderReview rows; resetReviews fills the list and then
     * calls notifyDataSetChanged.
     */
    public class ReviewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_review, parent, false);
            return new ViewHolderReview(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolderReview) holder).bind(getContext(), reviews.get(position));
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }
    }

    /**
     * Collapsed height of the description in lines, restored by toggleMaxLines; the check in
     * onCreateView that first collapses the description uses the literal 9, so both must change
     * together.
     */
    private static final int MAX_DESC_LINES = 9;
    private static final int SMALL_VARIANT_IMG_SIZE = 100;
    private static final int VARIANT_SWITCH_THRESHOLD = -1;

    /**
     * Three color adapters share variationValues and selectedVariant, so the selection paths
     * notify all of them, since any of them could be on screen.
     */
    private SmallVariantAdapter smallVariantAdapter = new SmallVariantAdapter();
    private SmallVariantAdapterNewPicker smallVariantAdapterNewPicker = new SmallVariantAdapterNewPicker();
    private TemplateButtonsAdapter templateButtonsAdapter = new TemplateButtonsAdapter();

    /**
     * Same binding and click behavior as SmallVariantAdapterNewPicker, selected background
     * included, but inflates the dialog row layout; ColorStyleDialog puts it in a three-column
     * grid.
     */
    class DialogVariantAdapter extends SmallVariantAdapterNewPicker {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dialog_variant, parent, false);
            return new SmallVariantViewHolderNewPicker(inflate);
        }
    }

    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();
    private RecyclerView rvTemplateButtons, recyclerViewColorStyle;
    /**
     * Single instance reused for every opening; its view fields stay null until the first opening,
     * and updateSelected returns early in that state.
     */
    private ColorStyleDialog colorStyleDialog = new ColorStyleDialog();

    private ZoomDialog zoomDialog = new ZoomDialog();

    private final String BUTTONS;
    private ReviewAdapter reviewAdapter = new ReviewAdapter();

    /**
     * Stores the store chosen in the locator dialog and pushes it into the shipping picker when
     * that view exists; the field is null before onCreateView has run.
     */
    private ShopLocatorDialog.OnLocationSelectedListener locationSelectedListener = new ShopLocatorDialog.OnLocationSelectedListener() {
        @Override
        public void locationSelected(Location location) {
            selectedLocation = location;
            if (shippingPickerPDP != null) {
                shippingPickerPDP.setLocation(selectedLocation);
            }
        }
    };

    /**
     * Reacts only to the "CLOSEST_STORE" key: the shipping picker reloads for the new store, and
     * for users in California the Prop 65 warning is requested again; updateProp65 itself checks
     * the same condition before requesting.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if ("CLOSEST_STORE".equals(key)) {
                if (shippingPickerPDP != null) {
                    shippingPickerPDP.refresh();
                }
                if (AccountManager.getInstance().isInCalifornia()) {
                    updateProp65();
                }
            }
        }
    };

    private final HashMap<String, String> prop65Chemicals = new HashMap<>();

    /**
     * Listens for the "CLOSE_BUTTON_CLICKED" local broadcast. Both senders, the color dialog's
     * close button and the button-template preselection, first move the chosen color to index 0,
     * so this handler rebuilds the screen from getSelectedProduct and highlights quick-swatch slot
     * 0.
     */
    BroadcastReceiver colorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both senders put a "message" extra on the intent; an intent without it is ignored.
            if (intent != null && intent.getExtras() != null && intent.getStringExtra("message") != null) {
                product = getSelectedProduct();
                imagePagerAdapter.notifyDataSetChanged();
                if (!isMultivariant) {
                    // setCurrentItem with the page count asks for one past the last page;
                    // ViewPager clamps it to the last page, which getImage fills with the selected
                    // variant's swatch. Example: five pages give index 5, shown as page 4.
                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                }
                shippingPickerPDP.setProduct(product);
                updateProductPriceAndPromo(product);
                updateAddToBagButton();
                relativeLayoutColorStyleSelected.invalidate();
                relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                // Slot 0 matches index 0 of the reordered list, so its container gets the selected
                // background and the five images are reloaded in the new order.
                initalColorPosition = 0;
                setInitialColorSetup(imageViewColorStyleSelectedLayout);
                updateFirstFiveColor();
            }
        }
    };

    // Expands or collapses the section that belongs to the clicked checkbox
    View.OnClickListener toggleTarget = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View target;
            // Each disclosure checkbox maps to the section it shows or hides; any other view has
            // no target and its click does nothing.
            if (view == checkBoxDescription) {
                target = linearLayoutDescription;
            } else if (view == checkBoxGuides) {
                target = linearLayoutGuides;
            } else if (view == checkBoxShipping) {
                target = linearLayoutShipping;
            } else if (view == checkBoxReviews) {
                target = linearLayoutReviews;
            } else {
                target = null;
            }
            if (target != null) {
                if (target.getVisibility() == View.GONE) {
                    target.setVisibility(View.VISIBLE);
                    final View expandedView = target;
                    // Posted so the request runs after layout has measured the section that just
                    // became visible; before that its width and height are still zero and there is
                    // nothing to bring on screen.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = new Rect(0, 0, expandedView.getWidth(), expandedView.getHeight());
                            expandedView.requestRectangleOnScreen(rect, false);
                        }
                    });
                    if (target == linearLayoutShipping) {
                        getSelectedProduct().getEventInfo().put("site_section", "shopping");
                    }
                } else {
                    target.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Switches the description between MAX_DESC_LINES and no limit, with Integer.MAX_VALUE as the
     * expanded state. The Prop 65 section is shown only while the description is expanded, so
     * collapsing hides it again.
     */
    View.OnClickListener toggleMaxLines = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView toggleView = (TextView) view;
            TextView target;
            int maxLines;
            if (view == textViewDescriptionReadMore) {
                target = textViewDescription;
                maxLines = MAX_DESC_LINES;
            } else {
                target = null;
                maxLines = Integer.MAX_VALUE;
            }
            if (target != null) {
                // Any limit other than MAX_VALUE means the text is collapsed, so this branch
                // expands it.
                if (target.getMaxLines() != Integer.MAX_VALUE) {
                    target.setMaxLines(Integer.MAX_VALUE);
                    toggleView.setText("[-] Read Less");
                    getSelectedProduct().getEventInfo().put("site_section", "shopping");
                    prop65Layout.setVisibility(View.VISIBLE);
                } else {
                    target.setMaxLines(maxLines);
                    toggleView.setText("[+] Read More");
                    prop65Layout.setVisibility(View.GONE);
                }
            }
        }
    };

    TextViewLinkHandler linkHandler = new TextViewLinkHandler() {
        @Override
        public void onLinkClick(String url) {
            OCAPIUtils.processContentLink(url);
        }
    };

    public ShopPDPFragment() {
        BUTTONS = "buttons";
    }

    /**
     * Like the first overload, but it also sets the start pager page and logs the select event
     * with productPosition for every list name. It shows the loading indicator before anything
     * else and hides it after the response, after a failure, or after a direct push. Unlike the
     * first overload it records only the tapped product's id, not its size or color, and the
     * select and browse events use the fetched product.
     */
    public static void addInstance(final Product product, final String analyticsListName, final int imagePosition, final int productPosition) {

        NavigationManager.getInstance().showLoadingIndicator();

        String variantID = null;

        if(PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {

            // Guards against adding the fragment twice while a request is pending
            if (isFragmentInstanceAdded) return;
            isFragmentInstanceAdded = true;
            if (product.isVariant() && product.getMaster() != null) {
                variantID = product.getMaster().getMasterId();
            } else {
                variantID = product.getId();
            }
        } else {
            if (product.isVariant() && product.getMaster() != null) {
                variantID = product.getMaster().getMasterId();
            }
        }
        if (variantID != null) {
            OCAPIManager.getInstance().getProductDetailsWithImages(variantID, "true", new Callback<Product>() {
                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    // An error response or an empty body only clears the guard; no screen opens.
                    if (response.isSuccessful() && response.body() != null) {
                        Product resProduct = response.body();
                        ShopPDPFragment shopPDPFragment = new ShopPDPFragment();
                        shopPDPFragment.pagerImagePosition = imagePosition;
                        shopPDPFragment.product = resProduct;
                        shopPDPFragment.analyticsListName = analyticsListName;
                        if (resProduct.isMaster()) {
                            shopPDPFragment.mProduct = resProduct;
                            shopPDPFragment.incomingVariantId = product.getId();
                        }
                        NavigationManager.getInstance().add(shopPDPFragment);
                        isFragmentInstanceAdded = false;
                        AnalyticsManager.getInstance().trackCommerceSelectEvent(analyticsListName, resProduct, productPosition);
                        CordialAnalytics.INSTANCE.trackProductBrowse(resProduct);
                    } else {
                        isFragmentInstanceAdded = false;
                    }
                    NavigationManager.getInstance().hideLoadingIndicator();
                }

                @Override
                public void onFailure(Call<Product> call, Throwable t) {
                    NavigationManager.getInstance().hideLoadingIndicator();
                    isFragmentInstanceAdded = false;
                    Timber.w(t);
                }
            });
        } else {
            ShopPDPFragment shopPDPFragment = new ShopPDPFragment();
            shopPDPFragment.product = product;
            shopPDPFragment.pagerImagePosition = imagePosition;
            shopPDPFragment.analyticsListName = analyticsListName;
            NavigationManager.getInstance().add(shopPDPFragment);
            AnalyticsManager.getInstance().trackCommerceSelectEvent(analyticsListName, product, productPosition);
            CordialAnalytics.INSTANCE.trackProductBrowse(product);
            NavigationManager.getInstance().hideLoadingIndicator();
        }
    }

    /**
     * The listeners registered here are removed in onDestroy, so they stay active for the
     * fragment's whole life, including while its view is torn down and recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "";
        hideMenu = true;
        hideSearchBar = true;

        registerPreferenceListener();
        registerBroadcastColor();
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();

        ToolBar.getInstance()
                .enableRightNavShoppingBag();
    }

    /**
     * Binds all views first, then fills them only when product is set; reviews follow, and
     * recommendations and the floating-button flag are requested afterwards. The click listeners
     * set up here read the product field when clicked, so they see a variant chosen later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop_pdp, container, false);

        rvTemplateButtons = view.findViewById(R.id.rvTemplateButtons);
        linearSize = view.findViewById(R.id.linearSize);
        header_size = view.findViewById(R.id.header_size);
        textSizeName = view.findViewById(R.id.textSizeName);
        buttn_float_addtocart = view.findViewById(R.id.floatadd);
        layout_float_top = view.findViewById(R.id.floattop);
        textViewName = view.findViewById(R.id.textViewName);
        // The loader is built here, so a showProgressbar call made before the view exists does
        // nothing.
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

        // The slot order here must match initialColorSetup below, the indices used by the slot
        // click handlers, and the index order in updateFirstFiveColor.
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

        // Hidden until the approaching-discount check near the end of this method decides whether
        // to show it.
        specialDiscountLayout.setVisibility(View.GONE);

        initialColorSetup.add(imageViewColorStyleSelectedLayout);
        initialColorSetup.add(imageViewColorStyleSelected1Layout);
        initialColorSetup.add(imageViewColorStyleSelected2Layout);
        initialColorSetup.add(imageViewColorStyleSelected3Layout);
        initialColorSetup.add(imageViewColorStyleSelected4Layout);

        // Slot 0: an empty slot, one with no drawable yet, is ignored. The highlight moves first,
        // then the color is applied, fetching the variant if it is not cached, and for
        // button-template products getMultivariantProduct resolves color plus size when a size is
        // already chosen.
        imageViewColorStyleSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(firstFiveImages.get(0).getDrawable() != null){
                    initalColorPosition = 0;
                    setInitialColorSetup(imageViewColorStyleSelectedLayout);
                    updateProductDetailsOnInitialColorClicked(0);
                    getMultivariantProduct(0);
                }
            }
        });

        // Same as slot 0 for slot 1; the index passed must equal the slot's position in
        // firstFiveImages and initialColorSetup.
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

        prop65Chemicals.put("lead", "cancer and birth defects or other reproductive harm");
        prop65Chemicals.put("formaldehyde", "cancer");
        prop65Chemicals.put("crystalline silica", "cancer");
        prop65Chemicals.put("vinyl chloride", "cancer");
        prop65Chemicals.put("wood dust", "cancer");
        prop65Chemicals.put("titanium dioxide", "cancer");
        prop65Chemicals.put("di (2-ethylhexyl) phthalate (DEHP)", "cancer");
        prop65Chemicals.put("diisononyl\u00a0phthalate (DINP)", "cancer");
        prop65Chemicals.put("mercury", "birth defects or other reproductive harm");

        // The user's store is refreshed on every view creation, the closest store only when a
        // product is set.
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


            // A positive average fills the stars and shows the value with one decimal, for example
            // 4.46 as "4.5"; a missing or zero average empties the stars, hides the number and
            // offers the write-review link instead.
            if (product.getcBvAverageRating() != null && product.getcBvAverageRating() > 0) {
                ViewFactory.fillStarsForReviewRating(getContext(), star1, star2, star3, star4, star5,
                        product.getcBvAverageRating());
                textViewRating.setText(String.format("%.1f", product.getcBvAverageRating()));
            } else {
                textViewWriteReview.setVisibility(View.VISIBLE);
                textViewRating.setVisibility(View.GONE);
                ViewFactory.fillStarsForReviewRating(getContext(), star1, star2, star3, star4, star5, 0.0F);
            }

            // The review count arrives as a string, so "0" is compared as text; a count of "12"
            // shows as "(12)".
            if (product.getcBvReviewCount() != null && !product.getcBvReviewCount().equals("0")) {
                textViewNumberOfRatings.setText(
                        String.format("(%s)", product.getcBvReviewCount())
                );
            } else {
                textViewNumberOfRatings.setVisibility(View.GONE);
            }

            if (product.getId() != null) {
                textViewItemNumber.setText(String.format("Item #%s", product.getId()));
            }

            // Pages are fragments, so the adapter uses the child fragment manager, which ties them
            // to this fragment's lifecycle.
            imagePagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
            viewPagerImages.setAdapter(imagePagerAdapter);
            pagerIndicator.attachToPager(viewPagerImages);
            // Hides the dot indicator when there is a single page.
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
                    searchRequest.setSearchType(SearchManager.PRODUCT);

                    SearchFragment searchFragment = new SearchFragment();
                    searchFragment.setSearchRequest(searchRequest);
                    searchFragment.beginSearchWithoutClick();
                }
            });

            textViewZoom.setOnClickListener(zoomDialog.onClickListener);
            // A master product loads its variations and starts with the select-color label; any
            // other product can be added directly, so the color button is hidden.
            if (product.isMaster()) {
                getVariations(product.getId());

                buttn_float_addtocart.setText(R.string.str_select_color);
                // This count is read right after getVariations, which may still be waiting for a
                // network response; in that case variationValues is empty and the label shows 0.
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

            // Price, quantity and bolt pricing come from the master or passed product here; the
            // selection paths call the same method again with the chosen variant.
            updateProductPriceAndPromo(product);
            setInitialColorPalleteView();
            textViewQtyLabel.setText(product.getQtyLabel());

            // A quantity picked from the dropdown is shown on the checkbox and rechecked against
            // stock, which can disable add-to-bag.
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
                    // The checkbox serves as a button, so its checked state is reset on every tap.
                    // Its text is set to a number by updateProductPriceAndPromo and by the
                    // listeners here, and the Integer parse relies on that.
                    checkBoxQty.setChecked(false);
                    Integer selectedQty = Integer.valueOf(checkBoxQty.getText().toString());
                    if (getSelectedProduct() != null) {
                        ViewFactory.initQuantityDropdown(getContext(), getSelectedProduct(), selectedQty, shippingPickerPDP, qtySelectedListener);
                    }
                }
            });


            shippingPickerPDP.setProduct(product);
            // Switching between shipping and pickup resets the quantity to the minimum for the new
            // mode, then revalidates it against that mode's stock.
            shippingPickerPDP.shippingPickedListener = new ShippingPickerPDP.OnShippingPickedListener() {
                @Override
                public void shippingPicked() {
                    int qty = getSelectedProduct().getQtyMin(shippingPickerPDP.shipToHome());
                    checkBoxQty.setText(String.valueOf(qty));
                    updateQtyMessage(qty);
                }

                @Override
                public void shippingStatus(int status, Product productToCheckStatus) {
                    // Stock status reports go out as a commerce view event, with the status passed
                    // as the position argument.
                    updateAnalytics(productToCheckStatus, status);
                }
            };


            TextView textViewChangeStore = view.findViewById(R.id.textViewChangeStore);
            textViewChangeStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button stays disabled while the locator dialog is open; the final
                    // runnable handed to the dialog hides the loader and re-enables it.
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

            // The picker's own select-store action reuses the change-store click, so both paths
            // disable the button, open the same dialog and log the same event.
            shippingPickerPDP.changeStoreListener = new ShippingPickerPDP.OnChangeStoreListener() {
                @Override
                public void onSelectStoreClicked() {
                    textViewChangeStore.performClick();
                }
            };


            // When both messages apply, the non-discountable branch below replaces this text with
            // the max-quantity message, a newline and the exclusion string, so "Limit 5" ends up
            // on the first line and the exclusion text on the second.
            if (product.getMaxQuantityMessage() != null) {
                linearLayoutMessaging.setVisibility(View.VISIBLE);
                textViewMessaging.setText(product.getMaxQuantityMessage());
            }
            if (product.getcNondiscountable() != null) {
                if (product.getcNondiscountable()) {
                    linearLayoutMessaging.setVisibility(View.VISIBLE);

                    String fullMessage = "";
                    if (product.getMaxQuantityMessage() != null) {
                        fullMessage = product.getMaxQuantityMessage() + "\n";
                    }
                    fullMessage = String.format("%s%s", fullMessage, getString(R.string.shop_messaging_nondiscountable));
                    textViewMessaging.setText(fullMessage);

                    // The details link opens the help content with id "exclusions" as a slide-up
                    // screen.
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


            textViewDescriptionReadMore.setVisibility(View.GONE);
            if (product.getShortDescription() != null) {
                // Anchor elements are removed with a non-greedy pattern, so "a <a href=x>b</a> c"
                // becomes "a  c", and text between two separate links is kept.
                String description = product.getShortDescription().replaceAll("<a.*?</a>", "");
                Spanned html = Html.fromHtml(description, null, new OCAPIUtils.TagHandler());
                // The HTML is parsed twice: the first pass turns escaped markup into plain text,
                // and the second renders that text as markup. Example: "&lt;b&gt;Soft&lt;/b&gt;"
                // becomes the text "<b>Soft</b>", which then shows as bold "Soft".
                textViewDescription.setText(Html.fromHtml(html.toString(), null, new OCAPIUtils.TagHandler()));
                if(null != product.getcArticleUOM()) {
                    // For products sold by the yard with a pack count, the description is rebuilt
                    // from the stripped source plus one list item taken from the
                    // "BOLT_SIZE_MESSAGE" preference, with "(each_in_pack)" replaced by the
                    // count's integer part, for example 15.0 as "15". This replaces the
                    // double-parsed text set above.
                    if (product.getcArticleUOM().equals("YD") && product.getcEachInPack() != null) {
                        String boltPropertyWithValues = PreferencesManager.getInstance().getString("BOLT_SIZE_MESSAGE", "")
                                .replaceAll("\\(each_in_pack\\)", Integer.toString(product.getcEachInPack().intValue()));
                        textViewDescription.setText(Html.fromHtml(description
                                + "<ul>"
                                + "<li>" + boltPropertyWithValues + "</li>" + "<ul>", null, new OCAPIUtils.TagHandler()));
                    }
                }
                // Posted because getLineCount is valid only after layout. The limit is lifted
                // first to measure the full text, then set back to nine lines when the text is
                // longer or a Prop 65 warning applies, so the read-more link is the way to reach
                // that warning.
                textViewDescription.post(new Runnable() {
                    @Override
                    public void run() {
                        textViewDescription.setMaxLines(Integer.MAX_VALUE);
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

                // Guides appear only when document links and titles are both non-empty and of
                // equal length, paired by index; the links are joined with empty paragraphs so
                // each sits on its own line.
                List<String> links = new ArrayList<>();
                for (int i = 0; i < product.getcDocuments().size(); i++) {
                    links.add(String.format("<a href=\"%s\">%s</a>", product.getcDocuments().get(i), product.getcDocumentsTitles().get(i)));
                }

                // Links take the text's own color list, so they look like the surrounding text.
                textViewGuides.setLinkTextColor(textViewGuides.getTextColors());
                textViewGuides.setText(Html.fromHtml(TextUtils.join("<p></p>", links)));
                linearLayoutGuidesParent.setVisibility(View.VISIBLE);
                textViewGuides.setMovementMethod(new TextViewLinkHandler() {
                    @Override
                    public void onLinkClick(String url) {
                        OCAPIUtils.startLinkIntent(url, true);
                    }
                });
            }


            // The loading indicator covers the shipping and returns request and is hidden on both
            // success and failure.
            showLoadingIndicator();

            OCAPIUtils.getShippingAndReturnsContent(product, new OCAPIUtils.ContentListener() {
                @Override
                public void contentReceived(String content) {
                    textViewShipping.setText(Html.fromHtml(content));
                    hideLoadingIndicator();
                }

                @Override
                public void onContentFailure() {
                    textViewShipping.setText("");
                    hideLoadingIndicator();
                }
            });

            textViewShipping.setMovementMethod(linkHandler);


            // A swatch product id makes the page offer a swatch order button, shown only when that
            // swatch product's ATS is above zero.
            if (product.getcSwatch() != null && !product.getcSwatch().isEmpty()) {
                OCAPIManager.getInstance().getProductDetails(product.getcSwatch(), new Callback<Product>() {
                    @Override
                    public void onResponse(Call<Product> call, Response<Product> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Product swatchProduct = response.body();
                            if (swatchProduct.getInventory().getAts().intValue() > 0) {
                                String regPrice = swatchProduct.getcRegPrice();
                                if (regPrice != null) {
                                    // OCAPIUtils.checkOnly$SymbolAvailable decides whether
                                    // regPrice is used as is or gets a "$" prefix; in the prefixed
                                    // case "1.99" shows as "ORDER A SWATCH $1.99".
                                    if (OCAPIUtils.checkOnly$SymbolAvailable(regPrice)) {
                                        buttonOrderASwatch.setText("ORDER A SWATCH " + regPrice);
                                    } else {
                                        buttonOrderASwatch.setText("ORDER A SWATCH " + "$" + regPrice);
                                    }
                                }
                                buttonOrderASwatch.setVisibility(View.VISIBLE);
                                // Wires the swatch button with a fixed quantity of 1, together
                                // with the floating button, and passes an empty runnable.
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

            // Evaluated here for the master or passed product; the selection paths call it again
            // for the chosen variant.
            updateAddToBagButton();

        }

        writeReviewButton = view.findViewById(R.id.writeReviewButton);
        View.OnClickListener reviewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner runs until the sweepstakes check answers; both callbacks stop it and
                // re-enable the button.
                writeReviewButton.startSpinner();

                // The answer tells WriteReviewFragment whether the sweepstakes flow applies to
                // this product id.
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

        // Reviews need a product id, so they are requested only when a product is set.
        if(product != null) {
            getReviews();
        }

        writeReviewButton.setOnClickListener(reviewClick);
        textViewWriteReview.setOnClickListener(reviewClick);

        reviewTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the reviews section through the checkbox's own click handling when it is
                // collapsed, then asks the scroll container to show it.
                if (!checkBoxReviews.isChecked()) {
                    checkBoxReviews.performClick();
                }

                Rect rect = new Rect(0, 0, linearLayoutReviews.getWidth(), linearLayoutReviews.getHeight());
                linearLayoutReviews.requestRectangleOnScreen(rect, false);
            }
        });

        // Recommendations return early without a product; the floating controls wait on a remote
        // flag, and until it answers allowFloatingButtons stays false.
        getPDPRecommendations();
        decideFloatingButton();


        // The approaching-discount banner needs a discountable product and the enable flag; its
        // message is the coupon text followed by "when you apply code" and the code in bold.
        if (product != null && product.getcNondiscountable() != null && !product.getcNondiscountable()) {
        if (product.getcEnableApproachingDiscountMessaging() != null && product.getcEnableApproachingDiscountMessaging()) {
            specialDiscountLayout.setVisibility(View.VISIBLE);
            discountMessage.setText(Html.fromHtml(product.getcApprocahingDiscountCouponMessage() + " when you apply code <b>" + product.getcApprocahingDiscountCouponCode() + "</b>"));
        } else {
            specialDiscountLayout.setVisibility(View.GONE);
        }
    }
        btn_pdpdiscountapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Tapping apply adds the coupon code to the basket only when the code is
                    // non-empty. The loader is shown before the request and by the first callback,
                    // and the other two callbacks hide it.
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

        AnalyticsManager.getInstance().trackViewItemEvent_Ixleza(product);
        AnalyticsManager.getInstance().trackProductScreen_ixleza();

        return view;
    }



    /**
     * Requests two recommendation placements independently; each result fills its own layout when
     * it arrives. The lambdas return Unit because the callback is a Kotlin function type.
     */
    private void getPDPRecommendations() {
        if (product == null) {
            Timber.w("Tried to get recommendations from unset product");
            return;
        }
        ObreriaRecommendations.INSTANCE.getRecommendations("app-pdp-one", product, recommendation -> {
            recommendationLayout.setRecommendations(recommendation);
            return Unit.INSTANCE;
        });

        ObreriaRecommendations.INSTANCE.getRecommendations("app-pdp-two", product, recommendation -> {
            recommendationLayout2.setRecommendations(recommendation);
            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the remote floating-button flag as raw JSON and parses it with Gson. A true flag
     * enables and starts the floating behavior, a false flag leaves allowFloatingButtons at its
     * default false, and an empty body or a failure sets it false and logs.
     */
    private void decideFloatingButton(){
        ObreriaRestClient.getService()
                .getFloatingButtonVisibility()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {

                        String body = NetworkUtilitiesKt.getResponseString(response);

                        if(!StringUtils.isNullOrEmpty(body)){
                            Gson gson = new Gson();
                            FloatingVisibilityResponse floatingVisibilityResponse = gson.fromJson(body, FloatingVisibilityResponse.class);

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

    /**
     * Hooks the floating controls onto scrolling. When the color button is already hidden the
     * floating state is computed once right away, before any scroll happens. On every scroll the
     * top bar fades in away from the top and out at the top, and getViewVisibility re-evaluates
     * the floating action button.
     */
    private void startFloatingFunctionality(){

        if(buttonColorStyle.getVisibility() == View.GONE){
            getViewVisibility();
        }



        // Seeds scrollBounds; each visibility check overwrites it again.
        scrollView.getHitRect(scrollBounds);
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

            // The floating button acts on its own label, as set by getViewVisibility: a label
            // containing "color" opens the color dialog, one containing "size" scrolls to the top,
            // and anything else taps the inline add button.
            if(buttn_float_addtocart.getText().toLowerCase().contains("color")){
                buttonColorStyle.performClick();
            }else if(buttn_float_addtocart.getText().toLowerCase().contains("size")){
                scrollView.smoothScrollTo(0,0);

            }else{
                buttonAddToMyBag.performClick();
            }

        });


    }



    /**
     * Builds a share link: the product's name, short description and first image link describe a
     * Branch object, and a short URL is generated asynchronously. On error the share stops after
     * logging; on success a plain-text chooser shares a body made of the share message, the URL
     * and the product name, and a share event is logged.
     */
    private void shareFromPDP() {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(product.getName())
                .setContentDescription(product.getShortDescription())
                .setContentImageUrl(product.getFirstImageLink());

        LinkProperties linkProperties = new LinkProperties();
        // The canonical, iOS and Android targets all use the same search URL ending in the product
        // id.
        String canonicalLink = "https://www.fabricstore.example/search?q="+product.getId();
        linkProperties.addControlParameter("$canonical_url",canonicalLink);
        linkProperties.addControlParameter("$ios_url", "https://www.fabricstore.example/search?q="+product.getId());
        linkProperties.addControlParameter("$android_url", "https://www.fabricstore.example/search?q="+product.getId());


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

    /**
     * The static guard is reset only with the feature on, the only case where addInstance sets it,
     * so a guard still set when the screen closes is released.
     */
    @Override
    public void onDestroy() {
        unregisterPreferenceListener();
        unregisterReceiverColor();
        ObreriaRecommendations.INSTANCE.dispose();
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

    /**
     * Fills the bolt-and-save comparison or hides it. The bolt flag, size, savings, unit and at
     * least one price must all be present. The current price is the promo price, else the regular
     * price; the bolt price is that less the savings percent; each discount is the rounded percent
     * below the regular price. Example: unit "YD", bolt size 10, savings 20, promo 10.00 and
     * regular 12.50 give "1 - 9  yds" and "10  yds", "$10.00 yd." and "$8.00 yd.", and 20% and
     * 36%.
     */
    private void updateBoltAndSave(Product product) {
        if (product == null || product.getcBoltAndSave() == null || !product.getcBoltAndSave() || product.getcBoltSize() == null || product.getcBoltSavings() == null || product.getcArticleUOM() == null || (product.getcPromoPrice() == null && product.getcRegPrice() == null)) {
            discountTextView.setVisibility(View.GONE);
            saveMore.setVisibility(View.GONE);
            return;
        }

        String unitOfMeas = product.getcArticleUOM().toLowerCase(Locale.ROOT);
        // Units other than "ea" are lowercased and pluralized with "s"; each items show no unit,
        // for example "1 - 9  " for a bolt size of 10.
        String uom = "ea".equals(unitOfMeas) ? "" : unitOfMeas + "s";
        currentSizeView.setText(String.format(Locale.ROOT, "1 - %d  %s", product.getcBoltSize() - 1, uom));
        boltSizeView.setText(String.format(Locale.ROOT, "%d  %s", product.getcBoltSize(), uom));

        // The percent sign is replaced with a space before parsing; a value that fails to parse
        // counts as 0 savings, which makes the bolt price equal the current price.
        Double boltSavings = StringsKt.toDoubleOrNull(product.getcBoltSavings().replace('%', ' '));
        if (boltSavings == null) {
            boltSavings = 0.0;
        }

        String currentPriceStr = product.getcPromoPrice() != null ? product.getcPromoPrice() : product.getcRegPrice();
        Double currentPriceD = StringsKt.toDoubleOrNull(currentPriceStr);
        if (currentPriceD == null) {
            currentPriceD = 0.0;
        }

        // A missing regular price falls back to the current price, which makes the current
        // discount 0%.
        Double regPriceD = StringsKt.toDoubleOrNull(product.getcRegPrice() != null ? product.getcRegPrice() : currentPriceStr);
        if (regPriceD == null) {
            regPriceD = 0.0;
        }


        double boltPriceD = currentPriceD - ((boltSavings / 100) * currentPriceD);//reduce by percent entered
        long currentDiscountPercent = Math.round(((currentPriceD - regPriceD) / regPriceD) * 100) * -1l;
        long boltDiscountPercent = Math.round(((boltPriceD - regPriceD) / regPriceD) * 100) * -1l;

        currentPriceView.setText(String.format(Locale.ROOT, "$%.2f %s.", currentPriceD, unitOfMeas));
        boltPriceView.setText(String.format(Locale.ROOT, "$%.2f %s.", boltPriceD, unitOfMeas));

        currentDiscountView.setText(String.format(Locale.ROOT, "%d%%", currentDiscountPercent));
        boltDiscountView.setText(String.format(Locale.ROOT, "%d%%", boltDiscountPercent));


        saveMore.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the Prop 65 warning only when the product names a chemical and the user is in
     * California. The harm text is fetched for that chemical name and combined into a warning with
     * a link that linkHandler opens; nothing here hides the warning again.
     */
    void updateProp65(){
        if(product != null){
            if (product.getcProp65Chemical() != null){
                if(AccountManager.getInstance().isInCalifornia()){
                    String chemicalName = product.getcProp65Chemical();
                    OCAPIManager.getInstance().getProp65ChemicalHarm(chemicalName, new OCAPIManager.OnProp65ChemicalHarmReceivedListener() {
                        @Override
                        public void onProp65ChemicalHarmReceived(String chemicalHarm) {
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

    /**
     * More than five colors shows the "more" control, since there are only five quick swatches;
     * slot 0 is then highlighted when a slot position is set.
     */
    void setInitialColorPalleteView() {
        if(variationValues.size()>5  ){
            moreButtonLayout.setVisibility(View.VISIBLE);
        }else {
            moreButtonLayout.setVisibility(View.GONE);

        }
        setInitialColorSetup(imageViewColorStyleSelectedLayout);


    }

    /**
     * Applies quick-swatch slot position as the selected color. When that variant is not cached it
     * shows the loader, fetches it into variationHashMap and, once the callback runs, calls itself
     * again with the same position, so the second pass finds the cached product. The applying pass
     * sets product from getSelectedProduct, refreshes all three color adapters, labels, images,
     * shipping, price and add-to-bag state, and marks a variant as selected.
     */
    void updateProductDetailsOnInitialColorClicked(final int position) {
        selectedVariant=position;

        if (variationValues != null && variationValues.get(position) != null) {
            // position comes from a quick slot, 0 to 4, and the slot handlers call this only for
            // slots that loaded an image, so the index lies within variationValues.
            if (variationHashMap.get(variationValues.get(selectedVariant).getValue()) == null) {
                // Variant not loaded yet: fetch it, then retry
                showProgressbar();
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
                    product = getSelectedProduct();
                    smallVariantAdapter.notifyDataSetChanged();
                    smallVariantAdapterNewPicker.notifyDataSetChanged();
                    dialogVariantAdapter.notifyDataSetChanged();
                    colorStyleDialog.updateSelected();
                    if (product.getId() != null) {
                        textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                        // The SKU pair of master and variant ids is tracked only for non-button
                        // products whose variant id differs from the master id.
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
                    imagePagerAdapter.notifyDataSetChanged();
                    if (!isMultivariant) {
                        // Moves to the last pager page, which holds the chosen variant's swatch,
                        // through the same clamping as in colorReceiver.
                        viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                    }
                }
            }
        }


    }

    /**
     * Highlights the container equal to layout and clears the other four; it does nothing while
     * initalColorPosition is negative. An exception here, such as a null context after detach, is
     * logged instead of thrown.
     */
    void setInitialColorSetup(LinearLayout layout) {


        try {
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
        if (progressBar != null){
            if (!progressBar.isShowing()) {
                progressBar.show();
            }
        }

    }

    /**
     * Any exception from dismissing the loader is logged rather than thrown.
     */
    private void hideProgressBar() {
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
     * Loads the first five color entries into the quick-swatch slots in order, circle-cropped,
     * from the entry image's link for size 100. A null entry hides its slot, and an entry without
     * an image shows the not-found drawable. The whole block sits in one try, so an exception
     * stops the remaining slots, but the loader is still hidden afterward.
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

    /**
     * Shows price, promo text, minimum quantity, final-sale badge and bolt pricing for the given
     * product. The unit suffix is "/ea" unless another unit is set, for example "YD" gives "/yd".
     * A regular price that is null or the text "false" skips the price block; with a promo price
     * the promo is the main price in red and the regular price is struck through behind "Reg ",
     * and the klarnaOsmView amount follows whichever price is the main one.
     */
    void updateProductPriceAndPromo(Product product) {
        String uOM = "/ea".toLowerCase();

        if (product.getcArticleUOM() != null && !product.getcArticleUOM().isEmpty() && !product.getcArticleUOM().equals("EA")) {
            uOM = ("/" + product.getcArticleUOM()).toLowerCase();
        }

        if (product.getcRegPrice() != null && !product.getcRegPrice().equals("false")) {
            if (product.getcPromoPrice() != null) {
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
        textViewPromo1.setText("");
        if (product.getcPromoMsg() != null) {
            // The promo message is rendered as HTML and turned back into plain text, which drops
            // its styling but decodes entities.
            textViewPromo1.setText(Html.fromHtml(product.getcPromoMsg()).toString());
        }
        // Set check box quantity
        checkBoxQty.setText(String.format("%s", getSelectedProduct().getQtyMin(shippingPickerPDP.shipToHome())));
        // Only an explicit TRUE shows the badge; null counts as not final sale.
        badgeFinalSaleView.setVisibility(Boolean.TRUE.equals(product.getFinalSale()) ? View.VISIBLE : View.GONE);

        updateBoltAndSave(product);
    }

    void updateAnalytics(Product product, int position) {
        AnalyticsManager.getInstance().trackCommerceViewEvent(analyticsListName, product, position);
    }

    /**
     * Checks a quantity against stock: shipping uses the selected product's ATS and pickup the
     * store's ATS. The error state is cleared first, so a valid quantity removes an earlier error.
     * Example: quantity 6 with ATS 4 turns the box red and shows "4 item(s) in stock", and
     * updateAddToBagButton then disables adding because the error is visible.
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
     * Decides whether the add button is enabled by taking the first rule that matches:
     * personalizable or weave-up products, unavailable shipping, a pickup store without stock, a
     * visible quantity error, then for button-template products a missing color or size. Only the
     * enabled branches wire both add buttons through ViewFactory.initAddToBagButton with the
     * quantity checkbox, and isAddtoBagDisabled is kept in step for getViewVisibility.
     */
    void updateAddToBagButton() {
        // In pickup mode the picker's store is copied onto the selected product before the stock
        // rules below read it.
        if (!shippingPickerPDP.shipToHome()) {
            getSelectedProduct().setShipToHome(false);
            getSelectedProduct().setLocation(shippingPickerPDP.getLocation());
        }

        // Personalizable or weave-up products can't be added here; point to the website instead.
        if ((getSelectedProduct().getcPersonalizable() != null &&
                getSelectedProduct().getcPersonalizable().equalsIgnoreCase("p")) ||
                (getSelectedProduct().getcIsWeaveUpProduct() != null &&
                        getSelectedProduct().getcIsWeaveUpProduct())) {
            shippingPickerPDP.setVisibility(View.GONE);
            buttonAddToMyBag.setEnabled(false);
            buttonAddToMyBag.setText("Visit obreria.com to personalize");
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
     * Resolves the product that add-to-bag, the picker and the disclosure sections use.
     * Button-template products already hold the resolved variant in product, so it is returned as
     * is; otherwise the cached variant at selectedVariant is used, falling back to product while
     * nothing is chosen or the variant is not loaded yet. Example: selectedVariant 2 whose value
     * is cached returns that cached product.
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
                // A response that arrives after the fragment detached is dropped instead of
                // filling views of a screen that is gone.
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
     * Fills the reviews section from a response whose includes carry at least one product;
     * otherwise the whole section is hidden. The local product here is the review service's
     * product, not the shop product field.
     */
    void resetReviews(ReviewResponse response) {
        if (response.getTotalResults() > 0 && ((ConversationsIncludeProduct) response.getIncludes()).getProducts().size() > 0) {
            noReviewsTextView.setVisibility(View.GONE);

            final com.bazaarvoice.bvandroidsdk.Product product = ((ConversationsIncludeProduct) response.getIncludes()).getProducts().get(0);

            if (product != null) {
                ReviewStatistics reviewStatistics = product.getReviewStatistics();
                int reviewCount = reviewStatistics.getTotalReviewCount();

                Gson gson = new Gson();
                // ReviewStatistics goes through a Gson round trip into ReviewStatisticsHelper,
                // which exposes the rating distribution as integer percents and count strings.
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
                Arrays.sort(counts);
                // The largest measured width after sorting, for example 30 from widths 12, 18, 9,
                // 30 and 15, is applied to all five counts so the bars beside them line up.
                int longestCount = counts[counts.length - 1];
                // Apply that width and invalidate so that it updates
                starCount5.setWidth(longestCount);
                starCount4.setWidth(longestCount);
                starCount3.setWidth(longestCount);
                starCount2.setWidth(longestCount);
                starCount1.setWidth(longestCount);
                linearLayoutReviews.invalidate();
                // The menu title includes the total count, for example "See All 42 Reviews", and
                // the entry opens AllReviewsFragment with the review product's id.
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

    /**
     * A non-empty video URL adds one page to the pager through getImageCount.
     */
    boolean hasVideo() {
        return product != null &&
                product.getcVideoURL() != null &&
                !product.getcVideoURL().isEmpty();
    }

    /**
     * Counts pager pages: the images of image group 0, plus one when the selected product has a
     * swatch image (the two checks together cover a selected master and a selected variant), plus
     * one for the video when requested. Example: four images, a swatch and a video give 6 with
     * includeVideo and 5 for the zoom list. No image groups give 0.
     */
    int getImageCount(boolean includeVideo) {
        if (product != null &&
                product.getImageGroups() != null &&
                product.getImageGroups().size() > 0 &&
                product.getImageGroups().get(0).getImages() != null) {

            int count = product.getImageGroups().get(0).getImages().size();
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
     * Maps a page index to an image. The last index shows the selected product's swatch, and when
     * the master itself is selected and has no swatch that slot falls back to the image at the
     * same index. Other indices read group 0, shifted back by one when a video is counted and
     * clamped at 0. Example with a video, three images and a swatch: pages 0 and 1 both show image
     * 0, page 2 shows image 1, page 3 image 2 and page 4 the swatch.
     */
    Image getImage(int i, Boolean includeVideo) {
        // The last slot shows the selected variant's swatch image
        if (i == getImageCount(includeVideo) - 1 && getSelectedProduct() != product) {
            return getSelectedProduct().getFirstSwatchImage();
        }
        // If selected is master product and swatch image exist, show swatch image
        else if (i == getImageCount(includeVideo) - 1 && getSelectedProduct() == product) {
            Image image = getSelectedProduct().getFirstSwatchImage();
            if (image == null && product.getImageGroups().get(0).getImages().size() != i) {
                image = product.getImageGroups().get(0).getImages().get(i);
            }
            return image;
        } else {

            if (includeVideo && hasVideo()) {
                i--;
                if (i < 0) {
                    i = 0;
                }
            }
            return product.getImageGroups().get(0).getImages().get(i);
        }
    }


    /**
     * Registers colorReceiver for "CLOSE_BUTTON_CLICKED" during onCreate; unregisterReceiverColor
     * removes it in onDestroy.
     */
    public void registerBroadcastColor() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(colorReceiver,new IntentFilter("CLOSE_BUTTON_CLICKED"));
    }

    void unregisterReceiverColor() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(colorReceiver);
    }




    /**
     * Loads variations unless the product is personalizable ("p" in any case). A master that
     * already carries variation attributes is set up at once; otherwise the variations are fetched
     * and setUpVariations receives the response, with failures only logged.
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

    /**
     * Sets up color and size choices from order while also reading the product field. It first
     * switches to button-template mode when an attribute whose id is not "variationAttribute" has
     * values and the template is "buttons". The color part runs only for products flagged
     * searchable-if-unavailable: it needs a "Color or Style" attribute with orderable values,
     * builds variationValues, loads swatch images and the quick slots, and preselects the incoming
     * variant.
     */
    void setUpVariations(Product order) {
        if (product != null && product.getVariationAttributes() != null) {


            // The SKU pair is tracked whenever the product id differs from incomingVariantId,
            // including when no variant was passed in.
            if (!this.product.getId().equals(incomingVariantId)) {
                AnalyticsManager.getInstance().trackSKU_ixleza(product.getId(), incomingVariantId);
            }

            List<VariationAttribute> variationAttributes = order.getVariationAttributes() != null ? order.getVariationAttributes() : new ArrayList<>(0);
            for (VariationAttribute variationAttribute : variationAttributes) {
                if (!"variationAttribute".equalsIgnoreCase(variationAttribute.getId())) {
                    if (variationAttribute.getValues() != null && variationAttribute.getValues().size() > 0) {
                        String text = order.getC_multiVariantPageTemplate();

                        // Only the first qualifying attribute is used, since the loop breaks; it
                        // becomes the size attribute, with its id stored under "sizeKey" and its
                        // name titling the size row.
                        if (text != null && "buttons".equalsIgnoreCase(text)) {
                            Map<String, String> sieMap = new HashMap<>();
                            variationValuesObj.clearMap();
                            String variant = variationAttribute.getId();

                            if (!StringUtils.isNullOrEmpty(variant)) {
                                sieMap.put("sizeKey", variant);

                                //updating title of variant button
                                String variantName = variationAttribute.getName();
                                header_size.setText(variantName + ":");
                            }

                            variationValuesObj.setSizeMap(sieMap);
                            isMultivariant = true;
                            setupPDP_templateButtons();
                            updateAddToBagButton();
                            break;

                        }
                    }
                }
            }

        }

        // Products without the searchable-if-unavailable flag stop here, after the size setup.
        if (order.getsearchableIfUnavailableFlag() != null && order.getsearchableIfUnavailableFlag()) {
            if (order.getVariationAttributes() == null || order.getVariationAttributes().isEmpty()) {
                return;
            }
            VariationAttribute variationAttribute = null;
            for (VariationAttribute variationAttribute1 : order.getVariationAttributes()) {
                if ("Color or Style".equalsIgnoreCase(variationAttribute1.getName())) {
                    variationAttribute = variationAttribute1;
                    break;
                }
            }

            if (variationAttribute == null) {
                return;
            }

            // A color attribute without orderable values shows a sold-out state: the add-to-cart
            // label, no color controls, and a red "0 item(s) in stock" quantity error, which is
            // one of the conditions updateAddToBagButton checks.
            if (variationAttribute.getOrderableValues() == null || !(variationAttribute.getOrderableValues().size() > 0)) {
                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                buttonColorStyle.setVisibility(View.GONE);
                relativeLayoutColorStyleSelected.setVisibility(View.GONE);
                checkBoxQty.setBackgroundColor(colorHighlightRed);
                textViewQtyError.setText(String.format("%s item(s) in stock", "0"));
                textViewQtyError.setVisibility(View.VISIBLE);
                return;
            }
            // Builds one color entry per distinct color value across the product's variants, the
            // first variant seen winning. Each entry takes the variant's product id, the display
            // name of the matching value in the first variation attribute, and the color id; later
            // code matches getValue() against variant ids and getVariantId() against color ids.
            if (isMultivariant) {
                for (int i = 0; i < product.getVariants().size(); i++) {
                    Variant pvc = product.getVariants().get(i);
                    if (pvc == null || pvc.getVariationValues() == null) {
                        continue;
                    }
                    // The color id is read from each variant's map under "variationAttribute";
                    // variants without one are skipped.
                    String variantId = pvc.getVariationValues().get("variationAttribute");
                    if (!StringUtils.isNullOrEmpty(variantId)) {
                        if (!multivariantHashmap.containsKey(variantId)) {
                            multivariantHashmap.put(variantId, pvc.getProductId());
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
                // Non-button products use the attribute's orderable values list itself, so later
                // reorders of variationValues change that list.
                variationValues = variationAttribute.getOrderableValues();
            }
            this.updateProductVariantImages(order);
            updateFirstFiveColor();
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

                    if (incomingVariantId != null) {
                        buttn_float_addtocart.setText(R.string.str_add_to_cart);
                        buttonColorStyle.setVisibility(View.GONE);
                        relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }

                    // automatically choose the product
                    int position = 0;
                    if (getContext() == null)
                        return;
                    // Only the first matching entry is used; its index becomes selectedVariant
                    // before the fetch so the runnable can move that entry to the front.
                    for (com.obreria.android.rest.models.OCAPI.VariationAttributeValue vav : variationValues) {
                        if (vav.getValue().equals(incomingVariantId)) {
                            selectedVariant = position;

                            // Runs after the incoming variant is fetched into the cache. It moves
                            // that entry to the front, so [A, B, C, D] with C chosen becomes [C,
                            // A, B, D] with both indices at 0, then refreshes the adapters, pager,
                            // labels, swatch image, shipping, price and add-to-bag state for the
                            // fetched variant.
                            Runnable errorOrSuccessRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Returns when the fragment has detached or the fetch left no
                                    // cached product for the incoming id.
                                    if (getContext() == null)
                                        return;
                                    Product product = variationHashMap.get(incomingVariantId);
                                    if (product == null) {
                                        return;
                                    }
                                    imagePagerAdapter.notifyDataSetChanged();
                                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                                    try {
                                        // move the selected variant to the front of the list
                                        List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValuesTemp = new ArrayList<>();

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
                                    isVariantSelected = true;
                                    initalColorPosition = 0;
                                    selectedVariant = 0;
                                    smallVariantAdapter.notifyDataSetChanged();
                                    smallVariantAdapterNewPicker.notifyDataSetChanged();
                                    dialogVariantAdapter.notifyDataSetChanged();
                                    imagePagerAdapter.notifyDataSetChanged();
                                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                                    // Marks the selection as automatic, so the next picker click
                                    // skips one vibration.
                                    isFromProductSearch = true;
                                }
                            };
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
     * Preselects the incoming color for button-template products by matching
     * incomingVariantColorId against each entry's getVariantId(). The first match becomes
     * selectedVariant; when no product is cached under that id the request starts and the runnable
     * also runs right away, showing incomingProduct rather than a cached product. After the same
     * front-of-list reorder and refresh as the non-button path, it broadcasts
     * "CLOSE_BUTTON_CLICKED" so colorReceiver rebuilds from slot 0.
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
                            Product prod = incomingProduct;

                            if (prod == null) {
                                return;
                            }
                            imagePagerAdapter.notifyDataSetChanged();
                            viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                            try {
                                // move the selected variant to the front of the list
                                List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValuesTemp = new ArrayList<>();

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

                            Intent intent = new Intent("CLOSE_BUTTON_CLICKED");
                            intent.putExtra("message", "CLOSE_BUTTON_CLICKED");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(intent));
                        }


                    };

                    Product product = variationHashMap.get(incomingVariantColorId);
                    if (product == null) {
                        OCAPIManager.getProduct(incomingVariantColorId, variationHashMap, errorOrSuccessRunnable);
                        errorOrSuccessRunnable.run();
                    }
                    break;
                }
                position++;
            }
        }
    }

    /**
     * Shows the size buttons for button-template products. Sizes come from product.getSizeList();
     * the incoming c_size preselects one, and with an incoming variant the size name is shown and
     * the variant resolved from the incoming color and that size. Button clicks resolve again once
     * both a color and a size are chosen. At the end the product's own C_size and
     * C_variationAttribute values override the indices when they match an entry.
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
        // The adapter reads the list passed here, and its getItemCount needs it to be set first.
        templateButtonsAdapter.updateData(sizeValueList);

        // When several sizes match c_size, the last match wins.
        if (!(c_size == null) && !(product.getVariationAttributes() == null)) {
            for (int i = 0; i < sizeValueList.size(); i++) {
                if (c_size.equals(sizeValueList.get(i).getValue())) {
                    selectedVariantSize = i;
                    templateButtonsAdapter.notifyDataSetChanged();
                }
            }
        }

        templateButtonsAdapter.notifyDataSetChanged();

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
        // The adapter sets selectedVariantSize before calling this listener, so the index read
        // here is the one just tapped. The color id comes from a reverse lookup in
        // multivariantHashmap: with {"RED": "v1", "BLU": "v2"} and a selected entry whose value is
        // "v2", findColorId becomes "BLU"; with no match it stays empty.
        templateButtonsAdapter.setClickListener((varianValue) -> {
            if (selectedVariantSize != -1) {
                String findsize = sizeValueList.get(selectedVariantSize).getName();
                if (findsize != null && !findsize.isEmpty()) {
                    textSizeName.setText(findsize);
                }
            }
            if (selectedVariant != -1 && selectedVariantSize != -1) {
                String findColorId = "";
                for (Map.Entry<String, String> entry : multivariantHashmap.entrySet()) {
                    if (entry.getValue().equals(variationValues.get(selectedVariant).getValue())) {
                        findColorId = entry.getKey();
                    }
                }
                getVariantProductId(findColorId, sizeValueList.get(selectedVariantSize).getValue());
                updateAddToBagButton();
            }

        });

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
        // Refreshes only the two rows whose indices may have changed above.
        templateButtonsAdapter.notifyItemChanged(selectedVariantSize);
        smallVariantAdapter.notifyItemChanged(selectedVariant);
    }

    /**
     * Resolves a color plus size to one variant. The search runs under the master id with the size
     * key map, the first hit's product id is then loaded in full, and that product replaces
     * product before the usual refresh chain runs.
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
                        // empty hit list only hides the progress bar.
                        if (response.body() != null && response.isSuccessful() && response.body().getHits() != null) {
                            if (!response.body().getHits().isEmpty()) {
                                String productId = response.body().getHits().get(0).getProductId();
                                OCAPIManager.getInstance().getProductDetails(productId,
                                        new retrofit2.Callback<com.obreria.android.rest.models.OCAPI.Product>() {
                                            @Override
                                            public void onResponse(Call<com.obreria.android.rest.models.OCAPI.Product> call,
                                                                   Response<com.obreria.android.rest.models.OCAPI.Product> response) {
                                                hideProgressBar();
                                                if (response.isSuccessful() && response.body() != null) {
                                                    // The quick-swatch highlight is released, so
                                                    // setInitialColorSetup leaves the backgrounds alone
                                                    // until a slot click or the broadcast sets a
                                                    // position again.
                                                    initalColorPosition = -1;
                                                    product = response.body();
                                                    smallVariantAdapter.notifyDataSetChanged();
                                                    dialogVariantAdapter.notifyDataSetChanged();
                                                    smallVariantAdapterNewPicker.notifyDataSetChanged();
                                                    templateButtonsAdapter.notifyItemChanged(selectedVariantSize);
                                                    colorStyleDialog.updateSelected();
                                                    if (product.getId() != null) {
                                                        textViewItemNumber.setText(String.format("Item #%s", product.getId()));

                                                        if (product.getMaster() != null && product.getMaster().getMasterId() != null &&
                                                                !product.getMaster().getMasterId().equals(product.getId())) {
                                                            AnalyticsManager.getInstance().trackSKU_ixleza(product.getMaster().getMasterId(), product.getId());
                                                        }
                                                    }
                                                    imagePagerAdapter.notifyDataSetChanged();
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
                                                    updateFirstFiveColor();

                                                    // For non-button products the slots are reloaded,
                                                    // and the color dialog, if it was ever opened, is
                                                    // closed through its close button, which also
                                                    // reorders and broadcasts when the selected-color
                                                    // row is shown.
                                                    if (!isMultivariant) {
                                                        updateFirstFiveColor();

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
                            } else {
                                hideProgressBar();
                            }

                        } else {
                            hideProgressBar();
                            if (mProduct != null) {
                                // The fallback shows the master again with adding disabled, the
                                // select-color label, and the floating button hidden.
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
     * Returns a new list with the first element equal to id moved to the front and the rest in
     * their order, or the same list object when nothing matches. The type parameter is named
     * VariationAttributeValue, so inside this method that name stands for any element type, and id
     * is boxed to Integer for indexOf. Example: [5, 7, 9] with id 9 gives [9, 5, 7].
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
     * Vibrates for 200 milliseconds; without a context or a vibrator service it does nothing.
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
     * Records pos as the selected color and, when a size is already chosen, resolves the color
     * plus size variant through the reverse lookup in multivariantHashmap. For products without
     * size buttons selectedVariantSize stays -1, so only the index is set.
     */
    private void getMultivariantProduct(int pos) {
        selectedVariant = pos;
        if (selectedVariantSize != -1) {
            if (selectedVariant != -1) {
                String findSize = sizeValueList.get(selectedVariantSize).getValue();
                String findColorId = "";
                for (Map.Entry<String, String> entry : multivariantHashmap.entrySet()) {
                    if (entry.getValue().equals(variationValues.get(selectedVariant).getValue())) {
                        findColorId = entry.getKey();
                    }
                }
                getVariantProductId(findColorId, findSize);
            }
        }
    }

    /**
     * Saves bitmap to the shared image store under the title "IMG_" plus the current time and
     * parses the returned location string into a Uri.
     */
    public static Uri getImageUri(Context ctx, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap,
                "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    // Picks the floating button's label and fades it in or out depending on which control is on screen
    private void getViewVisibility() {
        // The rules are tried in order and the first match wins. With adding disabled and a size
        // already chosen on a button-template product, nothing changes, and the button keeps its
        // current label and visibility.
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
     * Fades the floating button out while any part of the size row is on screen and in only once
     * the row is fully scrolled away; getLocalVisibleRect returns false when no part of the view
     * is visible. Both inner branches fade out, so a partly visible row counts as visible.
     */
    private void getsizeButtonVisibility() {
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
            if (buttn_float_addtocart.getVisibility() == View.GONE) {
                fadeInAnimation(buttn_float_addtocart);
            }
        }
    }

    /**
     * Same rule for the inline add button: the floating copy appears only while the inline one is
     * fully off screen.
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
     * Same rule for the color button.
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
     * Same rule for the inline color list.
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
     * Same rule for the selected-color row.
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
     * Fades alpha from 1 to 0 over 300 ms and only then sets GONE, leaving alpha at 0, so the view
     * stays VISIBLE and can take touches until the fade ends.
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
     * Sets VISIBLE with alpha 0 as the animation starts, then fades to 1 over 300 ms; the callers
     * check for GONE first, so a fade is not started on a view that is already shown.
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
     * Shows klarnaOsmView when the preference enables it, with the amount as the price times 100,
     * truncated: "10.50" becomes 1050. A price that fails to parse is logged and sent as 0; with
     * the preference off the view is hidden.
     */
    private void loadOSMView(String priceText) {
        if (PreferencesManager.getInstance().isKlarnaEnabled()) {
            klarnaOsmView.setVisibility(View.VISIBLE);
            klarnaOsmView.setClientId("YOUR_KLARNA_CLIENT_ID");
            klarnaOsmView.setPlacementKey("credit-promotion-auto-size");
            klarnaOsmView.setHostActivity(getActivity());
            klarnaOsmView.setTheme(KlarnaTheme.LIGHT);
            klarnaOsmView.setEnvironment(KlarnaEnvironment.PRODUCTION);

            long price = 0;
            try {
                price = Double.valueOf(Double.parseDouble(priceText) * 100).longValue();
            } catch (Exception e) {
                Timber.e(e);
            }
            klarnaOsmView.setPurchaseAmount(price);

            klarnaOsmView.render(error -> Timber.e(error != null ? error.getMessage() : "Klarna error"));
        } else {
            klarnaOsmView.setVisibility(View.GONE);
        }
    }

    /**
     * One method receives the value string of the tapped size button.
     */
    public interface TemplateButtonClickListener {
        void onItemClick(String variationValue);
    }

    /**
     * Color row used by SmallVariantAdapterNewPicker and DialogVariantAdapter. Binding resets the
     * text and image first so a recycled row never keeps a previous color, and a row matching
     * incomingVariantId clicks itself once.
     */
    class SmallVariantViewHolderNewPicker extends RecyclerView.ViewHolder {

        View view;
        TextView textView;
        ImageView circularImageView;
        com.obreria.android.rest.models.OCAPI.VariationAttributeValue value;
        int position;
        /**
         * Inside this holder this field shadows the fragment's product, so the assignments to
         * product in the click handler below go here, and the refresh calls there receive this
         * copy.
         */
        Product product;

        SmallVariantViewHolderNewPicker(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            circularImageView = view.findViewById(R.id.circularImageView);
            textView = view.findViewById(R.id.textView);
        }

        public void bindData(@NonNull RecyclerView.ViewHolder holder, com.obreria.android.rest.models.OCAPI.VariationAttributeValue atValue, int pos) {
            final Context context = holder.itemView.getContext();
            this.value = atValue;
            this.position = pos;
            textView.setText("");
            circularImageView.setImageDrawable(null);
            if (atValue != null && atValue.getName() != null)
                textView.setText(atValue.getName());

            // A pending image load for this recycled view is cancelled first, so a slow earlier
            // request cannot overwrite the new color's image.
            if (atValue != null && atValue.getImage() != null) {
                Picasso.get()
                        .cancelRequest(circularImageView);

                Picasso.get()
                        .load(atValue.getImage().getDisBaseLink(100)).transform(new CropCircleTransformation())
                        .into(circularImageView);
            } else {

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
                                // The flag set by an automatic preselection suppresses one
                                // vibration; either way it ends up cleared.
                                if (!isFromProductSearch) {
                                    vibrateHapticExperience();
                                    isFromProductSearch = false;
                                } else {
                                    isFromProductSearch = false;
                                }

                                // For button-template products this starts the color plus size
                                // resolution; the lines after it update the shared selection state
                                // and labels.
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
                        });
                    } else if (atValue != null) {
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
                // Cleared before posting so a rebind cannot schedule a second click; the click is
                // posted so it runs after the current bind pass.
                incomingVariantId = null;
                final View viewRef = view;
                recyclerViewColorStyle.post(new Runnable() {
                    public void run() {
                        viewRef.callOnClick();
                    }
                });
            }
        }

        final ShopPDPFragment outerFragment() {
            return ShopPDPFragment.this;
        }
    }

    /**
     * Size buttons bound from the list given to updateData. The highlighted button follows the
     * fragment's selectedVariantSize, not an index of this adapter, so setting that field and
     * notifying moves the highlight.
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
                    // position is captured when the row binds; notifyDataSetChanged rebinds every
                    // row, which refreshes these captured positions too.
                    clickedPosition = position;
                    selectedVariantSize = position;
                    notifyDataSetChanged();
                    if (mClickListener != null) {
                        mClickListener.onItemClick(variationAttributeValueList.get(position).getValue());
                    }

                }
            });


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
     * Full-screen image viewer: a row of thumbnails from ZoomAdapter above a large image. Each
     * opening builds a new dialog and adapter and starts on the thumbnail matching the pager's
     * current page.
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
                context = outerFragment().getContext();

                dialog.show();

                // Pager pages include the video slot and thumbnails do not: with a video, pager
                // page 3 selects thumbnail 2, and page 0 is clamped to 0.
                int position = viewPagerImages.getCurrentItem();

                // With a video the pager's first page is the video, so image indices are shifted by one
                if (hasVideo()) {
                    position--;

                    if (position < 0) {
                        position = 0;
                    }
                }

                // Set before the list binds its rows, which happens on a layout pass after this
                // handler returns, so the first bind already highlights this thumbnail and loads
                // the large image.
                selectedZoomImage = position;
                AnalyticsManager.getInstance().logEvent("pdp_imagezoom", "PDP Interaction", "Product Image Zoom", product.getName());
            }
        };
        Context context;

        final ShopPDPFragment outerFragment() {
            return ShopPDPFragment.this;
        }
    }

    /**
     * Thumbnails read getImage without the video offset, and the row equal to selectedZoomImage
     * also loads its image, sized for the device width and height, into the large view.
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

            // A missing image gives an empty link, which bindData and the branch below show as the
            // not-found drawable.
            if (image == null) {
                link = "";
            } else {
                link = image.getDisBaseLink(DeviceHelperKt.getDeviceWidth(), DeviceHelperKt.getDeviceHeight());
            }

            viewHolder.bindData(viewHolder, position, link);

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
     * On tap the old and the new rows are both rebound to move the highlight, and the pager
     * follows, one page further on when a video is present.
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
                    // zoomDialog.zoomAdapter is the adapter of the open dialog, since each opening
                    // replaces it.
                    zoomDialog.zoomAdapter.notifyItemChanged(selectedZoomImage);
                    selectedZoomImage = position;
                    zoomDialog.zoomAdapter.notifyItemChanged(selectedZoomImage);
                    int imageCurrent = selectedZoomImage;

                    // Skip the leading video page in the pager
                    if (hasVideo()) {
                        imageCurrent++;
                    }

                    viewPagerImages.setCurrentItem(imageCurrent);
                }
            });
        }

    }

    /**
     * Color row used by SmallVariantAdapter. As in SmallVariantViewHolderNewPicker, its product
     * field shadows the fragment's, so the click handler's assignments and refresh calls use the
     * holder's copy; a tap also closes the color dialog through its close button once the dialog
     * has been opened.
     */
    class SmallVariantViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageView;
        TextView textView;
        com.obreria.android.rest.models.OCAPI.VariationAttributeValue value;
        Product product;
        int position;

        SmallVariantViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }

        public void bindData(RecyclerView.ViewHolder holder, final com.obreria.android.rest.models.OCAPI.VariationAttributeValue value, int position) {
            holder.itemView.getContext();
            this.value = value;
            this.position = position;

            textView.setText("");
            imageView.setImageDrawable(null);

            if (value != null && value.getName() != null) {
                textView.setText(value.getName());
            }


            // Loads the entry image at size 100, fitted and with a placeholder; without a link the
            // not-found drawable is shown.
            if (value != null && value.getImage().getDisBaseLink() != null)
                Picasso.get().load(value.getImage().getDisBaseLink(100)).fit().
                        placeholder(R.drawable.placeholder).into(imageView);
            else
                imageView.setImageResource(R.drawable.imagenotfound);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uncached variants are fetched first with the loader shown; cached ones apply
                    // immediately through the same steps.
                    if (value != null && variationHashMap.get(value.getValue()) == null) {
                        showProgressbar();
                        OCAPIManager.getProduct(value.getValue(), variationHashMap, new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();


                                product = variationHashMap.get(value.getValue());
                                smallVariantAdapter.notifyItemChanged(selectedVariant);
                                dialogVariantAdapter.notifyItemChanged(selectedVariant);
                                smallVariantAdapter.notifyItemChanged(selectedVariant);
                                dialogVariantAdapter.notifyItemChanged(selectedVariant);

                                templateButtonsAdapter.notifyItemChanged(selectedVariantSize);

                                colorStyleDialog.updateSelected();


                                if (product.getId() != null) {
                                    textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                                }
                                imagePagerAdapter.notifyDataSetChanged();
                                viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                                if (product.getName() != null) {
                                    textViewColorStyleLabel.setText("Color | Style");
                                    textViewColorStyleLabelName.setText(product.getColorStyle());
                                    textViewColorStyleLabelName.setVisibility(View.VISIBLE);
                                    if (variationValues.size() >= -1) {
                                        textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                        if (product.getFirstSwatchImageLink(Integer.valueOf(100)) != null)
                                            Picasso.get().load(product.getFirstSwatchImageLink(100)).fit()
                                                    .placeholder(R.drawable.imagenotfound).into(imageViewColorStyleSelected);
                                        else
                                            imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);

                                        buttonColorStyle.setVisibility(View.GONE);
                                        relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                                    }

                                }



                                textViewColorStyleOptions.setVisibility(View.INVISIBLE);
                                shippingPickerPDP.setProduct(product);

                                updateProductPriceAndPromo(product);
                                updateAddToBagButton();

                                if (colorStyleDialog.imageButtonClose != null)
                                    colorStyleDialog.imageButtonClose.callOnClick();
                                buttn_float_addtocart.setText(R.string.str_add_to_cart);
                                isVariantSelected = true;
                                getViewVisibility();

                            }
                        });
                    } else if (value != null) {
                        product = outer().variationHashMap.get(value.getValue());
                        smallVariantAdapter.notifyItemChanged(selectedVariant);
                        dialogVariantAdapter.notifyItemChanged(selectedVariant);
                        smallVariantAdapter.notifyItemChanged(selectedVariant);
                        dialogVariantAdapter.notifyItemChanged(selectedVariant);

                        templateButtonsAdapter.notifyItemChanged(selectedVariantSize);

                        colorStyleDialog.updateSelected();



                        if (product.getId() != null) {
                            textViewItemNumber.setText(String.format("Item #%s", product.getId()));
                        }

                        imagePagerAdapter.notifyDataSetChanged();
                        viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());

                        if (product.getName() != null) {
                            textViewColorStyleLabel.setText("Color | Style");
                            textViewColorStyleLabelName.setText(product.getColorStyle());
                            textViewColorStyleLabelName.setVisibility(View.VISIBLE);
                            if (variationValues.size() >= -1) {
                                textViewColorStyleSelectedLabelName.setText(product.getColorStyle());
                                if (product.getFirstSwatchImageLink(Integer.valueOf(100)) != null)
                                    Picasso.get().load(product.getFirstSwatchImageLink(100)).fit()
                                            .placeholder(R.drawable.imagenotfound).into(imageViewColorStyleSelected);
                                else
                                    imageViewColorStyleSelected.setImageResource(R.drawable.imagenotfound);

                                buttonColorStyle.setVisibility(View.GONE);
                                relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                            }

                        }


                        textViewColorStyleOptions.setVisibility(View.INVISIBLE);
                        shippingPickerPDP.setProduct(product);

                        updateProductPriceAndPromo(product);
                        updateAddToBagButton();

                        if (colorStyleDialog.imageButtonClose != null)
                            colorStyleDialog.imageButtonClose.callOnClick();
                        buttn_float_addtocart.setText(R.string.str_add_to_cart);
                        isVariantSelected = true;
                        getViewVisibility();
                    }
                }
            });
            // Auto-select the variant the screen was opened with, once its row is bound
            if (value != null && incomingVariantId != null && incomingVariantId.equals(value.getValue())) {
                // Cleared first so the automatic click happens once, and posted so it runs after
                // the binding completes.
                incomingVariantId = null;
                final View viewRef = view;
                recyclerViewColorStyle.post(new Runnable() {
                    @Override
                    public void run() {
                        viewRef.callOnClick();
                    }
                });
            }

        }

        final ShopPDPFragment outer() {
            return ShopPDPFragment.this;
        }
    }

    /**
     * Color adapter for the inline picker that, unlike SmallVariantAdapter, also swaps each row's
     * background between the selected and deselected drawables.
     */
    class SmallVariantAdapterNewPicker extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_small_variant, parent, false);
            return new SmallVariantViewHolderNewPicker(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SmallVariantViewHolderNewPicker viewHolder = (SmallVariantViewHolderNewPicker) holder;
            com.obreria.android.rest.models.OCAPI.VariationAttributeValue value = variationValues.get(position);
            viewHolder.itemView.setSelected(selectedVariant == position);
            viewHolder.bindData(viewHolder, value, position);

            if (selectedVariant == position)
                viewHolder.itemView.setBackground(getContext().getDrawable(R.drawable.selector_color));
            else
                viewHolder.itemView.setBackground(getContext().getDrawable(R.drawable.deselector_color));
        }

        @Override
        public int getItemCount() {
            return variationValues.size();
        }
    }


    /**
     * Image pager whose pages are ImagePageFragment instances built from getImage. Returning
     * POSITION_NONE makes every page rebuild on notifyDataSetChanged, which lets a color change
     * replace the images.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getImageCount(true);
        }

        @Override
        public Fragment getItem(int position) {
            ImagePageFragment fragment = new ImagePageFragment();
            fragment.image = getImage(position,true);
            // Only page 1 gets the video link and with it the play button.
            if(hasVideo() && position == 1) {
                fragment.videoUrl = product.getcVideoURL();
            }
            fragment.productName = product.getName();
            return fragment;
        }


        /**
         * Overridden so the dots update with each change; an IllegalStateException from the base
         * adapter is logged.
         */
        @Override
        public void notifyDataSetChanged() {
            try {
                super.notifyDataSetChanged();
                updateDots();
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
        }

        void updateDots() {
            if (getCount() == 1) {
                pagerIndicator.setVisibility(View.INVISIBLE);
            } else {
                pagerIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Static so the fragment manager can recreate it. Its fields are set directly by
     * ImagePagerAdapter.getItem rather than through arguments; a null image leaves the picture
     * blank, and a null videoUrl leaves the play button as inflated.
     */
    public static class ImagePageFragment extends Fragment {

        Image image;
        String videoUrl;
        String productName;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.pager_item_pdp, container, false);
            ImageView imageView = view.findViewById(R.id.imageView);
            ImageView imageViewPlay = view.findViewById(R.id.imageViewPlay);

            String src = image == null ? "" : image.getDisBaseLink();

            if (src != null && !src.isEmpty())
                Picasso.get().load(src).into(imageView);

            if(videoUrl != null){
                imageViewPlay.setVisibility(View.VISIBLE);
                imageViewPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays by handing the URL to whichever app handles ACTION_VIEW, then logs
                        // a play event with the product name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));

                        AnalyticsManager.getInstance().logEvent(
                                "video_play",
                                "Video",
                                "Play",
                                productName
                        );
                    }
                });
            }

            return view;
        }
    }

    /**
     * Bottom-sheet color picker: a three-column grid of every color using dialogVariantAdapter,
     * under a header showing the selected variant. Its close button is the only way out; when the
     * selected-color row is on screen it moves the chosen color to the front, sets selectedVariant
     * to 0 and broadcasts "CLOSE_BUTTON_CLICKED" for colorReceiver.
     */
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
                // With no colors the dialog does not open.
                if (variationValues.size() < 1) {
                    return;
                }
                // bottom sheet dialog
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
                View view = View.inflate(getActivity(), R.layout.dialog_color_style, null);
                // The sheet spans the screen width and 90% of the screen height.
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
                        if (relativeLayoutColorStyleSelected.isShown()) {
                            // close
                            Intent intent = new Intent("CLOSE_BUTTON_CLICKED");
                            // add data
                            intent.putExtra("message", "CLOSE_BUTTON_CLICKED");
                            try {
                                List<VariationAttributeValue> list = new ArrayList<>();

                                // remove it and add it on top
                                list.add(0, variationValues.get(selectedVariant));
                                // Example: [A, B, C] with B selected becomes [B, A, C].
                                variationValues.remove(selectedVariant);
                                for (int i = 0; i < variationValues.size(); i++) {
                                    list.add(i + 1, variationValues.get(i));
                                }

                                variationValues.clear();
                                variationValues.addAll(list);
                                list.clear();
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

                // Fills the header now that the dialog's views exist.
                updateSelected();

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(dialogVariantAdapter);

                context = outerFragment().getContext();
                // The sheet opens fully expanded, skips the collapsed state, and cannot be dragged
                // or cancelled by back or an outside tap, so it closes only through the close
                // button.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                        d.setCancelable(false);

                        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

                        if (bottomSheet != null) {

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
         * Integer math for 90% of the height: 2000 px give 1800, and 1999 give 1799.
         */
        public int getBottomSheetDialogDefaultHeight() {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int maxHeight = height * 90 / 100;
            return  maxHeight;
        }

        /**
         * Returns the default display's width in pixels.
         */
        public int getWidth(Context context) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

        /**
         * Updates the header from the cached product at selectedVariant: item number, swatch image
         * and color style. It returns early until the dialog has been opened once, and changes
         * nothing while that variant is not cached.
         */
        void updateSelected() {
            if (textViewTitle == null) {
                return;
            }
            if (selectedVariant != -1) {
                VariationAttributeValue variationAttributeValue = variationValues.get(selectedVariant);
                if (variationAttributeValue != null && variationAttributeValue.getValue() != null) {
                    Product product = variationHashMap.get(variationAttributeValue.getValue());
                    if (product != null) {

                        if (product.getId() != null) {
                            textViewSelectedItem.setText(String.format("Item #%s", product.getId()));
                        }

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
