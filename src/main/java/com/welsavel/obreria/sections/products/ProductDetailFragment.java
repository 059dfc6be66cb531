/*
 * Shows the passed title at once, then starts the indicator and asks the catalog for the product
 * by id, with a fixed search radius. On success, showProduct fills in the title, brand, formatted
 * price, description and image. On error the indicator stops and the code is logged, leaving only
 * the passed title. The view is also recorded as a Product section with the id.
 */
package com.welsavel.obreria.sections.products;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.nestorledon.ezapp.FragmentBase;
import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.obreria.utils.network.RequestCallbackFacade;
import com.welsavel.sdk.catalog.CatalogManager;
import com.welsavel.sdk.catalog.request.product.Product;

/**
 * One product, fetched by id: image, title, brand, price and description.
 */
public class ProductDetailFragment extends FragmentBase {
    private static final String TAG = ProductDetailFragment.class.getSimpleName();
    /**
     * Bundle keys; the id is stored as a primitive long.
     */
    private static final String PRODUCT_ID_KEY = "ProductId";
    private static final String TITLE_KEY = "Title";
    /**
     * Passed with every product request from this screen; it never changes.
     */
    private static final double SEARCH_RADIUS = 25.00d;

    private View mView;

    public static ProductDetailFragment newInstance(Long productId, String productTitle) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putLong(PRODUCT_ID_KEY, productId);
        args.putString(TITLE_KEY, productTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The passed title is used for the bar and the title view before the product arrives.
        title = getArguments().getString(TITLE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.welsavel_product_detail_fragment, container, false);
        AppToolBarService.setTitle(title);
        ((TextView) mView.findViewById(R.id.productTitle)).setText(title);

        // getLong gives 0 if the key is missing.
        long productId = getArguments().getLong(PRODUCT_ID_KEY);
        Navigator.navigate().startLoading();
        CatalogManager.getInstance().retrieveProductInstance(productId, SEARCH_RADIUS, new RequestCallbackFacade<Product>() {
            @Override
            public void onComplete(Product product) {
                Navigator.navigate().stopLoading();
                showProduct(product);
            }

            @Override
            public void onError(int code, String message, Exception e) {
                Navigator.navigate().stopLoading();
                Log.e(TAG, String.format("Error (%d): %s", code, message));
            }
        });
        Metrics.trackSection("Product", String.valueOf(productId));
        return mView;
    }

    private void showProduct(Product product) {
        // Ignores a null product, and calls made when no view exists.
        if (mView == null || product == null) {
            return;
        }
        ((TextView) mView.findViewById(R.id.productTitle)).setText(product.getTitle());
        ((TextView) mView.findViewById(R.id.productBrand)).setText(product.getBrand());
        ((TextView) mView.findViewById(R.id.productPrice)).setText(ProductsAdapter.formatPrice(product.getPrice()));
        // The long description is preferred. An empty one falls back to the short one, and if that
        // is null the text is cleared. The chosen text is parsed as HTML, so its tags show as
        // formatting.
        String description = !TextUtils.isEmpty(product.getLongDescription()) ? product.getLongDescription() : product.getShortDescription();
        ((TextView) mView.findViewById(R.id.productDescription)).setText(description != null ? Html.fromHtml(description) : "");
        // With no image URL, the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(product.getImageUrl())) {
            Ion.with((ImageView) mView.findViewById(R.id.productImage)).load(product.getImageUrl());
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        // Returns the passed title, not the fetched one.
        return title;
    }

    @Override
    public int getIconId() {
        return 0;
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
