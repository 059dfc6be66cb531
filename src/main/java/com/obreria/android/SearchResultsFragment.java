/*
 * Runs a SearchRequest through SearchManager and shows its result in a two-column grid: one
 * full-width leading row (a header, or a no-results view when the list is empty) followed by
 * product cards that take one column each. The listener attached in onCreateView receives every
 * completed search, either replacing searchResult or appending to it, and then tells the adapter
 * to redraw from searchResult. When the last row is bound, the adapter requests the next page and
 * sets loadingMore so that the listener appends that page. Full product details are fetched lazily
 * into productHashMap, keyed by product id. A caller sets the request with setSearchRequest before
 * the view is created; otherwise an empty request is used.
 */
package com.obreria.android;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SearchResult;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductSearchHit;
import com.obreria.android.utilities.ConstructorSearchManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.ViewFactory;

import io.constructor.data.model.common.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultsFragment extends BaseFragment {
    /**
     * Shared by the search bar, the filter dialog and paging: filtering resets its page to 0, and
     * reaching the last row increments it.
     */
    public SearchRequest searchRequest;
    /**
     * Stays null until the first search completes, and getItemCount returns 0 for as long as it is
     * null.
     */
    public SearchResult searchResult;
    /**
     * Put in front of the toolbar title, so a value of "X" shows "X Search Results".
     */
    public String resultType = "";
    /**
     * Added to the label "Search Results_" that is passed to every product card, and stays empty
     * unless a caller assigns it.
     */
    public String searchTerm = "";

    RecyclerView rcView;
    int gray;
    int black;
    LoaderGif progressBar;
    public int searchType;
    /**
     * Overwritten by both onCreateViewHolder and onBindViewHolder, so it holds only the most
     * recent type seen.
     */
    int itemType;

    /**
     * Set when a further page is enqueued and cleared by the listener, so the listener appends
     * that page and further binds of the last row do not enqueue it again.
     */
    boolean loadingMore = false;
    ResultAdapter resultAdapter = new ResultAdapter();
    /**
     * Full product details keyed by product id, handed together with the adapter to
     * OCAPIManager.getProduct whenever an id is not yet present.
     */
    HashMap<String, Product> productHashMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        hideMenu = true;
        hideSearchBar = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();
    }

    @Override
    public void resetToolbar() {
        super.resetToolbar();
        ToolBar.getInstance().showTitleText(resultType + " Search Results");
        GenericSearchBar searchBar = ToolBar.getInstance().getSearchBar();
        searchBar.setSearchHint("Search Stores & Online");
        searchBar.setOrnamental(false);
        searchBar.setFilterButtonShown(true);
        // Tapping the bar opens SearchFragment with the same request object, so editing starts
        // from the current term and filter.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment frag = new SearchFragment();
                frag.setSearchRequest(searchRequest);
                NavigationManager.getInstance().open(frag);
            }
        });

        searchBar.setFilterListener(new GenericSearchBar.FilterListener() {
            @Override
            public void onFilterDialogRequested() {
                if (searchRequest != null) {
                    SearchFilterDialog dialog = new SearchFilterDialog(getContext());
                    dialog.setSearchType(searchRequest.getSearchType());
                    dialog.setSearchFilter(searchRequest.getSearchFilter());
                    dialog.setFilterListener(new SearchFilterDialog.FilterListener() {
                        @Override
                        public void onFilterChanged(SearchFilter filter) {
                            searchRequest.setSearchFilter(filter);
                            searchRequest.setPage(0);
                            SearchManager.getInstance().enqueue(searchRequest);
                        }
                    });
                    dialog.show(false);
                }
            }

            @Override
            public int onFilterCountRequested() {
                // Returns 0 until a request exists.
                if (searchRequest != null) {
                    return searchRequest.getSearchFilter().getFilterCount();
                }
                return 0;
            }
        });

        searchBar.setScanListener(new GenericSearchBar.ScanListener() {
            @Override
            public void onScanRequested() {
                BarcodeFragment frag = new BarcodeFragment();
                NavigationManager.getInstance().slideUp(frag);
            }
        });

        // Fills the bar with the term of the current request, if it has one.
        if (searchRequest != null) {
            String request = searchRequest.getSearchTerm();
            if (request != null) {
                searchBar.setText(request);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result, container, false);

        // Used as the text colour of the header rows built in the adapter.
        black = ContextCompat.getColor(getContext(), R.color.primaryDark);
        gray = ContextCompat.getColor(getContext(), R.color.primary);

        rcView = v.findViewById(R.id.resultRecycler);

        progressBar = new LoaderGif(getContext());
        // Stays visible until the first onSearchComplete dismisses it.
        progressBar.show();

        // Two columns: the span lookup gives product rows one column and the leading row both
        // columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch(resultAdapter.getItemViewType(position)){
                    case ResultAdapter.PRODUCT:
                        return 1;
                    default:
                        return 2;
                }
            }
        });

        rcView.setLayoutManager(layoutManager);
        rcView.setAdapter(resultAdapter);

        // Falls back to an empty request so the listener and enqueue below always have a target.
        if (searchRequest == null) {
            searchRequest = new SearchRequest();
        }

        searchRequest.setListener(new SearchManager.OnSearchCompleteListener() {
                @Override
                public void onSearchComplete(SearchResult result) {
                    progressBar.dismiss();

                    // Appending a further page: keep the results already shown
                    if (loadingMore) {
                        loadingMore = false;
                        // Both lists are copied before searchResult is replaced, so 20 shown rows
                        // plus a page of 20 gives 40, while paging data such as morePagesToLoad
                        // comes from the newest page.
                        List<Object> list = new ArrayList<>(searchResult.getResultList());
                        List<Object> addMe = new ArrayList<>(result.getResultList());
                        list.addAll(addMe);
                        searchResult = result;
                        searchResult.setResultList(list);
                    } else {
                        searchResult = result;
                    }

                    // The filter count can change with each result, so the button is refreshed.
                    ToolBar.getInstance().getSearchBar().refreshFilterButton();
                    rcView.getAdapter().notifyDataSetChanged();
                }
            });

        // Runs every time the view is created, and the loader above waits for this search.
        SearchManager.getInstance().enqueue(searchRequest);

        return v;
    }

    public void setSearchRequest(SearchRequest req) {
        searchRequest = req;
    }

    public class ResultAdapter extends RecyclerView.Adapter {

        static final int HEADER = 0;
        static final int NO_RESULTS = 1;
        public static final int PRODUCT = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            itemType = viewType;
            switch (viewType){
                case HEADER:
                    // The header is a FrameLayout holding two TextViews, and onBindViewHolder
                    // fills only the first one (child 0) with the result string.
                    FrameLayout frame = new FrameLayout(getContext());
                    RecyclerView.ViewHolder headerHolder = new RecyclerView.ViewHolder(frame) {};

                    TextView storeName = new TextView(getContext());
                    storeName.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
                    storeName.setTextColor(black);
                    storeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14));
                    TextView tr = new TextView(getContext());
                    tr.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
                    tr.setTextColor(black);
                    tr.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14));

                    int pad = getResources().getDimensionPixelOffset(R.dimen.padding_small);

                    frame.setPadding(pad, pad, pad, ViewFactory.dpToPx(6));

                    frame.addView(storeName);
                    frame.addView(tr);
                    return headerHolder;
                case NO_RESULTS: {
                    View v = LayoutInflater.from(container.getContext())
                                       .inflate(R.layout.list_item_search_results_none, rcView, false);
                    return new ViewHolderNoResult(v);
                }
                case PRODUCT:
                    View v = LayoutInflater.from(container.getContext())
                                        .inflate(R.layout.recycler_item_shop_product, container, false);
                    // The width is halved with integer division before scaling: 1080 gives 540 *
                    // 2.3961039 = 1293.9, which rounds to 1294 px, and 1081 also gives 540.
                    int height = Math.round(container.getMeasuredWidth() / 2 * 2.3961039f);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
                    params.height = height;
                    v.setLayoutParams(params);
                    return new ViewHolderProduct(v);
                default:
                    break;
                }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vrh, int pozition) {
            // The holder's current adapter position indexes the data, while the passed pozition is
            // used only for the last-row paging check below.
            int position = vrh.getAdapterPosition();
            itemType = getItemViewType(position);
            MainActivity mainActivity = null;
            Context context = vrh.itemView.getContext();
            switch (itemType){
                case HEADER:
                    FrameLayout frame = (FrameLayout) vrh.itemView;
                    TextView tv = (TextView) frame.getChildAt(0);
                    tv.setText(Html.fromHtml(searchResult.getResultString()));
                    break;

                case PRODUCT:
                    Product prod = null;
                    // The feature flag decides the element type in the result array:
                    // ProductSearchHit objects when it is off, constructor Result objects when it
                    // is on.
                    if (!PreferencesManager.getInstance().isConstructorIOFeatureEnable())
                    {
                        // The adapter position includes the leading row, so the entry shown at a
                        // position is the one at the index before it in the result array.
                        ProductSearchHit hit = (ProductSearchHit) searchResult.getResultArray()[position - 1];
                        if (hit != null) {
                            String productId = hit.getProductId();
                            prod = productHashMap.get(productId);
                            if (prod == null) {
                                // On a cache miss the card is still bound now with prod null, and
                                // the cache and adapter are handed to OCAPIManager.getProduct.
                                OCAPIManager.getProduct(productId, productHashMap, resultAdapter);
                            }
                        }
                        ((ViewHolderProduct) vrh).bindData(vrh, hit, prod, "Search Results_" + searchTerm, true, null, null);
                    }
                    else
                    {
                        Result result = (Result) searchResult.getResultArray()[position - 1];
                        if (result != null) {
                            // The product id is read from the result's metadata, not from a direct
                            // field.
                            String productId = ConstructorSearchManager.getProductIDFromMeta(result);
                            prod = productHashMap.get(productId);
                            if (prod == null) {
                                OCAPIManager.getProduct(productId, productHashMap, resultAdapter);
                            }
                        }
                        ((ViewHolderProduct) vrh).bindData(vrh, result, prod, "Search Results_" + searchTerm, true, null, null);
                    }
                    break;
                case NO_RESULTS:
                    // mainActivity stays null when the host activity is anything other than
                    // MainActivity.
                    if(getActivity() instanceof MainActivity){
                        mainActivity = (MainActivity)getActivity();
                    }
                    ((ViewHolderNoResult) vrh).bindData(context, mainActivity, searchRequest, searchResult.getSuggestedTerm());
                    break;
            }


            // Reaching the last item requests the next page
            if (!loadingMore && (pozition + 1 == getItemCount())
                    && (searchResult != null && searchResult.morePagesToLoad())) {
                loadingMore = true;
                searchRequest.incrementPage();
                SearchManager.getInstance().enqueue(searchRequest);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The leading row depends on getResultList being empty, while the row count comes from
            // getResultArray.
            if (position == 0 && searchResult.getResultList().size() == 0) return NO_RESULTS;
            if (position == 0) return HEADER;
            return PRODUCT;
        }

        @Override
        public int getItemCount() {
            // The +1 is the leading row, so 20 results give 21 rows and an empty result gives a
            // single no-results row.
            if (searchResult != null) return searchResult.getResultArray().length + 1;

            return 0;
        }
    }
}
