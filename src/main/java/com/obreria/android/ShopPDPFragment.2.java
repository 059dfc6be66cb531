package com.obreria.android;

import android.os.Bundle;

import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShopPDPFragment extends BaseFragment {

    public Product product;
    private Product mProduct;
    private String analyticsListName;
    private String incomingVariantId;
    private static boolean isFragmentInstanceAdded = false;

    private int pagerImagePosition = 0;

    /**
     * Opens the product detail screen. When an id to fetch is found, the screen is added only
     * after the details request succeeds; otherwise it is added at once with the given product.
     */
    public static void addInstance(final Product product, final String analyticsListName, final int imagePosition, final int productPosition) {

        NavigationManager.getInstance().showLoadingIndicator();

        String variantID = null;

        // With this feature on, an id is always found, so the details request is always made: the
        // master id for a variant with a master, the product's own id otherwise.
        if(PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {

            // Guards against adding the fragment twice while a request is pending
            if (isFragmentInstanceAdded) return;
            isFragmentInstanceAdded = true;
            if (product.isVariant() && product.getMaster() != null) {
                variantID = product.getMaster().getMasterId();
            } else {
                variantID = product.getId();
            }
        } else {
            // With the feature off, only a variant with a master triggers a request; any other
            // product is shown as passed in.
            if (product.isVariant() && product.getMaster() != null) {
                variantID = product.getMaster().getMasterId();
            }
        }
        if (variantID != null) {
            OCAPIManager.getInstance().getProductDetailsWithImages(variantID, "true", new Callback<Product>() {
                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Product resProduct = response.body();
                        ShopPDPFragment shopPDPFragment = new ShopPDPFragment();
                        shopPDPFragment.pagerImagePosition = imagePosition;
                        shopPDPFragment.product = resProduct;
                        shopPDPFragment.analyticsListName = analyticsListName;
                        // For a master response, the id of the product that was tapped is kept so
                        // the screen can tell which variant came in.
                        if (resProduct.isMaster()) {
                            shopPDPFragment.mProduct = resProduct;
                            shopPDPFragment.incomingVariantId = product.getId();
                        }
                        NavigationManager.getInstance().add(shopPDPFragment);
                        // The flag is cleared on success, on an unsuccessful response and on
                        // failure, so a finished request never blocks later taps.
                        isFragmentInstanceAdded = false;
                        AnalyticsManager.getInstance().trackCommerceSelectEvent(analyticsListName, resProduct, productPosition);
                        CordialAnalytics.INSTANCE.trackProductBrowse(resProduct);
                    } else {
                        isFragmentInstanceAdded = false;
                    }
                    // Hidden on both response paths, because the indicator was shown before the
                    // request.
                    NavigationManager.getInstance().hideLoadingIndicator();
                }

                @Override
                public void onFailure(Call<Product> call, Throwable t) {
                    NavigationManager.getInstance().hideLoadingIndicator();
                    isFragmentInstanceAdded = false;
                    Timber.w(t);
                }
            });
        } else {
            // No request is made here, so no flag is set and none needs clearing.
            ShopPDPFragment shopPDPFragment = new ShopPDPFragment();
            shopPDPFragment.product = product;
            shopPDPFragment.pagerImagePosition = imagePosition;
            shopPDPFragment.analyticsListName = analyticsListName;
            NavigationManager.getInstance().add(shopPDPFragment);
            AnalyticsManager.getInstance().trackCommerceSelectEvent(analyticsListName, product, productPosition);
            CordialAnalytics.INSTANCE.trackProductBrowse(product);
            NavigationManager.getInstance().hideLoadingIndicator();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "";
        hideMenu = true;
        hideSearchBar = true;

        registerPreferenceListener();
        registerBroadcastColor();
    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();

        // Only the right shopping bag icon is added on top of the base toolbar set up above.
        ToolBar.getInstance()
                .enableRightNavShoppingBag();
    }

}
