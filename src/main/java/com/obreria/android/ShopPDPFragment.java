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

public class ShopPDPFragment extends BaseFragment{

    private Product incomingProduct;

    public Product product;

    private ImagePagerAdapter imagePagerAdapter;
    private LoaderGif progressBar;
    private NestedScrollView scrollView;
    private boolean allowFloatingButtons = false;

    private LinearLayout specialDiscountLayout;

    private Product mProduct;
    private boolean isVariantSelected = false;
    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> variationValues = new ArrayList<>();
    private List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> sizeValueList = new ArrayList<>();
    private HashMap<String, Product> variationHashMap = new HashMap<>();
    private HashMap<String, String> multivariantHashmap = new HashMap<>();
    private int selectedVariant = -1;
    private int selectedVariantSize = -1;
    private int selectedZoomImage = -1;
    private List<ImageView> firstFiveImages = new ArrayList<>();
    private ArrayList<LinearLayout> initialColorSetup = new ArrayList<>();
    private int initalColorPosition = -1;

    private Boolean isMultivariant =false;

    private String incomingVariantId;
    private String incomingVariantColorId;
    private String c_size;
    private boolean isAddtoBagDisabled = false;

    private TextView boltPriceView;
    private TextView boltSizeView;
    private TextView boltDiscountView;
    private Location selectedLocation;
    private Button buttonShare;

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
    private VariationValues variationValuesObj = new VariationValues();
    private final Rect scrollBounds = new Rect();
    private int pagerImagePosition = 0;
    private ArrayList<Review> reviews = new ArrayList<>();


    /**
     * Starts a fetch for every variation value that has no entry in variationHashMap yet; values
     * already cached are skipped, so calling this again only requests the missing ones. The fetch
     * is handed the map itself, so results arrive in it later rather than being returned here.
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
     * Copies swatch images from productVar onto the matching entries of variationValues. An entry
     * whose value is null or empty is left without an image, and an entry with no matching swatch
     * group keeps whatever image it had.
     */
    private void updateProductVariantImages(Product productVar){
        com.obreria.android.rest.models.OCAPI.VariationAttributeValue variationAttributeValue;
        for (int i=0; i<variationValues.size(); i++) {
            variationAttributeValue = variationValues.get(i);
            String valueName = variationAttributeValue.getValue();
            if (!StringUtils.isNullOrEmpty(valueName)){
                List<ImageGroup> imageGroups = productVar.getImageGroups();
                if (!CollectionUtils.isNullOrEmpty(imageGroups)){
                    // Scanning starts at index 1, so the first image group is never considered as
                    // a swatch source.
                    for (int j=1; j<imageGroups.size(); j++){
                        ImageGroup imageGroup = imageGroups.get(j);
                        // Only "swatch" groups with a non-null first image qualify; that first
                        // image is the one assigned.
                        if ("swatch".equals(imageGroup.getViewType()) && !CollectionUtils.isNullOrEmpty(imageGroup.getImages())
                                && imageGroup.getImages().get(0) != null){
                            List<VariationAttribute> variationAttributes = imageGroup.getVariationAttributes();
                            if (!CollectionUtils.isNullOrEmpty(variationAttributes)){
                                List<com.obreria.android.rest.models.OCAPI.VariationAttributeValue> values = variationAttributes.get(0).getValues();
                                if (!CollectionUtils.isNullOrEmpty(values)){
                                    // Matching is case-insensitive and looks only at the first
                                    // value of the group's first variation attribute. If several
                                    // groups match, the last one wins.
                                    if (valueName.equalsIgnoreCase(values.get(0).getValue())){
                                        variationAttributeValue.setImage((Image) imageGroup.getImages().get(0));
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
     * Opens the product page. When a master id is known, the page is pushed only after the
     * master's details arrive, so the fragment gets the full product with images. Without a master
     * id, it is pushed at once with the product as passed.
     */
    public static void addInstance(Product product, String analyticsListName) {
        String masterId = null;
        // With this feature on, a second call while a request is still pending is dropped, and
        // even a non-variant product goes through the fetch using its own id. With it off, only
        // variants that have a master are fetched.
        if(PreferencesManager.getInstance().isConstructorIOFeatureEnable()){
            if (isFragmentInstanceAdded){
                return;
            }else {
                isFragmentInstanceAdded = true;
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
        // A null masterId means the feature is off and the product is not a variant with a master,
        // so no request is made.
        if (masterId != null){
            OCAPIManager.getInstance().getProductDetailsWithImages(masterId, "true", new Callback<Product>() {
                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    // The flag is cleared on every exit path (failure, empty body, success), or
                    // later calls would be ignored for good.
                    if (!response.isSuccessful() || response.body() == null) {
                        isFragmentInstanceAdded = false;
                        return;
                    }
                    final Product responseProduct = response.body();
                    ShopPDPFragment fragment = new ShopPDPFragment();
                    fragment.incomingProduct = product;
                    fragment.product = responseProduct;
                    fragment.analyticsListName = analyticsListName;
                    // For a master response, the originally tapped variant's id, size and color
                    // are kept so the page can preselect them. A non-master response leaves
                    // mProduct and these fields unset.
                    if (responseProduct.isMaster()) {
                        fragment.mProduct = responseProduct;
                        fragment.incomingVariantId = product.getId();
                        fragment.c_size = product.getC_size();
                        fragment.incomingVariantColorId = product.getC_variationAttribute();
                    }
                    NavigationManager.getInstance().add(fragment);
                    isFragmentInstanceAdded = false;
                    // The select event is sent only for lists whose name contains "Search
                    // Results_". analyticsListName must not be null here, or contains throws.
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
            ShopPDPFragment fragment = new ShopPDPFragment();
            fragment.product = product;
            fragment.analyticsListName = analyticsListName;
            NavigationManager.getInstance().add(fragment);
            if ((analyticsListName.contains("Search Results_"))) {
                AnalyticsManager.getInstance().trackCommerceSelectEvent(analyticsListName, product, 1);
            }
        }
    }

    class SmallVariantAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_small_variant, parent, false);
            SmallVariantViewHolder viewHolder = new SmallVariantViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SmallVariantViewHolder smallVariantViewHolder = (SmallVariantViewHolder) holder;
            com.obreria.android.rest.models.OCAPI.VariationAttributeValue variationAttributeValue = variationValues.get(position);
            // Marks the row that matches selectedVariant; the -1 default means no row starts
            // selected.
            smallVariantViewHolder.itemView.setSelected(selectedVariant == position);
            smallVariantViewHolder.bindData(smallVariantViewHolder,variationAttributeValue, position);
        }

        @Override
        public int getItemCount() {
            return variationValues.size();
        }
    }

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

    private static final int MAX_DESC_LINES = 9;
    private static final int SMALL_VARIANT_IMG_SIZE = 100;
    /**
     * -1 is outside every valid list index, the same value used for "none" in the selection
     * fields.
     */
    private static final int VARIANT_SWITCH_THRESHOLD = -1;

    private SmallVariantAdapter smallVariantAdapter = new SmallVariantAdapter();
    private SmallVariantAdapterNewPicker smallVariantAdapterNewPicker = new SmallVariantAdapterNewPicker();
    private TemplateButtonsAdapter templateButtonsAdapter = new TemplateButtonsAdapter();

    class DialogVariantAdapter extends SmallVariantAdapterNewPicker {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dialog_variant, parent, false);
            SmallVariantViewHolderNewPicker viewHolder = new SmallVariantViewHolderNewPicker(inflate);
            return viewHolder;
        }
    }

    private DialogVariantAdapter dialogVariantAdapter = new DialogVariantAdapter();
    private RecyclerView rvTemplateButtons, recyclerViewColorStyle;
    private ColorStyleDialog colorStyleDialog = new ColorStyleDialog();

    private ZoomDialog zoomDialog = new ZoomDialog();

    /**
     * Assigned only in the constructor; a final field must be set exactly once there.
     */
    private final String BUTTONS;
    private ReviewAdapter reviewAdapter = new ReviewAdapter();

    /**
     * Stores the picked store and pushes it to the shipping picker if its view exists yet; the
     * location is kept either way.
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

    private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Only a change of the closest store matters. Prop 65 text is refreshed only when the
            // account reports California.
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
     * Runs only for an intent whose extras include a "message" string. It swaps in the selected
     * variant and refreshes images, price, button and color rows. imagePagerAdapter,
     * viewPagerImages and shippingPickerPDP must already be set up, or this throws.
     */
    BroadcastReceiver colorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null && intent.getStringExtra("message") != null) {
                product = getSelectedProduct();
                imagePagerAdapter.notifyDataSetChanged();
                if (!isMultivariant) {
                    // Jumps to the last page position. Multivariant products keep their current
                    // page.
                    viewPagerImages.setCurrentItem(imagePagerAdapter.getCount());
                }
                shippingPickerPDP.setProduct(product);
                updateProductPriceAndPromo(product);
                updateAddToBagButton();
                relativeLayoutColorStyleSelected.invalidate();
                relativeLayoutColorStyleSelected.setVisibility(View.VISIBLE);
                // Resets the color row to its first position before it is rebuilt.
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
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = new Rect(0, 0, expandedView.getWidth(), expandedView.getHeight());
                            expandedView.requestRectangleOnScreen(rect, false);
                        }
                    });
                    // Opening shipping tags the selected product's event info with site_section
                    // "shopping"; closing it does not undo this.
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
     * Flips the description between unlimited lines and MAX_DESC_LINES. Any other view is ignored.
     * The Prop 65 block is shown only while the text is fully expanded.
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
                // Any limit other than Integer.MAX_VALUE counts as collapsed, so the first tap
                // always expands.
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

    /**
     * Sends links tapped inside text views to the shared content-link handler rather than letting
     * the view open them itself.
     */
    TextViewLinkHandler linkHandler = new TextViewLinkHandler() {
        @Override
        public void onLinkClick(String url) {
            OCAPIUtils.processContentLink(url);
        }
    };

    public ShopPDPFragment() {
        BUTTONS = "buttons";
    }
}
