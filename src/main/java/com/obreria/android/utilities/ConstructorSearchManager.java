/*
 * Runs product searches and category browses through ConstructorIORestClient and turns each
 * response into a SearchResult with a category refinement added. That result goes to SearchManager
 * or to the request's listener. Tracking values are recorded in Constants along the way, and a
 * sales-channel attribute is recorded in OCAPIManager. A search response that carries a redirect
 * is instead turned into a web link and passed to processDotcomLink, which can also be called on
 * its own to map a site link onto an in-app screen. That routing checks the host, then picks a
 * screen by the last path segment, reading parameters from both the query string and the URI
 * fragment. Two static helpers read product ids from result data that may hold either text or a
 * floating-point number.
 */
package com.obreria.android.utilities;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.obreria.android.Constants;
import com.obreria.android.DealsAdFragment;
import com.obreria.android.HelpCenterContentFragment;
import com.obreria.android.LocatorFragment;
import com.obreria.android.ShopPDPFragment;
import com.obreria.android.ShopProductsFragment;
import com.obreria.android.WebViewFragment;
import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SearchResult;
import com.obreria.android.rest.ConstructorIORestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.AdCover;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement;
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinementValue;

import io.constructor.data.model.browse.BrowseResponseInner;
import io.constructor.data.model.common.FilterGroup;
import io.constructor.data.model.common.Result;
import io.constructor.data.model.search.Redirect;
import io.constructor.data.model.search.SearchResponseInner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * One shared instance is created lazily; search and browse are instance methods, while link
 * routing and the id helpers are static and need no instance.
 */
public class ConstructorSearchManager {

    /**
     * Static and shared: set to false when a keyword search starts and to true after a browse is
     * started from an empty term, so it reflects the most recent call to searchProduct from any
     * caller.
     */
    public static boolean isBrowseQuery;
    /**
     * Static, insertion-ordered map from String keys to Product, shared by every user of the
     * class.
     */
    public static LinkedHashMap<String, Product> cProductHashMap = new LinkedHashMap<String, Product>();
    /**
     * Created on first use by initializeInstance and kept for the life of the process.
     */
    private static ConstructorSearchManager instance;

    // get single instance to class
    public static synchronized void initializeInstance() {
        // This method and getInstance are both static synchronized, so they lock the same class
        // monitor; the nested call from getInstance re-enters that lock, and two threads cannot
        // each create an instance.
        if (instance == null) {
            instance = new ConstructorSearchManager();
        }
    }

    // get instance to class if not created
    public static synchronized ConstructorSearchManager getInstance() {
        // Creating on first access means callers do not have to call initializeInstance
        // beforehand.
        if (instance == null) {
            initializeInstance();
        }

        return instance;
    }


    /**
     * Entry point for a product query: a non-empty term goes to the keyword search, and an empty
     * term is handed to browseProductByCategory. Results arrive through callbacks, so this method
     * returns before any listener runs. The search term must be non-null, because isEmpty is
     * called on it.
     */
    public void searchProduct(SearchRequest searchRequest) {

        // Clears the tracking values shared through Constants before every request, so an empty or
        // failed search does not leave the term, result id or browse filter of an earlier query in
        // place.
        Constants.SEARCH_TERM = "";
        Constants.RESULT_ID = "";
        Constants.FILTER_NAME = "";
        Constants.FILTER_VALUE = "";
        if (!searchRequest.getSearchTerm().isEmpty()) {
            isBrowseQuery = false;
            int pageNumber;
            // A page of 0 means no page was chosen and is sent as page 1; any other value is
            // passed through unchanged.
            if (searchRequest.getPage() != 0){
                pageNumber = searchRequest.getPage();
            }else {
                pageNumber = 1;
            }
            ConstructorIORestClient.INSTANCE.getSearchResults(searchRequest, pageNumber, new ConstructorIORestClient.SearchSelectionInterface() {
                @Override
                public void onResultSuccess(SearchResponseInner searchResult, SearchFilter appliedFilter, String searchId) {
                    // A redirect takes priority over results: nothing is built or tracked, and the
                    // listener is not called on this path.
                    if (searchResult.getRedirect() != null) {
                        Redirect redirect = searchResult.getRedirect();
                        // One back-stack pop is made for each ShopProductsFragment found in the
                        // current fragment list, so the results screen is removed before the
                        // redirect target is opened.
                        if (NavigationManager.getInstance().getFragmentManager().getFragments().size() > 0) {
                            for (Fragment fragment : NavigationManager.getInstance().getFragmentManager().getFragments()) {
                                if (fragment instanceof ShopProductsFragment) {
                                    NavigationManager.getInstance().getFragmentManager().popBackStackImmediate();
                                }
                            }
                        }
                        if (redirect.getData().getUrl() != null) {
                            String url = redirect.getData().getUrl();
                            // Relative targets get the fixed site base: for "/deals/tools" the
                            // leading slash is stripped once, giving the base followed by
                            // "deals/tools". A target that already starts with "http" is used as
                            // is.
                            if (!url.startsWith("http")) {
                                url = "https://www.retailer.example/" + url.replaceFirst("^/", "");
                            }
                            ConstructorSearchManager.processDotcomLink(url);
                        }
                    } else {
                        if (searchResult.getResults().size() > 0) {

                            SearchResult searchResults = new SearchResult(searchRequest.getSearchType());
                            searchResults.setResultCount(searchResult.getResultCount().toString());
                            // Pages hold 24 results: a count of 50 gives 50 / 24 = 2.08, which
                            // rounds up to 3 pages, while 48 gives exactly 2.
                            searchResults.setPageCount((int) Math.ceil(searchResult.getResultCount().intValue() / 24.0F));
                            searchResults.setCurrentPage((ConstructorIORestClient.INSTANCE.getCurrentPage()));
                            // The sales-channel attribute id is captured once: the first
                            // refinement using either spelling is stored, and the flag stops later
                            // searches and browses from setting it again.
                            if (!OCAPIManager.getInstance().salesChannelAttributeIdSet) {
                                for (ProductSearchRefinement refinement : appliedFilter.getRefinements()) {
                                    if (refinement.getAttributeId().equals("c_salesChannel") || refinement.getAttributeId().equals("c_sales_channel")) {
                                        OCAPIManager.getInstance().salesChannelAttributeId = refinement.getAttributeId();
                                        OCAPIManager.getInstance().salesChannelAttributeIdSet = true;
                                        break;
                                    }
                                }
                            }
                            // Only the first group of the response becomes the category
                            // refinement; appliedFilter is changed in place before it is attached
                            // to the result.
                            addCategoryRefinement((FilterGroup) searchResult.getGroups().get(0), appliedFilter);
                            searchResults.setSearchFilter(appliedFilter);
                            SearchManager.OnSearchCompleteListener searchCompleteListener = searchRequest.getListener();
                            Result didYouMean = (Result) ((ArrayList) searchResult.getResults()).get(0);

                            if (searchResult.getResults() != null) {
                                searchResults.setResultList(searchResult.getResults());
                            }
                            Map<String, String> dialogMetrics = new HashMap<>();
                            dialogMetrics.put("site_section", "shopping");
                            dialogMetrics.put("Search Term", searchResults.getSuggestedTerm());
                            // The term and result id are stored only when there are results, after
                            // the earlier reset, and tracking code reads them from Constants.
                            Constants.SEARCH_TERM = searchRequest.getSearchTerm();
                            Constants.RESULT_ID = searchId;
                            // The loaded-results event receives the raw response, the built result
                            // and the original request.
                            ConstructorEvents.getInstance().trackSearchResultsLoaded(searchResult, searchResults, searchRequest);
                            // The listener is passed to SearchManager instead of being called
                            // here; if the result list is null, an empty list is passed.
                            SearchManager.getInstance().resetResults(searchResults, searchCompleteListener, null, searchResult.getResults() != null ? searchResult.getResults() : new ArrayList<>());
                            CordialAnalytics.INSTANCE.trackSearchResults(searchRequest,searchResults);
                        } else {

                            // With zero results, no page count, current page or category
                            // refinement is set; only the count and the applied filter reach the
                            // listener.
                            SearchResult searchResults = new SearchResult(searchRequest.getSearchType());

                            searchResults.setSearchFilter(appliedFilter);
                            searchResults.setResultCount(searchResult.getResultCount().toString());
                            SearchManager.OnSearchCompleteListener searchCompleteListener = searchRequest.getListener();
                            if (searchResult.getResults() != null) {
                                searchResults.setResultList(searchResult.getResults());
                            }
                            // A request without a listener still has its zero-result search
                            // tracked below.
                            if (searchCompleteListener != null) {
                                searchCompleteListener.onSearchComplete(searchResults);
                            }
                            CordialAnalytics.INSTANCE.trackSearchResults(searchRequest,searchResults);
                        }

                    }

                }

                @Override
                public void onResultFailure(@NonNull Throwable throwable) {
                    Timber.e(throwable);
                    SearchManager.OnSearchCompleteListener searchCompleteListener = searchRequest.getListener();
                    if (searchCompleteListener != null) {
                        SearchResult searchResults = new SearchResult(searchRequest.getSearchType());
                        searchResults.setResultCount("0");
                        searchCompleteListener.onSearchComplete(searchResults);
                    }
                }
            });

        } else {
            // An empty term switches to category browsing; isBrowseQuery is set once the browse
            // request has been issued.
            browseProductByCategory(searchRequest);
            isBrowseQuery = true;

        }

    }


    /**
     * Fetches products for the request's category, using the same page rule and result shaping as
     * the keyword search. It is called by searchProduct for empty terms and can also be called
     * directly.
     */
    public void browseProductByCategory(SearchRequest searchRequest) {

        int pageNumber;
        if (searchRequest.getPage() != 0){
            pageNumber = searchRequest.getPage();
        }else {
            pageNumber = 1;
        }
        ConstructorIORestClient.INSTANCE.browseProducts(searchRequest, pageNumber, new ConstructorIORestClient.BrowseProductsInterface() {
            @Override
            public void onResultSuccess(BrowseResponseInner browseResults, SearchFilter appliedFilter, JsonElement filterName, JsonElement filterValue,String resultID) {
                if (browseResults.getResults().size() > 0) {
                    SearchResult searchResults = new SearchResult(searchRequest.getSearchType());
                    searchResults.setResultCount(String.valueOf(browseResults.getResultCount()));
                    // Uses the same 24-per-page rounding: 25 results give 2 pages.
                    searchResults.setPageCount((int) Math.ceil(browseResults.getResultCount() / 24.0F));
                    searchResults.setCurrentPage((ConstructorIORestClient.INSTANCE.getCurrentPage()));
                    // The sales channel comes from the "salesChannel" metadata value of the first
                    // result and is stored as the attribute id only if none has been set yet; if
                    // that key is absent, nothing is recorded.
                    String salesChannel = null;
                    if (browseResults.getResults() != null && ((Result) browseResults.getResults().get(0)).getData().getMetadata() != null && ((Result) browseResults.getResults().get(0)).getData().getMetadata().containsKey("salesChannel")) {
                        salesChannel = ((Result) browseResults.getResults().get(0)).getData().getMetadata().get("salesChannel").toString();
                    }
                    if (!OCAPIManager.getInstance().salesChannelAttributeIdSet && salesChannel != null) {
                        OCAPIManager.getInstance().salesChannelAttributeId = salesChannel;
                        OCAPIManager.getInstance().salesChannelAttributeIdSet = true;
                    }
                    addCategoryRefinement((FilterGroup) browseResults.getGroups().get(0), appliedFilter);
                    searchResults.setSearchFilter(appliedFilter);
                    SearchManager.OnSearchCompleteListener searchCompleteListener = searchRequest.getListener();
                    Result didYouMean = (Result) ((ArrayList) browseResults.getResults()).get(0);

                    if (browseResults.getResults() != null) {
                        searchResults.setResultList(browseResults.getResults());
                    }
                    Map<String, String> dialogMetrics = new HashMap<>();
                    dialogMetrics.put("site_section", "shopping");
                    dialogMetrics.put("Search Term", searchResults.getSuggestedTerm());
                    // The shared filter name, filter value and result id, along with browse
                    // tracking, are updated only when the response carries both filter fields;
                    // otherwise Constants keep their earlier values, which are the cleared ones
                    // when the call came through searchProduct.
                    if (filterName != null && filterValue != null) {
                        Constants.FILTER_NAME = filterName.getAsString();
                        Constants.FILTER_VALUE = filterValue.getAsString();
                        Constants.RESULT_ID = resultID;
                        ConstructorEvents.getInstance().trackBrowseResultsLoaded(filterName, filterValue, browseResults.getResultCount());
                    }
                    SearchManager.getInstance().resetResults(searchResults, searchCompleteListener, null, browseResults.getResults() != null ? browseResults.getResults() : new ArrayList<>());

                } else {

                    // Empty browse results skip refinements and go straight to the listener with
                    // only the count.
                    SearchResult searchResults = new SearchResult(searchRequest.getSearchType());
                    searchResults.setResultCount(String.valueOf(browseResults.getResultCount()));
                    SearchManager.OnSearchCompleteListener searchCompleteListener = searchRequest.getListener();
                    if (browseResults.getResults() != null) {
                        searchResults.setResultList(browseResults.getResults());
                    }
                    if (searchCompleteListener != null) {
                        searchCompleteListener.onSearchComplete(searchResults);
                    }
                }

            }

            @Override
            public void onResultFailure(@NonNull Throwable throwable) {
                // Failures are only logged; unlike the search path, the listener receives no
                // result.
                Timber.e(throwable);
            }
        });
    }


    /**
     * Routes a site link to an in-app screen. Links whose host fails the OCAPIUtils check, or
     * whose path OCAPIUtils.handleUriRedirect reports as handled, are left alone. Screens are
     * added through NavigationManager, some only after an asynchronous product or ad lookup.
     */
    public static void processDotcomLink(String link) {

        // Last path segments listed here open in a WebViewFragment that receives the full original
        // link.
        final List<String> dotcomPages = Arrays.asList("buy-online-pickup-in-store", "contactus");
        final Uri uri = Uri.parse(link);
        if (!OCAPIUtils.isObreriaDotCom(uri.getHost())) {
            return;
        }
        if (OCAPIUtils.handleUriRedirect(uri.getPath())) {
            return;
        }

        // Parameters come from two places: the real query string, and the URI fragment parsed as
        // if it were a query, so "#q=drill&start=24" yields the keys q and start. The sanitizer
        // keeps unregistered keys and cleans their values with the URL-and-space-legal rule.
        Set<String> queryParams = uri.getQueryParameterNames();
        Set<String> fragmentKey = null;
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getUrlAndSpaceLegal());

        if (uri.getFragment() != null) {
            sanitizer.parseQuery(uri.getFragment());
            fragmentKey = sanitizer.getParameterSet();
        }

        // DealFragment
        if (uri.getHost().equals("ads.retailer.example") || (uri.getLastPathSegment() != null && uri.getLastPathSegment().equals("weekly-ad"))) {
            // Weekly-ad links are recognised by the ad host or by a last path segment of
            // "weekly-ad". With a saved store, only a "path=promotion/<code>" value leads to a
            // screen; without a saved store, the deals screen opens instead.
            if (PreferencesManager.getInstance().contains("MY_STORE")) {
                Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
                String storeId = "";
                if (myStore != null) {
                    storeId = myStore.getClientkey();
                }
                if (queryParams.contains("path")) {
                    String[] pathSegments = uri.getQueryParameter("path").split("/");
                    if (pathSegments.length == 2 && pathSegments[0].equalsIgnoreCase("departments")) { // department
                        Integer departmentID = Integer.parseInt(pathSegments[1]);
                    } else if (pathSegments.length == 2 && pathSegments[0].equalsIgnoreCase("promotion")) {
                        String adCoverCode = pathSegments[1];

                        // storeId is reassigned above, so this final copy is what the anonymous
                        // callback can capture.
                        String finalStoreId = storeId;
                        // Ad covers for the saved store are fetched, and the first one whose code
                        // matches, ignoring case, opens a DealsAdFragment; no match or a failed
                        // call opens nothing.
                        ObreriaRestClient.getService().getAdCovers(storeId, null).enqueue(new Callback<List<AdCover>>() {

                            @Override
                            public void onResponse(@NonNull Call<List<AdCover>> call, @NonNull Response<List<AdCover>> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    for (AdCover adCover : response.body()) {
                                        if (adCover.getCode() != null && adCover.getCode().equalsIgnoreCase(adCoverCode)) {

                                            DealsAdFragment dealsAdFragment = new DealsAdFragment();
                                            dealsAdFragment.storeId = finalStoreId;
                                            dealsAdFragment.adCover = adCover;
                                            NavigationManager.getInstance().add(dealsAdFragment);
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<List<AdCover>> call, @NonNull Throwable e) {

                            }
                        });
                    }
                }
            } else {
                NavigationManager.getInstance().openDeals(false);
            }
            //SearchFragment
        } else if (uri.getLastPathSegment() == null) {
            // A link with no path segments, such as a bare host, opens nothing.
            return;

        } else if (uri.getLastPathSegment().equals("search")) {
            // The "q" value comes from the query string first and from the fragment only when the
            // query lacks it; with neither, the request carries an empty term.
            String searchQuery = "";
            if (queryParams.contains("q")) {
                searchQuery = uri.getQueryParameter("q");
            } else if (fragmentKey != null && fragmentKey.contains("q")) {
                searchQuery = sanitizer.getValue("q");
            }
            SearchRequest request = new SearchRequest();
            request.setSearchType(SearchManager.PRODUCT);
            request.setSearchTerm(searchQuery);
            ShopProductsFragment fragment = new ShopProductsFragment();
            fragment.setSearchRequest(request);
            NavigationManager.getInstance().add(fragment);
            //PDPFragment
        } else if (uri.getLastPathSegment().equals("products")) {
            String searchQuery = "";
            if (queryParams.contains("q")) {
                searchQuery = uri.getQueryParameter("q");
            } else if (fragmentKey != null && fragmentKey.contains("q")) {
                searchQuery = sanitizer.getValue("q");
            }
            // The product type decides the screen: "Product" opens the detail page tagged "Dotcom
            // Link", and "Class" shows a dialog whose continue action passes the original link to
            // OCAPIUtils.startLinkIntent. Other types and failed calls do nothing.
            OCAPIManager.getInstance().getProductDetails(searchQuery, new Callback<Product>() {
                @Override
                public void onResponse(@NonNull Call<Product> call, @NonNull Response<Product> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Product product = response.body();
                        if (product.getcProdType().equals("Product")) {
                            ShopPDPFragment.addInstance(product, "Dotcom Link");
                        } else if (product.getcProdType().equals("Class")) {
                            Runnable onContinue = new Runnable() {
                                public void run() {
                                    OCAPIUtils.startLinkIntent(link, true);
                                }
                            };
                            DialogManager.getInstance().showContinueToDotcomClasses(onContinue);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Product> call, @NonNull Throwable t) {

                }
            });
        } else if (uri.getLastPathSegment().equals("coupon")) {
            // Coupon links open the coupons screen without reading any parameters.
            NavigationManager.getInstance().openCoupons();

        } else if (uri.getLastPathSegment().equals("stores")) {
            // Store links open the store locator without passing any data from the link.
            LocatorFragment locatorFragment = new LocatorFragment();
            NavigationManager.getInstance().add(locatorFragment);
        } else if (dotcomPages.contains(uri.getLastPathSegment())) {
            // The whole original link, including its query and fragment, is given to the web view.
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.url = link;
            NavigationManager.getInstance().add(webViewFragment);

            // HTML Fragment
        } else if(uri.getLastPathSegment().endsWith(".html")){
            // Every ".html" is removed, so "returns.html" becomes "returns". A name listed in
            // HelpCenterContentFragment.PAGES_LIST opens as a help page; any other name is treated
            // as a product id and looked up the same way as "products" links.
            String lastPath = uri.getLastPathSegment().replace(".html","");
            if(HelpCenterContentFragment.PAGES_LIST.contains(lastPath)){
                HelpCenterContentFragment fragment = new HelpCenterContentFragment();
                fragment.contentId = lastPath;
                NavigationManager.getInstance().add(fragment);
            } else {
                OCAPIManager.getInstance().getProductDetails(lastPath, new Callback<Product>() {
                    @Override
                    public void onResponse(@NonNull Call<Product> call, @NonNull Response<Product> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Product product = response.body();
                            if (product.getcProdType().equals("Product")) {
                                ShopPDPFragment.addInstance(product, "Dotcom Link");
                            } else if (product.getcProdType().equals("Class")) {
                                Runnable onContinue = new Runnable() {
                                    public void run() {
                                        OCAPIUtils.startLinkIntent(link, true);
                                    }
                                };
                                DialogManager.getInstance().showContinueToDotcomClasses(onContinue);
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<Product> call, @NonNull Throwable t) {
                    }
                });
            }
        } else {

            // Any other last segment is treated as a category id. Fragment values are put after
            // query values, so when a key appears in both, the fragment's value wins.
            Map<String, String> queryMap = new HashMap<>();
            for (String key : queryParams) {
                queryMap.put(key, uri.getQueryParameter(key));
            }
            if (fragmentKey != null) {
                for (String key : fragmentKey) {
                    queryMap.put(key, sanitizer.getValue(key));
                }
            }
            Map<String, ArrayList<String>> searchMap = new HashMap<>();
            String lastPath = uri.getLastPathSegment();
            SearchRequest request = new SearchRequest();
            request.setSearchType(SearchManager.PRODUCT);
            request.setCategory(lastPath, null);
            // Known keys become filter entries: for
            // "?prefn1=brand&prefv1=A|B&pmin=1,000&pmax=2,000&srule=new-products" the map becomes
            // brand→[A, B], price→["(1000..2000)"] and sort→["new"]. Value keys such as prefv1 and
            // pmax are read only through their partner key, and unknown keys are dropped.
            for (String key : queryMap.keySet()) {
                ArrayList<String> valueList = new ArrayList<>();
                switch (key) {
                    case "srule":
                        // The "new-products" sort rule is renamed "new", ignoring case; any other
                        // rule is passed through unchanged.
                        String value = queryMap.get("srule");
                        if (value != null) {
                            if (value.equalsIgnoreCase("new-products")) {
                                value = "new";
                            }
                            valueList.add(value);
                            searchMap.put("sort", valueList);
                        }
                        break;
                    case "prefn1":
                        // A value containing "|" is split, so each part becomes a separate filter
                        // value; without prefv1, the filter name is ignored.
                        String valueN1 = queryMap.get("prefv1");
                        if (valueN1 != null) {
                            if (valueN1.contains("|")) {
                                valueList.addAll(Arrays.asList(valueN1.split("\\|")));
                            } else {
                                valueList.add(valueN1);
                            }
                            searchMap.put(queryMap.get("prefn1"), valueList);
                        }
                        break;
                    case "prefn2":
                        String valueN2 = queryMap.get("prefv2");
                        if (valueN2 != null) {
                            if (valueN2.contains("|")) {
                                valueList.addAll(Arrays.asList(valueN2.split("\\|")));
                            } else {
                                valueList.add(valueN2);
                            }
                            searchMap.put(queryMap.get("prefn2"), valueList);
                        }
                        break;
                    case "pmin":
                        // A price filter needs both bounds: commas are removed from each, and a
                        // link with only pmin or only pmax adds no price filter.
                        String max = queryMap.get("pmax");
                        String min = queryMap.get("pmin");
                        if (max != null && min != null) {
                            String minFormat = min.replace(",", "");
                            valueList.add(String.format("(%s..%s)", minFormat, max.replace(",", "")));
                            searchMap.put("price", valueList);
                        }
                        break;
                    case "q":
                        // A "q" key makes the category request also carry a search term.
                        request.setSearchTerm(queryMap.get("q"));
                        break;
                    case "start":
                        // The start offset is passed on as raw text, without checking that it is a
                        // number.
                        valueList.add(queryMap.get("start"));
                        searchMap.put("start", valueList);
                        break;
                    default:
                        break;
                }
            }
            SearchFilter filter = new SearchFilter();
            filter.setFilterMap(searchMap);
            request.setSearchFilter(filter);
            ShopProductsFragment fragment = new ShopProductsFragment();
            fragment.setSearchRequest(request);
            NavigationManager.getInstance().add(fragment);
        }

    }

    /**
     * Appends a "cgid" refinement labelled "Shop By Category" that holds one value for the given
     * group, with the group's children as nested values, each carrying id, display name and count.
     * For example, group "tools" (120) with children "saws" (40) and "drills" (80) gives one value
     * tools(120) holding saws(40) and drills(80). A null refinement list is replaced by a new one,
     * existing refinements are kept, and each call adds one more entry, so two calls on the same
     * filter give two category refinements.
     */
    public void addCategoryRefinement(FilterGroup filterGroup, SearchFilter searchFilter) {

        List<ProductSearchRefinement> refinements = searchFilter.getRefinements();
        if (refinements == null) {
            refinements = new ArrayList<>();
        }

        ProductSearchRefinement refinement = new ProductSearchRefinement();
        refinement.setAttributeId("cgid");
        refinement.setLabel("Shop By Category");
        List<ProductSearchRefinementValue> refinementValues = new ArrayList<>();

        ProductSearchRefinementValue value = new ProductSearchRefinementValue();
        value.setValue(filterGroup.getGroupId());
        value.setLabel(filterGroup.getDisplayName());
        value.setHitCount(filterGroup.getCount());

        List<ProductSearchRefinementValue> nestedRefinements = new ArrayList<>();
        for (FilterGroup nested : filterGroup.getChildren()) {
            ProductSearchRefinementValue nestedValue = new ProductSearchRefinementValue();
            nestedValue.setValue(nested.getGroupId());
            nestedValue.setLabel(nested.getDisplayName());
            nestedValue.setHitCount(nested.getCount());
            nestedRefinements.add(nestedValue);
        }
        value.setValues(nestedRefinements);
        refinementValues.add(value);
        refinement.setValues(refinementValues);
        refinements.add(refinement);
        searchFilter.setRefinements(refinements);
    }


    /**
     * Reads the "ID" metadata entry. A String is returned as is; otherwise the value must be a
     * Double, and only its whole part is returned as text, so 10452.0 becomes "10452" and
     * 1.2345678E7 becomes "12345678". Any other type throws a ClassCastException.
     */
    public static String getProductIDFromMeta(Result result) {
        Object id = result.getData().getMetadata().get("ID");
        if (id instanceof String) {
            return (String) id;
        } else {
            return BigDecimal.valueOf((Double) id).toBigInteger().toString();
        }
    }

    /**
     * Applies the same text-or-Double conversion to the result data's own id instead of the
     * metadata "ID" entry.
     */
    public static String getProductMasterIDFromMeta(Result result) {

        Object id = result.getData().getId();
        if (id instanceof String) {
            return (String) id;
        } else {
            return BigDecimal.valueOf((Double) id).toBigInteger().toString();
        }
    }
}
