/*
 * Builds one level of the shop category browser: a three-column grid of child categories, a
 * horizontal row of saved favorite categories on the root screen, and banners above them. Creating
 * the view starts asynchronous requests whose callbacks fill the shared lists and views; the two
 * adapters read those lists when they bind. Tapping a tile opens either another instance of this
 * fragment one level deeper or a product list. Each instance pushes its category id onto
 * SearchManager's shared stack in onCreate and pops it in onDestroy, and the analytics event in
 * onCreateView reads that stack. Callers set the public fields before the fragment is created,
 * since onCreate reads them.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.FavoriteCategory;
import com.obreria.android.rest.models.OCAPI.Category;
import com.obreria.android.rest.models.ShopBannerResponse;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.RadarManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.ViewFactory;

import io.branch.referral.util.BranchEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShopCategoriesFragment extends BaseFragment {
    /**
     * Default "shopping" marks the root screen, which is the only one that loads favorites; a tile
     * click sets these fields on a new instance before opening it.
     */
    public String categoryId = "shopping";
    public String categoryName = "shopping";
    /**
     * Level 1 is the root. Deeper levels get a back icon instead of notifications, and drilling
     * down is allowed only from level 1, so this screen is shown at most two levels deep.
     */
    public int categoryLevel = 1;

    private LinearLayout linearLayoutBanner;
    private TextView textViewHeader;
    private RecyclerView recyclerView;
    private TextView textViewHeaderFavorites;
    private RecyclerView recyclerViewFavorites;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced wholesale by each category response and may become null, so getItemCount guards
     * against null.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Reassigned from OCAPIManager's stored list each time the favorites runnable runs.
     */
    private List<FavoriteCategory> favoriteCategories = new ArrayList<>();
    /**
     * Created once per fragment and attached to whatever RecyclerView onCreateView inflates; they
     * read the outer lists at bind time rather than holding copies.
     */
    private final CategoryAdapter categoryAdapter = new CategoryAdapter();
    private final FavoriteCategoryAdapter favoriteCategoryAdapter = new FavoriteCategoryAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the caller has set categoryLevel, so drilled-down screens get a back icon.
        if (categoryLevel > 1) {
            leftIcon = R.drawable.ic_back;
            leftIconDescription = "Back";
        }

        // Starts empty and is filled from the category response, so resetToolbar can reapply the
        // real name later.
        title = "";
        hideMenu = true;
        hideSearchBar = false;
        // The stack therefore already includes this screen's id when onCreateView builds the
        // Branch event; the matching pop in onDestroy keeps the stack in step with the open
        // category screens.
        SearchManager.getInstance().pushCategoryId(categoryId);
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();
        // The notifications icon appears only on the root level; deeper levels keep the back icon
        // set in onCreate.
        if (categoryLevel < 2) {
            ToolBar.getInstance().enableLeftNavNotifications();
        }
        ToolBar.getInstance().enableRightNavShoppingBag();
    }

    @Override
    public void resetToolbar() {
        super.resetToolbar();

        ToolBar.getInstance().showTitleText(title);
        GenericSearchBar searchBar = ToolBar.getInstance().getSearchBar();
        searchBar.setSearchHint("Search Stores & Online");
        searchBar.setText("");
        // Here the bar is tapped rather than typed into: the click opens SearchFragment, and only
        // then is focus requested on the toolbar's search bar so input goes to the new screen.
        searchBar.setOrnamental(true);
        searchBar.setFilterButtonShown(false);
        searchBar.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                SearchFragment searchFragment = new SearchFragment();
                NavigationManager.getInstance().open(searchFragment);
                ToolBar.getInstance().getSearchBar().requestSearchFocus();

                AnalyticsManager.getInstance().logHeaderEvent("Search");
            }
        });

        searchBar.setScanListener(new GenericSearchBar.ScanListener() {
            @Override
            public void onScanRequested() {
                BarcodeFragment fragment = new BarcodeFragment();
                NavigationManager.getInstance().slideUp(fragment);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_shop_categories, container, false);
        linearLayoutBanner = view.findViewById(R.id.linearLayoutBanner);
        textViewHeader = view.findViewById(R.id.textViewHeader);
        recyclerView = view.findViewById(R.id.recyclerView);
        textViewHeaderFavorites = view.findViewById(R.id.textViewHeaderFavorites);
        recyclerViewFavorites = view.findViewById(R.id.recyclerViewFavorites);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Three columns; CategoryAdapter sizes each tile from the same third of the parent width.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(categoryAdapter);
        recyclerViewFavorites.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFavorites.setAdapter(favoriteCategoryAdapter);
        // All three headers start hidden; the category name header is shown only together with
        // favorites, so on non-root screens it stays hidden.
        textViewHeaderFavorites.setVisibility(View.GONE);
        recyclerViewFavorites.setVisibility(View.GONE);
        textViewHeader.setVisibility(View.GONE);
        // Both requests are started each time the view is created; their callbacks write into the
        // views found above.
        getShopBanner();
        getCategories(categoryId);
        // Favorites are loaded only on the root screen. The stored list shows at once, and again
        // when the fetch has stored a new one.
        if (categoryId.equals("shopping")) {
            // Makes the section visible only for a non-empty list; on a first launch with nothing
            // stored, the immediate run leaves it hidden until the fetch calls it back.
            Runnable showFavorites = () -> {
                favoriteCategories = OCAPIManager.getInstance().getFavoriteCategories();
                if (favoriteCategories != null && !favoriteCategories.isEmpty()) {
                    textViewHeaderFavorites.setVisibility(View.VISIBLE);
                    recyclerViewFavorites.setVisibility(View.VISIBLE);
                    textViewHeader.setVisibility(View.VISIBLE);
                    favoriteCategoryAdapter.notifyDataSetChanged();
                }
            };
            OCAPIManager.getInstance().getUserPreferredCategories(showFavorites);
            showFavorites.run();
        }

        // Adds one property per stacked id, named "Category L1", "Category L2" and so on in the
        // stack's iteration order; for example a stack of shopping then a child id yields
        // L1=shopping and L2 set to the child.
        BranchEvent view_category_event = new BranchEvent("shop_browse_category")
                .addCustomDataProperty("site_section", "shopping");
        int level = 1;
        // The loop variable shadows the categoryId field only inside this loop.
        for (String categoryId : SearchManager.getInstance().getCategoryIdStack()) {
            view_category_event.addCustomDataProperty("Category L" + level, categoryId);
            level++;
        }
        view_category_event.logEvent(getContext());

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // Pull-to-refresh refetches only the category list; banners and favorites are not
        // reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> getCategories(categoryId));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popped in onDestroy rather than onDestroyView so it pairs with the push in onCreate even
        // when the view is recreated.
        SearchManager.getInstance().popCategoryId();
    }

    public void getCategories(String categoryId) {
        Callback<Category> categoryCallback = new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                // Both spinners are stopped before the success check, so an error response or
                // empty body still ends the refresh.
                swipeRefreshLayout.setRefreshing(false);
                hideLoadingIndicator();
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }

                Category category = response.body();
                // Product flags from each response are stored globally in OCAPIManager,
                // overwriting earlier ones.
                OCAPIManager.getInstance().setCategoryProductFlags(category.getCProductFlags());
                // The list from the response is filtered in place below, so the iterator's remove
                // is used to avoid modifying it while looping.
                categories = category.getCategories();

                if (categories != null) {
                    Iterator<Category> iterator = categories.iterator();
                    while (iterator.hasNext()) {
                        Category childCategory = iterator.next();
                        // Drops children with the id "personalized-fabric" and any marked not to
                        // be shown in the app.
                        if (childCategory.getId().equals("personalized-fabric") || childCategory.getDoNotShowInApp()) {
                            iterator.remove();
                        }
                    }
                }

                categoryAdapter.notifyDataSetChanged();

                String name = category.getName();
                // The root category's name "Shopping" is shown as "All Departments"; every other
                // name is used as returned.
                if (name.equals("Shopping")) name = "All Departments";
                // Kept in title so resetToolbar shows the same text when the toolbar is rebuilt.
                title = name;

                ToolBar.getInstance().showTitleText(title);
                ToolBar.getInstance().getSearchBar().setSearchHint("Search Stores & Online");
                textViewHeader.setText(name);
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                hideLoadingIndicator();
                Timber.e(t);
            }
        };

        // The full-screen indicator shows only when no tiles are on screen; for example the first
        // load of an empty list shows it, while a pull-to-refresh over twelve tiles uses only the
        // swipe spinner.
        if (categories == null || categories.size() == 0) {
            showLoadingIndicator();
        }
        // Depth 2 makes each child carry its own children, which the tile click uses to choose
        // between drilling down and opening products.
        OCAPIManager.getInstance().getCategoryById(categoryId, 2, categoryCallback);
    }

    class CategoryAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            android.view.View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shop_category_big, parent, false);
            // Integer division happens before scaling: a 1080 px parent gives 360 * 1.5 = 540 px;
            // a 1000 px parent gives 333 * 1.5 = 499.5, rounded to 500.
            int height = Math.round(parent.getMeasuredWidth() / 3 * 1.50f);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();
            layoutParams.height = height;
            cardView.setLayoutParams(layoutParams);
            return new CategoryViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((CategoryViewHolder) holder).bindData(categories.get(position));
        }

        @Override
        public int getItemCount() {
            // Null-safe because a response without children sets the list to null.
            return categories == null ? 0 : categories.size();
        }
    }

    class FavoriteCategoryAdapter extends RecyclerView.Adapter{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            android.view.View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shop_category_text_only, parent, false);
            // About three tiles fit with part of a fourth; for a 1080 px parent, 1080 / 3.33 =
            // 324.3 truncates to 324, and height is 0.909 * 324 = 294.5, rounded to 295.
            int width = (int) (parent.getMeasuredWidth()/3.33);
            int height = Math.round(.90909090909f * width);
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            // The same LayoutParams object is fetched again as RecyclerView.LayoutParams to set
            // the margin; the width and height set above remain in it.
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) cardView.getLayoutParams();
            p.leftMargin = ViewFactory.dpToPx(4);
            cardView.setLayoutParams(p);

            return new ShopCategoriesFragment.FavoriteCategoryViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ShopCategoriesFragment.FavoriteCategoryViewHolder) holder).bindData(favoriteCategories.get(position));
        }

        @Override
        public int getItemCount() {
            return favoriteCategories == null ? 0 : favoriteCategories.size();
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        android.view.View view;
        ImageView imageViewCategory;
        TextView textViewCategory;

        CategoryViewHolder(android.view.View view) {
            super(view);
            this.view = view;
            imageViewCategory = view.findViewById(R.id.imageViewCategory);
            textViewCategory = view.findViewById(R.id.textViewCategory);
        }

        public void bindData(final Category category) {
            // getContext is null once the fragment is detached; the image load is skipped then,
            // but the name and click are still bound.
            if (getContext() != null) {
                Glide.with(getContext())
                        .load(category.resolveThumbnail())
                        .placeholder(R.drawable.obreria_profile)
                        .error(R.drawable.obreria_profile)
                        .fitCenter()
                        .into(imageViewCategory);
            }
            textViewCategory.setText(category.getName());
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    // Navigation happens only when handleCategoryRedirect returns false; the
                    // analytics below are logged in either case.
                    if (!OCAPIUtils.handleCategoryRedirect(category.getId())) {
                        // A child opens another category screen only from level 1 and only when
                        // the depth-2 response gave it children; otherwise, or at level 2, it
                        // opens a product list.
                        if (categoryLevel < 2 && category.getCategories() != null && category.getCategories().size() > 0) {
                            ShopCategoriesFragment shopCategoriesFragment = new ShopCategoriesFragment();
                            shopCategoriesFragment.categoryId = category.getId();
                            shopCategoriesFragment.categoryName = category.getName();
                            shopCategoriesFragment.categoryLevel = categoryLevel + 1;
                            NavigationManager.getInstance().open(shopCategoriesFragment);
                        } else {
                            ShopProductsFragment shopProductsFragment = new ShopProductsFragment();
                            shopProductsFragment.setCategoryId(category.getId(), category.getName(), category.getC_constructorCollectionId());
                            NavigationManager.getInstance().open(shopProductsFragment);

                            // Cordial - Track Category Browse
                            CordialAnalytics.INSTANCE.trackCategoryBrowse(category);
                        }
                    }

                    // Logged for every tile tap, including ones handled by a redirect.
                    AnalyticsManager.getInstance().logEvent("navigation_departmentnav", "Navigation", "Department Nav Tile Click", category.getName());

                    //Ixleza Track View Category
                    AnalyticsManager.getInstance().trackCategoryScreen_ixleza();

                    // The view-category event is sent only when the tapped tile has subcategories,
                    // with that list and the tile's name.
                    if (category != null && category.getCategories() != null && category.getCategories().size() > 0)
                        AnalyticsManager.getInstance().trackViewCategory_ixleza(category.getCategories(), category.getName());
                }
            });
        }
    }

    class FavoriteCategoryViewHolder extends RecyclerView.ViewHolder {
        android.view.View view;
        TextView textViewCategory;

        FavoriteCategoryViewHolder(android.view.View view) {
            super(view);
            this.view = view;
            textViewCategory = view.findViewById(R.id.textViewCategory);
            textViewCategory.setTextAlignment(android.view.View.TEXT_ALIGNMENT_CENTER);
        }

        public void bindData(final FavoriteCategory category) {
            textViewCategory.setText(category.getName());
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Favorites never drill down: unless redirected they always open a product
                    // list, with no collection id.
                    if (!OCAPIUtils.handleCategoryRedirect(category.getId())) {
                        ShopProductsFragment shopProductsFragment = new ShopProductsFragment();
                        shopProductsFragment.setCategoryId(category.getId(), category.getName(), null);
                        NavigationManager.getInstance().open(shopProductsFragment);
                    }
                }
            });
        }
    }

    /**
     * Banners are found in two steps: the categories map gives a banner key for a name, and the
     * banners map gives the Banner for that key.
     */
    void getShopBanner() {
        PreferencesManager.getInstance().getShopBanners(new PreferencesManager.ShopBannerListener() {
            @Override
            public void shopBannerReceived(ShopBannerResponse response) {
                // Cleared first so a repeated callback replaces the banners instead of stacking
                // them.
                linearLayoutBanner.removeAllViews();
                // The category banner is looked up by this screen's categoryId, so each level can
                // show its own.
                if (response.getCategories().containsKey(categoryId)) {
                    Banner banner = response.getBanners().get(response.getCategories().get(categoryId));
                    // isAdded guards against a callback that arrives after the fragment was
                    // detached, when getActivity and getContext would be null.
                    if (banner != null && isAdded()) {
                        android.view.View v = ViewFactory.getBannerView(banner, getActivity(), getContext(), linearLayoutBanner);
                        linearLayoutBanner.addView(v);
                    }
                }
                // The shipping banner is added after the category banner, so it sits below it.
                if (response.getCategories().containsKey("shipping_banner")) {
                    Banner banner = response.getBanners().get(response.getCategories().get("shipping_banner"));
                    if (banner != null && isAdded()) {
                        // It is skipped while RadarManager reports a visit to a store place or the
                        // stored GEO_BANNER_PRESENT flag is true.
                        if (!RadarManager.isVisitingPlaceObreria() && !PreferencesManager.getInstance().getBoolean("GEO_BANNER_PRESENT", false)) {
                            android.view.View v = ViewFactory.getShippingBannerView(banner, getActivity(), getContext(), linearLayoutBanner);
                            linearLayoutBanner.addView(v);
                        }
                    }
                }
            }
        });
    }
}
