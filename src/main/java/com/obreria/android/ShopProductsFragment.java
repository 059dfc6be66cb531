/*
 * Runs a search for the current SearchRequest through SearchManager, keeps the answer in
 * searchResult and draws it. The screen shows a results line, sub-category chips taken from the
 * filter's "cgid" refinement, and a product grid whose rows bind products from a per-screen cache.
 * Binding the last row asks for the next page, and that answer is appended to the list already
 * shown; a filter change instead restarts at page zero and replaces the list. searchResult
 * outlives the view, so coming back to the screen redraws the stored results without searching
 * again. Callers set the category or request before the screen opens.
 */
package com.obreria.android;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SearchResult;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductSearchHit;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinementValue;
import com.obreria.android.rest.models.ShopBannerResponse;
import com.obreria.android.utilities.ConstructorSearchManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.ViewFactory;

import io.constructor.data.model.common.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Product list of a category, or of a search request: a two-column grid that loads further pages
 * as it is scrolled, the result count, the filter dialog, and chips for the sub-categories that
 * the results offer.
 */
public class ShopProductsFragment extends BaseFragment {
    /** Created with the fragment, so it can be read before the screen opens. */
    public SearchRequest searchRequest = new SearchRequest();
    public SearchResult searchResult;
    public String categoryName;
    /**
     * Set by setCategoryId from the size of SearchManager's category id stack; never below 2.
     */
    public int categoryLevel = 2;

    RecyclerView recyclerViewProducts;
    RecyclerView recyclerViewCategories;
    TextView textViewResults;
    View floattop;
    LinearLayout linearLayoutShippingBanner;
    LoaderGif progressBar;

    /**
     * True while a next-page search is outstanding. It stops a second page request and tells the
     * result callback to append rather than replace.
     */
    boolean loadingMore = false;
    /**
     * Products fetched by id for this screen; a row binds with a null product until its entry is
     * present.
     */
    final HashMap<String, Product> productHashMap = new HashMap<>();
    final ProductAdapter productAdapter = new ProductAdapter();
    final CategoryAdapter categoryAdapter = new CategoryAdapter();
    /**
     * Filled by showResults and read by CategoryAdapter, so the chips follow the latest result.
     */
    final List<ProductSearchRefinementValue> subCategories = new ArrayList<>();

    /**
     * A category list one level below the category screens now open.
     */
    public void setCategoryId(String categoryId, String name, String constructorCollectionId) {
        searchRequest.setCategory(categoryId, name);
        searchRequest.setC_constructorCollectionId(constructorCollectionId);
        categoryName = name;
        // One more than the ids now stacked, with 2 as the floor: a stack of 3 gives 4, and an
        // empty stack gives 2.
        categoryLevel = Math.max(2, SearchManager.getInstance().getCategoryIdStack().size() + 1);
    }

    /** A new request drops the results shown, so the next view searches again. */
    public void setSearchRequest(SearchRequest request) {
        searchRequest = request;
        searchResult = null;
        // Otherwise a page request still outstanding would append its answer onto the new
        // request's results.
        loadingMore = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        hideMenu = true;
        hideSearchBar = false;
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();
        ToolBar.getInstance().enableRightNavShoppingBag();
    }

    @Override
    public void resetToolbar() {
        super.resetToolbar();
        // A non-empty search term marks a search. Otherwise the screen is a category list titled
        // by its name, or blank when no name was set.
        boolean isSearch = !searchRequest.getSearchTerm().isEmpty();
        title = isSearch ? "Search Results" : (categoryName != null ? categoryName : "");
        ToolBar.getInstance().showTitleText(title);

        GenericSearchBar searchBar = ToolBar.getInstance().getSearchBar();
        searchBar.setSearchHint("Search Stores & Online");
        searchBar.setText(isSearch ? searchRequest.getSearchTerm() : "");
        // On category lists the bar is ornamental and empty; on searches it is editable and holds
        // the term.
        searchBar.setOrnamental(!isSearch);
        searchBar.setFilterButtonShown(false);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment searchFragment = new SearchFragment();
                // Only a search hands over its request and this screen as the sender; from a
                // category list the search screen starts empty.
                if (!searchRequest.getSearchTerm().isEmpty()) {
                    searchFragment.sendingFragment = ShopProductsFragment.this;
                    searchFragment.setSearchRequest(searchRequest);
                }
                NavigationManager.getInstance().open(searchFragment);
            }
        });
        searchBar.setScanListener(new GenericSearchBar.ScanListener() {
            @Override
            public void onScanRequested() {
                NavigationManager.getInstance().slideUp(new BarcodeFragment());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_products, container, false);

        // The layout holds two copies of the results line and filter button. Only the pair in the
        // visible copy is wired, so later code uses one TextView whatever the flag.
        boolean constructorOn = PreferencesManager.getInstance().isConstructorIOFeatureEnable();
        view.findViewById(R.id.layoutOnConstructor_on).setVisibility(constructorOn ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.layoutOnConstructor_OFF).setVisibility(constructorOn ? View.GONE : View.VISIBLE);
        textViewResults = view.findViewById(constructorOn ? R.id.textViewResults : R.id.textViewResultsOnConstructor_OFF);
        TextView filterButton = view.findViewById(constructorOn ? R.id.filterButton : R.id.filterButtonOnConstructor_OFF);
        filterButton.setOnClickListener(v -> showFilterDialog());
        view.findViewById(R.id.containerSearchStore).setVisibility(View.GONE);

        linearLayoutShippingBanner = view.findViewById(R.id.linearLayoutShippingBanner);
        // Starts the banner request now; the banner stays hidden until it answers.
        getShopBanner();

        recyclerViewCategories = view.findViewById(R.id.recyclerViewCategories);
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCategories.setAdapter(categoryAdapter);
        // Chips left from an earlier result show again when the view is recreated.
        recyclerViewCategories.setVisibility(subCategories.isEmpty() ? View.GONE : View.VISIBLE);

        recyclerViewProducts = view.findViewById(R.id.recyclerViewProducts);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Products take one of the two columns; the single no-results row takes both.
                return productAdapter.getItemViewType(position) == ProductAdapter.PRODUCT ? 1 : 2;
            }
        });
        recyclerViewProducts.setLayoutManager(layoutManager);
        recyclerViewProducts.setAdapter(productAdapter);

        floattop = view.findViewById(R.id.floattop);
        floattop.setVisibility(View.GONE);
        floattop.setOnClickListener(v -> recyclerViewProducts.scrollToPosition(0));
        recyclerViewProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button appears once the first visible position passes 3, that is
                // from the third grid row on (positions 4 and 5).
                floattop.setVisibility(layoutManager.findFirstVisibleItemPosition() > 3 ? View.VISIBLE : View.GONE);
            }
        });

        progressBar = new LoaderGif(getContext());
        // A stored result, kept across view recreation, is drawn without a new search; only a
        // missing result starts one.
        if (searchResult == null) {
            search();
        } else {
            showResults();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // A search closed before it answers (a redirect pops this screen) leaves no spinner behind
        progressBar.dismiss();
        super.onDestroyView();
    }

    private void search() {
        progressBar.show();
        // The listener is set on the request before every enqueue, so a request reused for the
        // next page reports back to this screen again.
        searchRequest.setListener(new SearchManager.OnSearchCompleteListener() {
            @Override
            public void onSearchComplete(SearchResult result) {
                progressBar.dismiss();
                // On a next-page load, the rows already shown come first and the new page follows:
                // 24 shown plus 24 received gives a list of 48, which becomes the whole
                // searchResult.
                if (loadingMore && searchResult != null) {
                    List<Object> list = new ArrayList<>(searchResult.getResultList());
                    list.addAll(result.getResultList());
                    result.setResultList(list);
                }
                loadingMore = false;
                searchResult = result;
                // The answer is stored even when the view is gone; onCreateView then draws it
                // instead of searching again.
                if (isAdded() && getView() != null) {
                    showResults();
                }
            }
        });
        SearchManager.getInstance().enqueue(searchRequest);
    }

    private void showResults() {
        // The result's own filter wins; the request's filter stands in when the result carries
        // none.
        SearchFilter filter = searchResult.getSearchFilter() != null ? searchResult.getSearchFilter() : searchRequest.getSearchFilter();
        // Without a count, the results line keeps its earlier text.
        if (searchResult.getResultCount() != null) {
            String resultString = PreferencesManager.getInstance().isConstructorIOFeatureEnable()
                    ? searchResult.getResultStringForConstructorEnable(filter)
                    : searchResult.getResultString(filter);
            textViewResults.setText(Html.fromHtml(resultString));
        }

        subCategories.clear();
        // Only the "cgid" refinement feeds the chips, and a refinement without values adds
        // nothing. The list is cleared first so chips never pile up across results.
        for (ProductSearchRefinement refinement : filter.getRefinements()) {
            if ("cgid".equals(refinement.getAttributeId()) && refinement.getValues() != null) {
                subCategories.addAll(refinement.getValues());
            }
        }
        recyclerViewCategories.setVisibility(subCategories.isEmpty() ? View.GONE : View.VISIBLE);
        categoryAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
    }

    private void showFilterDialog() {
        SearchFilterDialog dialog = new SearchFilterDialog(getContext(), getActivity());
        dialog.setSearchType(searchRequest.getSearchType());
        // Opens on the latest result's filter when there is one, otherwise on the request's own
        // filter.
        dialog.setSearchFilter(searchResult != null && searchResult.getSearchFilter() != null
                ? searchResult.getSearchFilter() : searchRequest.getSearchFilter());
        dialog.setFilterListener(new SearchFilterDialog.FilterListener() {
            @Override
            public void onFilterChanged(SearchFilter filter) {
                searchRequest.setSearchFilter(filter);
                // A changed filter starts again from the first page and clears loadingMore, so the
                // answer replaces the list instead of being appended.
                searchRequest.setPage(0);
                loadingMore = false;
                search();
            }
        });
        // The flag tells the dialog whether this screen is a search rather than a category list.
        dialog.show(!searchRequest.getSearchTerm().isEmpty());
    }

    private void getShopBanner() {
        // Hidden first so a screen without a shipping banner never shows an empty strip.
        linearLayoutShippingBanner.setVisibility(View.GONE);
        PreferencesManager.getInstance().getShopBanners(new PreferencesManager.ShopBannerListener() {
            @Override
            public void shopBannerReceived(ShopBannerResponse shopBannerResponse) {
                // The categories map gives the banner key, and the banners map gives the banner.
                // The view is touched only while the fragment is still added, since the answer may
                // arrive after it leaves.
                if (shopBannerResponse.getCategories().containsKey("shipping_banner")) {
                    Banner banner = shopBannerResponse.getBanners().get(shopBannerResponse.getCategories().get("shipping_banner"));
                    if (banner != null && isAdded() && linearLayoutShippingBanner != null) {
                        View view = ViewFactory.getShippingBannerView(banner, getActivity(), getContext(), linearLayoutShippingBanner);
                        linearLayoutShippingBanner.removeAllViews();
                        linearLayoutShippingBanner.addView(view);
                        linearLayoutShippingBanner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private String analyticsListName() {
        // Names the list for the rows: "Category_" plus the category name, or "Search Results_"
        // plus the term.
        return searchRequest.getSearchTerm().isEmpty() ? "Category_" + categoryName : "Search Results_" + searchRequest.getSearchTerm();
    }

    class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * With an empty result list the adapter shows exactly one NO_RESULTS row; otherwise every
         * row is a PRODUCT.
         */
        static final int NO_RESULTS = 0;
        static final int PRODUCT = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
            if (viewType == NO_RESULTS) {
                View v = LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_search_results_none, container, false);
                return new ViewHolderNoResult(v);
            }
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.recycler_item_shop_product, container, false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
            // Height follows half the grid's width, divided as integers before the float factor: a
            // 1081-pixel width gives 540 * 2.3961039, rounded to 1294.
            params.height = Math.round(container.getMeasuredWidth() / 2 * 2.3961039f);
            v.setLayoutParams(params);
            return new ViewHolderProduct(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == NO_RESULTS) {
                Context context = holder.itemView.getContext();
                // The no-results row gets the activity only when it is a MainActivity, otherwise
                // null.
                MainActivity mainActivity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
                ((ViewHolderNoResult) holder).bindData(context, mainActivity, searchRequest, searchResult.getSuggestedTerm());
                return;
            }

            // Items are either Result objects from the io.constructor library or ProductSearchHit
            // objects; both resolve to a product id that is looked up in the cache.
            Object item = searchResult.getResultList().get(position);
            if (item instanceof Result) {
                Result result = (Result) item;
                String productId = ConstructorSearchManager.getProductIDFromMeta(result);
                Product product = productHashMap.get(productId);
                // A missing product is fetched with the shared cache and this adapter, and the row
                // is bound meanwhile with a null product.
                if (product == null) {
                    OCAPIManager.getProduct(productId, productHashMap, this);
                }
                ((ViewHolderProduct) holder).bindData(holder, result, product, analyticsListName(), true, null, null);
            } else {
                ProductSearchHit hit = (ProductSearchHit) item;
                Product product = productHashMap.get(hit.getProductId());
                if (product == null) {
                    OCAPIManager.getProduct(hit.getProductId(), productHashMap, this);
                }
                ((ViewHolderProduct) holder).bindData(holder, hit, product, analyticsListName(), true, null, null);
            }

            // Binding the last row asks for the next page once, guarded by loadingMore. With the
            // Constructor feature flag on, the page is set to the result's current page plus one;
            // otherwise the request advances its own counter.
            if (position + 1 == getItemCount() && !loadingMore && searchResult.morePagesToLoad()) {
                loadingMore = true;
                if (PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
                    searchRequest.setPage(searchResult.getCurrentPage() + 1);
                } else {
                    searchRequest.incrementPage();
                }
                search();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Before the first result every position counts as PRODUCT, though getItemCount is
            // then 0.
            return searchResult != null && searchResult.getResultList().isEmpty() ? NO_RESULTS : PRODUCT;
        }

        @Override
        public int getItemCount() {
            if (searchResult == null) {
                return 0;
            }
            // Zero rows before any result, one row for an empty result, otherwise one row per
            // item.
            return searchResult.getResultList().isEmpty() ? 1 : searchResult.getResultList().size();
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shop_category_text_only, parent, false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Chips size to their label and sit 4dp apart in the horizontal list.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.leftMargin = ViewFactory.dpToPx(4);
            view.setLayoutParams(params);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ProductSearchRefinementValue value = subCategories.get(position);
            TextView textViewCategory = holder.itemView.findViewById(R.id.textViewCategory);
            textViewCategory.setText(value.getLabel());
            // A chip opens a new product list for that sub-category with no collection id; its
            // level is taken from the category stack when setCategoryId runs.
            holder.itemView.setOnClickListener(v -> {
                ShopProductsFragment fragment = new ShopProductsFragment();
                fragment.setCategoryId(value.getValue(), value.getLabel(), null);
                NavigationManager.getInstance().open(fragment);
            });
        }

        @Override
        public int getItemCount() {
            return subCategories.size();
        }
    }
}
