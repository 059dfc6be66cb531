/*
 * Shows products that match a search query in a grid, and lets the user open a product or start a
 * new search. newInstance packs the query, title and breadcrumb into the fragment arguments, and
 * onCreateView reads the query and title back, sets the toolbar title and builds the adapter
 * behind the grid. onResume sends the catalog search only while the adapter is empty, and searchCB
 * hands the returned products to the adapter. Tapping a cell opens that product's detail;
 * submitting text in the menu's search view opens a new list for that text instead of refiltering
 * this one.
 */
package com.welsavel.obreria.sections.products;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.utils.network.RequestCallbackFacade;
import com.welsavel.sdk.catalog.CatalogManager;
import com.welsavel.sdk.catalog.request.product.Product;
import com.welsavel.sdk.catalog.request.product.search.ProductSearchResponse;
import com.nestorledon.ezapp.FragmentBase;

import java.util.List;

/**
 * A fragment that takes a search query and produces a list of products.
 */
public class ProductsListFragment extends FragmentBase
{
    /**
     * These argument keys are written by newInstance and read by onCreateView, so both sides must
     * use the same constants.
     */
    private static final String QUERY_KEY = "Query";
    private static final String TITLE_KEY = "Title";
    private static final String BREADCRUMBS_KEY = "Breadcrumbs";
    /**
     * Both values are passed unchanged to CatalogManager.findProducts on every search; this class
     * applies no limit or radius of its own.
     */
    private static final int MAX_SEARCH_RESULTS = 99999;
    private static final double SEARCH_RADIUS = 25.00d;

    /**
     * Set in onCreateView and read by doProductSearchRequest, so a search only has a query once
     * the view has been created.
     */
    private String query;

    private ProductsAdapter adapter;
    private SearchView searchView;

    public static ProductsListFragment newInstance(String query, String title, String breadcrumb)
    {
        ProductsListFragment fragment = new ProductsListFragment();

        Bundle args = new Bundle();
        args.putString(QUERY_KEY, query);
        args.putString(TITLE_KEY, title);
        args.putString(BREADCRUMBS_KEY, breadcrumb);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sets the title field inherited from FragmentBase; the toolbar text comes from the
        // arguments in onCreateView instead.
        title = "Products";
        // Without this, onCreateOptionsMenu is never called and the search view and its submit
        // listener are never set up.
        setHasOptionsMenu(true);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // The fragment must be built through newInstance; one created without arguments fails here
        // rather than searching with no query.
        if (arg == null)
        {
            throw new IllegalStateException();
        }

        // A missing query becomes the empty string, and that empty string is still sent to the
        // search.
        query = arg.getString(QUERY_KEY,"");
        String title = arg.getString(TITLE_KEY,"");

        // This local title shadows the inherited field and is used only for the toolbar.
        AppToolBarService.setTitle(title);

        // A new adapter is made each time the view is created, so a recreated view starts empty
        // and onResume searches again.
        adapter = new ProductsAdapter(getActivity());
        GridView v = (GridView)inflater.inflate(R.layout.products_list_fragment,container,false);
        v.setAdapter(adapter);
        v.setOnItemClickListener(gridItemCB);
        return v;
    }

    @Override
    public int getLayoutId()
    {
        return 0;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // For example, on the first resume the count is 0 and a request goes out; on returning
        // from a detail screen with 12 products loaded, no new request is made.
        if (adapter.getCount() <= 0)
        {
            doProductSearchRequest();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.generic_search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.searchItem);
        // searchView and its listener are set together, so onQueryTextSubmit only runs once
        // searchView is non-null.
        if (searchItem != null)
        {
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(onQueryTextCB);
        }
    }

    /**
     * Do a product search request based upon the given query.
     */
    private void doProductSearchRequest()
    {
        // The request is asynchronous; its result comes back through searchCB, which fills the
        // adapter.
        CatalogManager.getInstance().findProducts(query,SEARCH_RADIUS,MAX_SEARCH_RESULTS,searchCB);
    }

    private void populateProducts(List<Product> products)
    {
        // A null list leaves the grid showing whatever it held before.
        if (products != null)
        {
            adapter.setList(products);
        }
    }


    @Override
    public String getTitle()
    {
        return "Browse";
    }

    @Override
    public int getIconId()
    {
        return R.drawable.ic_search;
    }

    /**
     * Called when a grid item is clicked; opens the detail screen of that product.
     */
    private final AdapterView.OnItemClickListener gridItemCB = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The click position indexes the adapter's list directly, so the grid and the adapter
            // must show the same order.
            Product product = adapter.getItem(position);
            Navigator.navigate().toProductDetail(product.getId(),product.getTitle());
        }
    };


    /**
     * Request callback for the product search results.
     */
    private final RequestCallbackFacade<ProductSearchResponse> searchCB = new RequestCallbackFacade<ProductSearchResponse>()
    {
        @Override
        public void onComplete(ProductSearchResponse response)
        {
            // A null response is ignored, and the grid keeps its current contents.
            if (response != null)
            {
                populateProducts(response.getProducts());
            }
        }

        @Override
        public void onError(int code,String string,Exception e)
        {
            // Errors are only logged; the grid stays empty, so the next onResume sends the search
            // again.
            Log.e("LOL",String.format("%d: %s - %s",code,string,e.getMessage()));
        }
    };

    private final SearchView.OnQueryTextListener onQueryTextCB = new SearchView.OnQueryTextListener()
    {
        @Override
        public boolean onQueryTextSubmit(String querytext)
        {
            // Get rid of the keyboard.
            InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden and focus cleared before navigating, so the keyboard does not
            // stay over the next screen.
            mgr.hideSoftInputFromWindow(searchView.getWindowToken(),0);
            searchView.clearFocus();

            // Search any time text is submitted.
            Navigator.navigate().toProductList(querytext,querytext, "");

            // Returning true marks the submit as handled, so the SearchView does not run its
            // default search action.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s)
        {
            // Returning false leaves text changes to the SearchView's default handling; results
            // change only on submit.
            return false;
        }
    };


    /**
     * Activation changes need no work here, because searching is driven by onResume.
     */
    @Override public void onActive(){}

    @Override public void onInactive(){}

    @Override public View inflate(Context context)
    {
        return null;
    }
}
