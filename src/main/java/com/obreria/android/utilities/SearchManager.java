/*
 * Runs product searches and shapes their results for the search screens, as a lazily created
 * singleton. searchProducts first asks the suggestion service whether the term maps to a redirect
 * and, if so, opens that link instead of searching; otherwise, or on failure or an empty term,
 * actuallySearchProducts works out paging and sort values from the request's filter, calls the
 * product search, copies refinements and sort options into a new SearchFilter, and hands a
 * SearchResult to the request's listener through resetResults. When refinements came back,
 * getShipToHomeCount may issue a second search to patch the ship-to-home hit count. The class also
 * holds the static exclusion lists, lazily loaded project filter options and a stack of category
 * ids joined into a path.
 */
package com.obreria.android.utilities;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.obreria.android.Constants;
import com.obreria.android.ShopProductsFragment;
import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SearchResult;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Category;
import com.obreria.android.rest.models.CraftingTime;
import com.obreria.android.rest.models.Filters;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinementValue;
import com.obreria.android.rest.models.OCAPI.ProductSearchResult;
import com.obreria.android.rest.models.OCAPI.ProductSearchSortingOption;
import com.obreria.android.rest.models.OCAPI.SuggestionResult;
import com.obreria.android.rest.models.SkillLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SearchManager {

    /**
     * Search-type codes compared against getSearchType on requests and results; only PRODUCT
     * starts a search in enqueue and enables the suggested-term branch of resetResults.
     */
    public static final int NO_RESULTS = -1;
    public static final int PRODUCT = 0;
    public static final int COUPON = 1;

    private static SearchManager instance;
    /**
     * Filter keys kept apart from refinements; getAllExclusions returns these plus the refinement
     * ids below with their two-character prefix removed.
     */
    private static final ArrayList<String> exclusions = new ArrayList<>(Arrays.asList("bookmarks", "friends", "search", "page", "model", "sort", "start"));
    /**
     * Refinement attribute ids; getAllExclusions strips the first two characters, so "c_isNew"
     * becomes "isNew".
     */
    private static final ArrayList<String> refinementExclusions = new ArrayList<>(Arrays.asList("c_isProject",
            "c_isVideo",
            "c_prod_type",
            "c_isNew",
            "c_obreriaExclusive",
            "c_isSale",
            "c_isClearance",
            "c_online_exclusive",
            "c_availableForInStorePickup",
            "c_sales_channel",
            "c_enableOnCatalog",
            "c_homedecor_productfeatures",
            "c_buyinbulk",
            "c_fabric_remnant",
            "c_productGroup",
            "c_isOnlineExclusive",
            "c_salesChannel",
            "c_homeDecorProductFeatures",
            "c_isBuyInBulk",
            "c_isFabricRemnant"));
    /**
     * Returned as-is by getMoreWaysToShopRefinements; each of these ids also appears in
     * refinementExclusions.
     */
    private static final ArrayList<String> moreWaysToShopRefinements = new ArrayList<>(Arrays.asList("c_obreriaExclusive", "c_isNew", "c_isSale", "c_isClearance", "c_fabric_remnant", "c_isFabricRemnant"));
    /**
     * Category ids with the oldest at the bottom; getCategoryIdStackString joins them bottom to
     * top with "/".
     */
    private final Stack<String> categoryIdStack = new Stack<>();
    /**
     * Null until the first getProjectFilterOptions call, after which the same Filters object is
     * filled in place by three asynchronous requests.
     */
    private Filters projectFilterOptions;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls do nothing.
     */
    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }
    }

    /**
     * Creates the singleton on first use, so callers need not call initializeInstance beforehand.
     */
    public static synchronized SearchManager getInstance() {
        if (instance == null) {
            initializeInstance();
        }
        return instance;
    }

    public interface OnSearchCompleteListener {
        void onSearchComplete(SearchResult results);
    }

    /**
     * Sets the global search term, then picks the backend: with the preference flag off, a
     * non-empty term first goes to the suggestion endpoint to check for a redirect; with it on,
     * the whole request goes to ConstructorSearchManager. Both suggestion callbacks fall back to
     * actuallySearchProducts unless a redirect is found.
     */
    public void searchProducts(final SearchRequest request){
        Constants.SEARCH_TERM = "";
        Constants.SEARCH_TERM = request.getSearchTerm();

        if(!PreferencesManager.getInstance().isConstructorIOFeatureEnable()){

            // An empty term skips the redirect check and searches directly; getSearchTerm must not
            // be null or isEmpty throws.
            if (!request.getSearchTerm().isEmpty()){
                Call<SuggestionResult> call = OCAPIRestClient.getService().searchSuggestions(request.getSearchTerm());
                call.enqueue(new Callback<SuggestionResult>() {
                @Override
                public void onResponse(Call<SuggestionResult> call, Response<SuggestionResult> response) {
                    SuggestionResult suggestion = response.body();
                    // A redirect is followed only when the body, its custom suggestions and the
                    // redirect value are all present; any missing piece falls through to a normal
                    // search.
                    if (response.isSuccessful() && suggestion != null && suggestion.getCustomSuggestions() != null && suggestion.getCustomSuggestions().getcRedirect() != null) {
                        // Before navigating away, each ShopProductsFragment in the fragment list
                        // read at the loop start causes one immediate back-stack pop, so two such
                        // fragments pop twice.
                        if (NavigationManager.getInstance().getFragmentManager().getFragments().size() > 0) {
                            for (Fragment fragment : NavigationManager.getInstance().getFragmentManager().getFragments()) {
                                if (fragment instanceof ShopProductsFragment) {
                                    NavigationManager.getInstance().getFragmentManager().popBackStackImmediate();
                                }
                            }
                        }

                        String redirectUrl = suggestion.getCustomSuggestions().getcRedirect();
                        // A relative redirect is joined to the store's base address after one
                        // leading slash is removed, so "/sale" becomes the base followed by
                        // "sale"; values already starting with "http" are used unchanged.
                        if (!redirectUrl.startsWith("http")) {
                            redirectUrl = "https://www.store.example/" + redirectUrl.replaceFirst("^/", "");
                        }

                        OCAPIUtils.processDotcomLink(redirectUrl);
                    } else {
                        actuallySearchProducts(request);
                    }
                }

                @Override
                public void onFailure(Call<SuggestionResult> call, Throwable t) {
                    // A failed suggestion lookup still runs the search, so results appear even
                    // when the redirect check cannot be made.
                    actuallySearchProducts(request);
                    Timber.e(t);
                } });
            } else {
                actuallySearchProducts(request);
            }
        }else{
            ConstructorSearchManager.getInstance().searchProduct(request);
        }
    }

    /**
     * Turns the request into a product search call: paging offset and sort choice are worked out
     * here, and the response callback builds the SearchResult, passes it to the listener, then
     * starts tracking and the ship-to-home count. Failures are only logged, so the listener is not
     * called in that case.
     */
    public void actuallySearchProducts(final SearchRequest request){
        // Pages hold 24 items, so page 2 gives an offset of 48; page 0 sends null rather than 0.
        Integer start = (request.getPage() != 0) ? request.getPage() * 24 : null;
        SearchFilter searchFilter = new SearchFilter(request.getSearchFilter());
        String sortOption = null;
        // A "sort" filter entry becomes the sort parameter and is removed so the filter keeps only
        // its other entries.
        if (searchFilter.hasFilter("sort")) {
            sortOption = searchFilter.getFilterValue("sort");
            searchFilter.removeFilter("sort");

        }
        // An explicit "start" entry overrides the page-based offset; Integer.parseInt throws
        // NumberFormatException on non-numeric text.
        if (searchFilter.hasFilter("start")) {
            start = Integer.parseInt(searchFilter.getFilterValue("start"));
            searchFilter.removeFilter("start");
        }
        // A default sort is chosen only for a non-empty term: a category id other than "shopping"
        // gives "best-sellers", a null id or "shopping" gives "search-default". An empty term with
        // no sort entry leaves sortOption null.
        if (sortOption == null && !request.getSearchTerm().isEmpty()) {
            if (request.getCategoryId() != null && !request.getCategoryId().equals("shopping")) {
                sortOption = "best-sellers";
            } else {
                sortOption = "search-default";
            }
        }

        final int searchType = request.getSearchType();
        final OnSearchCompleteListener listener = request.getListener();
        OCAPIManager.getInstance().searchProducts(request.getSearchTerm(), request.getProductQuery(), start, sortOption, new Callback<ProductSearchResult>() {
            @Override
            public void onResponse(Call<ProductSearchResult> call, Response<ProductSearchResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ProductSearchResult searchResult = response.body();

                    SearchResult results = new SearchResult(searchType);
                    // getTotal must be non-null because toString is called on it. Page count uses
                    // integer division by 24, so a count of 50 gives 2.
                    results.setResultCount(searchResult.getTotal().toString());
                    results.setPageCount(searchResult.getCount()/24);

                    if (searchResult.getRefinements() != null) {                            // Put the refinements, sortingOptions,
                        // The sales channel attribute id is detected once per OCAPIManager
                        // lifetime: the first refinement with id "c_salesChannel" or
                        // "c_sales_channel" is stored, and the flag stops later responses from
                        // scanning again.
                        if (!OCAPIManager.getInstance().salesChannelAttributeIdSet) {       // and selectedSortingOptions into the search filter.
                            for (ProductSearchRefinement refinement : searchResult.getRefinements()) {
                                if (refinement.getAttributeId().equals("c_salesChannel")) {
                                    OCAPIManager.getInstance().salesChannelAttributeId = refinement.getAttributeId();
                                    OCAPIManager.getInstance().salesChannelAttributeIdSet = true;
                                    break;
                                }
                                if (refinement.getAttributeId().equals("c_sales_channel")) {
                                    OCAPIManager.getInstance().salesChannelAttributeId = refinement.getAttributeId();
                                    OCAPIManager.getInstance().salesChannelAttributeIdSet = true;
                                    break;
                                }
                            }
                        }
                        searchFilter.setRefinements(searchResult.getRefinements());
                    }
                    if (searchResult.getSortingOptions() != null) {
                        searchFilter.setSortingOptions(searchResult.getSortingOptions());
                    }
                    if (searchResult.getSelectedSortingOption() != null) {
                        searchFilter.setSelectedSortingOption(searchResult.getSelectedSortingOption());
                    }

                    // Try and hook up the sort string to work with our default sorts
                    if (searchFilter.getSortingOptions().size() > 0 && searchFilter.getSelectedSortingOption() != null) {
                        ProductSearchSortingOption selectedSort;
                        for (ProductSearchSortingOption sortingOption : searchFilter.getSortingOptions()) {
                            if (sortingOption.getId().equals(searchFilter.getSelectedSortingOption())) {
                                selectedSort = sortingOption;
                                searchFilter.setSortString(selectedSort.getLabel());
                                searchFilter.addFilter("sort", selectedSort.getLabel());
                                break;
                            }
                        }
                    }

                    results.setSearchFilter(searchFilter);

                    // Only the first suggested-term group and its first term are used;
                    // getSearchPhraseSuggestions must be non-null, and an empty terms list makes
                    // get(0) throw.
                    if (searchResult.getSearchPhraseSuggestions().getSuggestedTerms() != null) {
                        if (searchResult.getSearchPhraseSuggestions().getSuggestedTerms().get(0).getTerms() != null) {
                            results.setSuggestedTerm(searchResult.getSearchPhraseSuggestions().getSuggestedTerms().get(0).getTerms().get(0).getValue());
                        }
                    }

                    // Null hits become an empty list so the listener always receives a list; null
                    // headers keep the counts set above.
                    resetResults(results, listener, null, (searchResult.getHits() != null ? searchResult.getHits() : new ArrayList<>()));

                    CordialAnalytics.INSTANCE.trackSearchResults(request, results);

                    // The refinements were stored in searchFilter above, so the ship-to-home
                    // lookup can patch them in place.
                    if(searchResult.getRefinements() != null) {
                        getShipToHomeCount(searchFilter, request);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductSearchResult> call, Throwable t) {
                Timber.e(t);
            }
        });

    }

    /**
     * Last step before the listener: a non-null list replaces the result list, and non-null
     * headers override count and page values from the pagination headers, where Integer.valueOf
     * throws if a page header is missing. Product results need a non-null suggested term because
     * isEmpty is called on it. The listener runs last, with the result in its final state.
     */
    public void resetResults(SearchResult searchResult, OnSearchCompleteListener listener, Headers headers, List results) {
        if (results != null) {
            searchResult.setResultList(results);
        }
        if (headers != null) {
            searchResult.setResultCount(headers.get("X-Pagination-Total-Count"));
            searchResult.setPageCount(Integer.valueOf(headers.get("X-Pagination-Page-Count")));
            searchResult.setCurrentPage(Integer.valueOf(headers.get("X-Pagination-Current-Page")));
        }
        if (searchResult.getSearchType() == SearchManager.PRODUCT && !searchResult.getSuggestedTerm().isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("site_section", "shopping");
            params.put("Search Term", searchResult.getSuggestedTerm());
            params.put("Number of Results", searchResult.getResultCount());

        }

        if (listener != null) {
            listener.onSearchComplete(searchResult);
        }
    }

    public ArrayList<String> getExclusions() {
        return exclusions;
    }

    public ArrayList<String> getRefinementExclusions() {
        return refinementExclusions;
    }

    public ArrayList<String> getMoreWaysToShopRefinements() {
        return moreWaysToShopRefinements;
    }

    /**
     * Builds a new list on each call, so callers may change it freely; substring(2) turns
     * "c_isSale" into "isSale".
     */
    public ArrayList<String> getAllExclusions() {
        ArrayList<String> allExclusions = new ArrayList<>(exclusions);
        for (String refinement : refinementExclusions) {
            allExclusions.add(refinement.substring(2));
        }
        return allExclusions;
    }

    /**
     * Only PRODUCT requests start a search; other types do nothing.
     */
    public void enqueue(SearchRequest request) {
        final String oldSearchTerm = request.getSearchTerm();
        if (request.getSearchType() == SearchManager.PRODUCT) {
            searchProducts(request);
            if (!oldSearchTerm.isEmpty()) {
                Map<String, String> params = new HashMap<>();
                params.put("site_section", "shopping");
                params.put("Search Product Term", oldSearchTerm);

            }
        }
    }

    /**
     * Finds the "c_howToGetIt" refinement and, when the IS_SHIP_TO_HOME_ATS preference is true,
     * reruns the same query from offset 0 with the filter's sort string and an extra true flag.
     * From the reply, the hit count of each "Ship to Home" value under "c_howToGetIt" is copied
     * onto each "Ship to Home" value of the original refinement, found again by its saved index.
     * The update lands on objects the listener has already received.
     */
    public void getShipToHomeCount(SearchFilter filter, SearchRequest request) {
        for (ProductSearchRefinement refinement : filter.getRefinements()) {
            if (refinement.getAttributeId().equals("c_howToGetIt")) {
                // This is the ship to home refinement
                final int refinementIndex = filter.getRefinements().indexOf(refinement);
                if (PreferencesManager.getInstance().getBoolean("IS_SHIP_TO_HOME_ATS", false)) {
                    OCAPIManager.getInstance().searchProducts(request.getSearchTerm(), request.getProductQuery(), 0, filter.getSortString(), true, new Callback<ProductSearchResult>() {
                        @Override
                        public void onResponse(Call<ProductSearchResult> call, Response<ProductSearchResult> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                ProductSearchResult productSearchResult = response.body();
                                if (productSearchResult.getRefinements() != null) {
                                    for (ProductSearchRefinement ref : productSearchResult.getRefinements()) {
                                        if (ref.getAttributeId().equals("c_howToGetIt") && ref.getValues() != null) {
                                            for (ProductSearchRefinementValue refVal : ref.getValues()) {
                                                if (refVal.getLabel().equals("Ship to Home")) {
                                                    for (ProductSearchRefinementValue refinementValue : filter.getRefinements().get(refinementIndex).getValues()) {
                                                        if (refinementValue.getLabel().equals("Ship to Home")) {
                                                            refinementValue.setHitCount(refVal.getHitCount());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductSearchResult> call, Throwable t) {
                            Timber.e(t);
                        }
                    });
                }
            }
        }
    }

    /**
     * The project categories, skill levels and crafting times that project filters are chosen
     * from. The first call starts loading them; until they arrive the lists are empty.
     */
    public Filters getProjectFilterOptions() {
        // The empty Filters is stored before any request is sent, so repeated calls return the
        // same object and never start the loads twice; a failed load is only logged and is not
        // retried.
        if (projectFilterOptions == null) {
            final Filters filters = new Filters();
            projectFilterOptions = filters;
            // The three requests are independent, so their lists can arrive in any order and at
            // different times.
            ObreriaRestClient.getService().getCategories().enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        filters.setCategories(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<Category>> call, Throwable t) {
                    Timber.e(t);
                }
            });
            ObreriaRestClient.getService().getSkillLevels().enqueue(new Callback<List<SkillLevel>>() {
                @Override
                public void onResponse(Call<List<SkillLevel>> call, Response<List<SkillLevel>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        filters.setSkillLevels(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<SkillLevel>> call, Throwable t) {
                    Timber.e(t);
                }
            });
            ObreriaRestClient.getService().getCraftingTimes().enqueue(new Callback<List<CraftingTime>>() {
                @Override
                public void onResponse(Call<List<CraftingTime>> call, Response<List<CraftingTime>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        filters.setCraftingTimes(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<CraftingTime>> call, Throwable t) {
                    Timber.e(t);
                }
            });
        }
        return projectFilterOptions;
    }

    public void pushCategoryId(String categoryId) {
        categoryIdStack.push(categoryId);
    }

    /**
     * Popping an empty stack is ignored rather than throwing EmptyStackException.
     */
    public void popCategoryId() {
        if (!categoryIdStack.empty()) {
            categoryIdStack.pop();
        }
    }

    /**
     * Pushing "a" then "b" gives "a/b"; an empty stack gives an empty string.
     */
    public String getCategoryIdStackString() {
        return TextUtils.join("/", categoryIdStack);
    }

    /**
     * Returns the live stack, so changes by the caller affect later pushes, pops and the joined
     * string.
     */
    public Stack<String> getCategoryIdStack() {
        return categoryIdStack;
    }

}
