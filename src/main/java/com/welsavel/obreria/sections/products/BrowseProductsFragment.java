/*
 * Each instance shows one level of the category tree. With a category argument it lists that
 * category's children straight from the parcel; without one it fetches the top-level categories.
 * showCategories keeps the categories list and the adapter in step, so a tapped row's position
 * finds its Category. A tap extends the breadcrumb trail, then opens either a new instance one
 * level down or the product list for a leaf's query.
 */
package com.welsavel.obreria.sections.products;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nestorledon.ezapp.FragmentBase;
import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.utils.network.RequestCallbackFacade;
import com.welsavel.sdk.catalog.CatalogManager;
import com.welsavel.sdk.catalog.request.category.CategoriesResponse;
import com.welsavel.sdk.catalog.request.category.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the catalog one category level at a time. Without a category it lists the top-level
 * categories; a category with children opens another level, a leaf lists its products.
 */
public class BrowseProductsFragment extends FragmentBase {
    private static final String TAG = BrowseProductsFragment.class.getSimpleName();
    private static final String CATEGORY_KEY = "Category";
    private static final String BREADCRUMBS_KEY = "Breadcrumbs";

    /**
     * Parallel to the adapter's titles: index i here is row i in the list.
     */
    private final List<Category> categories = new ArrayList<Category>();
    private ArrayAdapter<String> adapter;
    private String breadcrumbs;

    public static BrowseProductsFragment newInstance(Category category, String breadcrumbs) {
        BrowseProductsFragment fragment = new BrowseProductsFragment();
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY_KEY, category);
        args.putString(BREADCRUMBS_KEY, breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welsavel_browse_products_fragment, container, false);
        Category category = getArguments().getParcelable(CATEGORY_KEY);
        // Defaults to the empty string, so a top-level screen has no trail and hides the
        // breadcrumb view.
        breadcrumbs = getArguments().getString(BREADCRUMBS_KEY, "");
        AppToolBarService.setTitle(category != null ? category.getTitle() : getTitle());

        TextView breadcrumbsView = (TextView) view.findViewById(R.id.browseBreadcrumbs);
        breadcrumbsView.setText(breadcrumbs);
        breadcrumbsView.setVisibility(TextUtils.isEmpty(breadcrumbs) ? View.GONE : View.VISIBLE);

        // Holds only titles; the Category objects live in categories.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = (ListView) view.findViewById(R.id.browseCategories);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Category child = categories.get(position);
                // The trail grows by one title per level. From "Tools", a tap on "Drills" gives
                // "Tools > Drills"; at the top level the first tap gives just "Drills".
                String childCrumbs = TextUtils.isEmpty(breadcrumbs) ? child.getTitle() : breadcrumbs + " > " + child.getTitle();
                // A null or empty child list marks a leaf, and only leaves open a product list.
                if (child.getChildList() != null && !child.getChildList().isEmpty()) {
                    Navigator.navigate().toBrowse(child, childCrumbs);
                } else {
                    Navigator.navigate().toProductList(child.getQuery(), child.getTitle(), childCrumbs);
                }
            }
        });

        // A passed category already holds its children, so lower levels need no request.
        if (category != null) {
            showCategories(category.getChildList());
        } else {
            Navigator.navigate().startLoading();
            CatalogManager.getInstance().fetchCategories(new RequestCallbackFacade<CategoriesResponse>() {
                @Override
                public void onComplete(CategoriesResponse response) {
                    // The indicator is stopped on both paths; an error is only logged and leaves
                    // the list empty.
                    Navigator.navigate().stopLoading();
                    showCategories(response.getCategories());
                }

                @Override
                public void onError(int code, String message, Exception e) {
                    Navigator.navigate().stopLoading();
                    Log.e(TAG, String.format("Error (%d): %s", code, message));
                }
            });
        }
        return view;
    }

    /**
     * Both collections are cleared first, so repeated calls never mix levels, and a null list
     * leaves the screen empty. The adapter is filled one title at a time, in the same order as
     * categories.
     */
    private void showCategories(List<Category> children) {
        categories.clear();
        adapter.clear();
        if (children != null) {
            categories.addAll(children);
            for (Category child : children) {
                adapter.add(child.getTitle());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Browse";
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_search;
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    public View inflate(Context context) {
        return null;
    }
}
