/*
 * Shows a horizontal row of recommended product cards under a title, and hides itself unless a
 * recommendation with at least one item arrives. setRecommendations stores the items in recs and
 * asks OCAPIManager to fill productHashMap for the joined id list. Each completion of that request
 * refreshes the inner adapter, which reads recs for order and count and productHashMap for product
 * data, so these two fields are the state shared between the request and binding. The
 * recommendation-view event is sent at most once per instance, and only when the map holds as many
 * products as there are items. Card sizes depend on isSearchView, so it needs to be set before
 * view holders are created.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.R;
import com.obreria.android.ViewHolderProduct;
import com.obreria.android.recommendations.ObreriaRecommendations;
import com.obreria.android.recommendations.model.Recommendation;
import com.obreria.android.recommendations.model.RecommendationItem;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductRecommendationsLayout extends FrameLayout {

    private TextView sectionTitle;

    private RecyclerView recyclerView;

    /**
     * Items in display order. Adapter positions index this list directly, and it stays null until
     * a recommendation with products is set.
     */
    private List<RecommendationItem> recs;

    ProductAdapter productAdapter = new ProductAdapter();

    /**
     * Filled by OCAPIManager.getProductList. onBindViewHolder looks products up here by each
     * item's product id, so a missing entry binds a null product.
     */
    HashMap<String, Product> productHashMap = new HashMap<>();

    boolean isSearchView = false;

    boolean isRecentlyViewedInSearch = false;

    /**
     * Nothing here resets it, so the view event is reported at most once for the life of this
     * layout.
     */
    boolean sentViewed = false;

    public ProductRecommendationsLayout(Context context) {
        super(context);
        init(context);
    }

    public ProductRecommendationsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductRecommendationsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this frame, which has to
     * happen before findViewById can locate the title and list.
     */
    private void init(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.product_recommendations_layout, this, true);

        sectionTitle = findViewById(R.id.sectionTitle);
        recyclerView = findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(productAdapter);
    }

    /**
     * Hiding first means a null recommendation, one without recommendations, or one with no
     * products leaves the section gone. Example: items with ids a and b produce the id string
     * "(a,b)" for the product request.
     */
    public void setRecommendations(@Nullable Recommendation recommendation) {

        this.setVisibility(GONE);

        if(recommendation != null && recommendation.gotRecommendations()) {
            sectionTitle.setText(recommendation.getDisplayMessage());

            recs = recommendation.getProducts();
            if (recs != null && recs.size() > 0) {

                List<String> productIdList = new ArrayList<>();
                for (RecommendationItem item : recs)
                    productIdList.add(item.getProductId());

                String ids = "(" + TextUtils.join(",", productIdList) + ")";

                OCAPIManager.getProductList(ids, productHashMap, () -> {
                    // The callback can run while products are still missing, so the event waits
                    // until the map count equals the item count, e.g. 4 of 4. The adapter is
                    // refreshed on every completion regardless, so cards fill in as data arrives.
                    if(!sentViewed && productHashMap.size() == recs.size()) {
                        ObreriaRecommendations.INSTANCE.onRecommendationView(recommendation, new ArrayList<>(productHashMap.values()));
                        sentViewed = true;
                    }

                    productAdapter.notifyDataSetChanged();
                });

                // FOCUS_BLOCK_DESCENDANTS keeps the cards from taking focus while the row is
                // shown.
                setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

                this.setVisibility(VISIBLE);
            }else{
                // With an empty list getItemCount returns 0, so this clears any previously shown
                // cards while the section stays gone.
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only read in onCreateViewHolder and onBindViewHolder, so holders already created keep their
     * old size.
     */
    public void setSearchView(boolean searchView) {
        isSearchView = searchView;
    }

    class ProductAdapter extends RecyclerView.Adapter {

        /**
         * Card width is the parent's measured width divided by 2.5, and height is that width times
         * the aspect ratio, capped when it exceeds the breakpoint by more than 10%. Example: width
         * 1200 px gives 480, then height 1146. If dpToPx(308) is 924, (1146 − 924) / 924 ≈ 0.24 >
         * 0.1, so the height becomes 924.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            final View view = layoutInflater.inflate(R.layout.recycler_item_shop_product, parent, false);

            float PDPAspectRatio = 2.3875968f;
            int pdpHeightBreakpoint = (ViewFactory.dpToPx(308)); // maximum card height

            float oneCardImageWidthFactor = 2.5f;
            int imageSize = Math.round(parent.getMeasuredWidth() / oneCardImageWidthFactor);
            int cardHeight = Math.round(imageSize * PDPAspectRatio);

            if ((cardHeight - pdpHeightBreakpoint) / ((float) pdpHeightBreakpoint) > .1) {
                cardHeight = pdpHeightBreakpoint;
            }

            // The view was inflated against the RecyclerView parent, so its layout params are
            // RecyclerView.LayoutParams and the cast holds.
            RecyclerView.LayoutParams cardViewLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Search mode replaces the capped size with a square card at width divided by 3.6 and
            // adds 2 dp margins. Example: 1080 px gives 300 by 300.
            if(isSearchView){
                oneCardImageWidthFactor = 3.6f;
                imageSize = Math.round(parent.getMeasuredWidth() / oneCardImageWidthFactor);
                cardHeight = imageSize;

                int searchMargin = ViewFactory.dpToPx(2);
                cardViewLayoutParams.setMargins(searchMargin, searchMargin, searchMargin, searchMargin);
            }

            cardViewLayoutParams.width = imageSize;
            cardViewLayoutParams.height = cardHeight;
            view.setLayoutParams(cardViewLayoutParams);

            // Gives the bottom button area full width with 8 dp side margins and a 4 dp bottom
            // margin on every card.
            LinearLayout.LayoutParams eitherButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            eitherButtonParams.leftMargin = ViewFactory.dpToPx(8);
            eitherButtonParams.rightMargin = ViewFactory.dpToPx(8);
            eitherButtonParams.bottomMargin = ViewFactory.dpToPx(4);
            view.findViewById(R.id.bottomButtonLayout).setLayoutParams(eitherButtonParams);

            return new ViewHolderProduct(view);
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder,
                int position) {
            RecommendationItem recommendationItem = recs.get(position);
            String productId = recommendationItem.getProductId();

            // Null until the product request has returned this id. The callback's
            // notifyDataSetChanged then rebinds the row with data.
            Product product = productHashMap.get(productId);

            String model = ObreriaRecommendations.INSTANCE.getEngineName();

            ViewHolderProduct viewHolderProduct = (ViewHolderProduct) holder;

            viewHolderProduct.bindData(holder,
                    recommendationItem,
                    product,
                    model,
                    isSearchView,
                    isRecentlyViewedInSearch());

            // Passes the total count along with the position so the holder knows where this card
            // sits in the row.
            viewHolderProduct.setPosition(position, getItemCount(), isSearchView);
        }

        @Override
        public int getItemCount() {
            // recs is null before the first successful setRecommendations, which gives an empty
            // row.
            if (recs != null) {
                return recs.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Read at bind time, so a change only reaches cards when they are rebound.
     */
    public boolean isRecentlyViewedInSearch() {
        return isRecentlyViewedInSearch;
    }

    public void setRecentlyViewedInSearch(boolean recentlyViewedInSearch) {
        isRecentlyViewedInSearch = recentlyViewedInSearch;
    }

}
