/*
 * Forwards shopping and search events from the app's own models to the Constructor.io SDK. One
 * instance is held per process: initializeInstance must run before getInstance, and later
 * initializations are ignored. Each tracking method turns app objects (search results, products,
 * JSON category fields, the saved basket) into the plain ids, names and numbers the SDK calls
 * take, and most wrap the call in a catch that logs the failure through Timber instead of
 * throwing.
 */
package com.obreria.android.utilities;

import android.content.Context;

import com.google.gson.JsonElement;
import com.obreria.android.Constants;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.local.models.SearchResult;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;

import io.constructor.core.ConstructorIo;
import io.constructor.data.model.common.Result;
import io.constructor.data.model.search.SearchResponseInner;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Constructor.io Conversion Events Helper Class
 */
public class ConstructorEvents {

    private Context context;
    /**
     * Created at most once, guarded by the class lock that both static methods synchronize on.
     */
    private static ConstructorEvents instance = null;

    private ConstructorEvents(Context context) {
        this.context = context;
    }

    /**
     * Only the first call stores a context; later calls, even with another context, leave the
     * existing instance unchanged.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new ConstructorEvents(context);
        }
    }

    /**
     * Throws IllegalStateException if asked for before initializeInstance, so startup ordering
     * matters.
     */
    public static synchronized ConstructorEvents getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "ConstructorEvents is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Nothing is sent when the response has no result list or the header has no count. Results
     * lacking data or an id are skipped, so the id list can be shorter than the count: with header
     * count "12" and three results, one without data, it sends 12 and two ids. A non-numeric count
     * is logged and the event dropped.
     */
    public void trackSearchResultsLoaded(final SearchResponseInner response,
                                  final SearchResult header,
                                  final SearchRequest request) {
        if (response.getResults() != null) {
            try {
                List<String> ids = new ArrayList<>();
                for (Result res : response.getResults()) {
                    if (res.getData() != null
                        && res.getData().getId() != null) {
                        ids.add(res.getData().getId());
                    }
                }

                if (header.resultCount != null) {
                    int resultCount = Integer.parseInt(header.resultCount);
                    String[] productIds = ids.toArray(new String[0]);
                    ConstructorIo.INSTANCE.trackSearchResultsLoaded(request.getSearchTerm(), resultCount, productIds);
                }
            } catch (NumberFormatException nfe) {
                Timber.e(nfe);
            }
        }
    }

    public void trackInputFocus() {
        // No catch here, so an exception from the SDK reaches the caller.
        ConstructorIo.INSTANCE.trackInputFocus("");
    }

    public void trackAutocompleteSelect(String searchTerm, String categoryName) {
        try {
            // The selection is recorded under the "Search Suggestions" section and then followed
            // by a submit for the same term; if the first call throws, the submit is skipped.
            ConstructorIo.INSTANCE.trackAutocompleteSelect(searchTerm,
                    categoryName, "Search Suggestions", null, null);
            ConstructorIo.INSTANCE.trackSearchSubmit(searchTerm, categoryName, null);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void trackSearchSubmit(String searchTerm, String catName) {
        try {
            ConstructorIo.INSTANCE.trackSearchSubmit(searchTerm, catName, null);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void trackConversion(Product product, int quantity) {
        try {
            // prepare event tracking data
            double price;
            String prodId;
            String variantId;
            String variantName;
            variantId = product.getId();
            if (product.getMaster() != null) {
                prodId = product.getMaster().getMasterId();
            } else {
                prodId = variantId;
            }
            variantName = product.getName();
            // A promo price takes precedence over the regular price, so promo "8.99" with regular
            // "10.00" reports 8.99. With both null, parsing throws and the catch below logs it and
            // sends nothing.
            if (product.getcPromoPrice() != null) {
                price = Double.parseDouble(product.getcPromoPrice());
            } else {
                price = Double.parseDouble(product.getcRegPrice());
            }
            // send event
            ConstructorIo.INSTANCE.trackConversion(variantName,
                    prodId,
                    price,
                    Constants.SEARCH_TERM,
                    "Products",
                    null,
                    null,
                    null,
                    null);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void trackSearchResultClick(Product product) {
        try {
            // variants are reported under their master product id
            String id;
            if (product.getMaster() != null) {
                id = product.getMaster().getMasterId();
            } else {
                id = product.getId();
            }
            // The search term and result id are read from shared Constants fields at call time, so
            // they reflect whatever values they hold when the click happens.
            ConstructorIo.INSTANCE.trackSearchResultClick(product.getName(),
                    id,
                    Constants.SEARCH_TERM,
                    "Products",
                    Constants.RESULT_ID);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void trackBrowseResultsLoaded(JsonElement categoryName, JsonElement categoryId, int itemCount) {
        if (categoryName != null && categoryId != null) {
            try {
                // getAsString throws for elements with no single string value; the catch logs this
                // and no event is sent.
                String catName = categoryName.getAsString();
                String catId = categoryId.getAsString();
                ConstructorIo.INSTANCE.trackBrowseResultsLoaded(catName,
                        catId,
                        itemCount,
                        "Products",
                        "",
                        null);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Calls with a null category name or id are silently ignored.
     */
    public void trackBrowseResultClick(String categoryName, String categoryId, Product product, int index) {
        if (categoryName != null && categoryId != null) {
            try {
                String prodId;
                if (product.getMaster() != null) {
                    prodId = product.getMaster().getMasterId();
                } else {
                    prodId = product.getId();
                }
                // the reported position is one-based
                ConstructorIo.INSTANCE.trackBrowseResultClick(categoryName,
                        categoryId,
                        prodId,
                        index + 1,
                        "Products",
                        null,
                        null);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    public void trackPurchase(Order order) {
        try {
            // Product ids come from the saved basket, not from the order; only the total and order
            // number are taken from the order. A missing basket or total throws and is logged.
            Basket basket = OCAPIManager.getInstance().getSavedBasket();
            List<String> productIds = new ArrayList<>();
            // each unit of an item is reported as a separate id
            for (ProductItem item : basket.getProductItems()) {
                int qty = item.getQuantity();
                // An item with quantity 2 adds its id twice, so items A×2 and B×1 give [A, A, B];
                // zero or negative quantities add nothing.
                for (int i = 0; i < qty; i++) {
                    productIds.add(item.getProductId());
                }
            }
            ConstructorIo.INSTANCE.trackPurchase(productIds.toArray(new String[0]),
                    order.getOrderTotal().doubleValue(),
                    order.getOrderNo(),
                    null,
                    null);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

}
