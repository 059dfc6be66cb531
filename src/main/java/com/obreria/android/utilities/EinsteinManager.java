/*
 * Sends recommendation-service calls through EinsteinRestClient and, for zone requests, hands the
 * reply to a ProductRecommendationsLayout. Every public method builds a request from
 * getBaseRecommendationsRequest, which stamps a fixed realm, a cookie id kept in
 * PreferencesManager and, for a signed-in shop customer, the hashed login. It then adds products
 * or rec details and enqueues the call. Replies arrive in asynchronous callbacks: zone replies are
 * mapped by toRecommendation, event replies feed defaultResponseHandler, which stores the returned
 * uuid in shared static state, and failures are only logged.
 */
package com.obreria.android.utilities;

import android.util.Log;

import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.recommendations.model.Recommendation;
import com.obreria.android.recommendations.model.RecommendationItem;
import com.obreria.android.rest.EinsteinRestClient;
import com.obreria.android.rest.models.Einstein.Product;
import com.obreria.android.rest.models.Einstein.Rec;
import com.obreria.android.rest.models.Einstein.RecommendationsRequest;
import com.obreria.android.rest.models.Einstein.RecommendationsResponse;
import com.obreria.android.rest.models.Einstein.ZoneResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EinsteinManager {

    /**
     * Last uuid from an event reply. Each reply with a body overwrites it, even with null when the
     * body carries none.
     */
    static String uuid;

    /**
     * Passes an empty list, which the three-argument overload skips, so the request carries no
     * products.
     */
    public static void getZoneRecommendations(String zone, final ProductRecommendationsLayout recommendationLayout) {
        getZoneRecommendations(zone, recommendationLayout, new ArrayList<Product>());
    }

    /**
     * A null product leaves the list null, which the three-argument overload also treats as no
     * products.
     */
    public static void getZoneRecommendations(String zone, final ProductRecommendationsLayout recommendationLayout, com.obreria.android.rest.models.OCAPI.Product product) {
        ArrayList<Product> products = null;
        if (product != null) {
            products = new ArrayList<Product>();
            products.add(new Product(product));
        }
        getZoneRecommendations(zone, recommendationLayout, products);
    }

    public static void getZoneRecommendations(String zone, final ProductRecommendationsLayout recommendationLayout, ArrayList<Product> products) {
        RecommendationsRequest recommendationsRequest = getBaseRecommendationsRequest();
        // Products are attached only when at least one is given, so null and empty lists yield the
        // same request.
        if (products != null && products.size() > 0) {
            recommendationsRequest.setProducts(products);
        }

        Call<ZoneResponse> call = EinsteinRestClient.getService().getZoneRecommendations(zone, recommendationsRequest);
        call.enqueue(new Callback<ZoneResponse>() {
            @Override
            public void onResponse(Call<ZoneResponse> call, Response<ZoneResponse> response) {
                ZoneResponse zoneResponse = response.body();
                // A null body, as Retrofit gives for an unsuccessful HTTP status, maps to null, so
                // the layout receives null rather than an empty recommendation.
                recommendationLayout.setRecommendations(toRecommendation(zoneResponse));
            }

            @Override
            public void onFailure(Call<ZoneResponse> call, Throwable t) {
                // Network or conversion failures are only logged at debug level;
                // setRecommendations is not called.
                Log.d("onFailure", t.getMessage());
            }
        });
    }

    /**
     * The layout takes the shared recommendation model. Each rec keeps its own uuid and recommender
     * when it has them, else the reply's; a null reply stays null.
     */
    private static Recommendation toRecommendation(ZoneResponse zoneResponse) {
        if (zoneResponse == null) {
            return null;
        }
        List<RecommendationItem> items = new ArrayList<>();
        // A missing recs list yields an empty item list, not null, so the layout still gets a
        // Recommendation.
        if (zoneResponse.getRecs() != null) {
            for (Rec rec : zoneResponse.getRecs()) {
                // Every item takes the reply's display message; the rec itself contributes its id
                // and product name.
                items.add(new RecommendationItem(
                        rec.getRecoUUID() != null ? rec.getRecoUUID() : zoneResponse.getRecoUUID(),
                        rec.getId(),
                        rec.getProductName(),
                        zoneResponse.getDisplayMessage(),
                        rec.getRecommenderName() != null ? rec.getRecommenderName() : zoneResponse.getRecommenderName()));
            }
        }
        return new Recommendation(zoneResponse.getRecoUUID(), items, zoneResponse.getDisplayMessage(), zoneResponse.getRecommenderName());
    }

    /**
     * Sends the product in the single product field of the base request rather than in the
     * products list.
     */
    public static void viewProduct(com.obreria.android.rest.models.OCAPI.Product product) {
        RecommendationsRequest recommendationsRequest = getBaseRecommendationsRequest(product);
        Call<RecommendationsResponse> call = EinsteinRestClient.getService().viewProduct(recommendationsRequest);
        call.enqueue(new Callback<RecommendationsResponse>() {
            @Override
            public void onResponse(Call<RecommendationsResponse> call, Response<RecommendationsResponse> response) {
                defaultResponseHandler(response);
            }

            @Override
            public void onFailure(Call<RecommendationsResponse> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
            }
        });
    }

    /**
     * Wraps the product, price and quantity in a one-element products list. The single product
     * field stays unset because the base request is built without a product.
     */
    public static void addToCart(com.obreria.android.rest.models.OCAPI.Product product, String price, int quantity){
        Product recommendationProduct = new Product(product);
        recommendationProduct.setPrice(price);
        recommendationProduct.setQuantity(quantity);

        ArrayList<Product> products = new ArrayList<>();
        products.add(recommendationProduct);

        RecommendationsRequest recommendationsRequest = getBaseRecommendationsRequest();
        recommendationsRequest.setProducts(products);
        Call<RecommendationsResponse> call = EinsteinRestClient.getService().addToCart(recommendationsRequest);
        call.enqueue(new Callback<RecommendationsResponse>() {
            @Override
            public void onResponse(Call<RecommendationsResponse> call, Response<RecommendationsResponse> response) {
                defaultResponseHandler(response);
            }

            @Override
            public void onFailure(Call<RecommendationsResponse> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
            }
        });
    }

    /**
     * Reports a click: the base request carries the clicked product, and the rec adds its
     * recommender name and reco UUID.
     */
    public static void clickReco(Rec rec, com.obreria.android.rest.models.OCAPI.Product product) {
        RecommendationsRequest recommendationsRequest = getBaseRecommendationsRequest(product);
        recommendationsRequest.setRecommenderName(rec.getRecommenderName());
        recommendationsRequest.setRecoUUID(rec.getRecoUUID());
        Call<RecommendationsResponse> call = EinsteinRestClient.getService().clickReco(recommendationsRequest);
        call.enqueue(new Callback<RecommendationsResponse>() {
            @Override
            public void onResponse(Call<RecommendationsResponse> call, Response<RecommendationsResponse> response) {
                defaultResponseHandler(response);
            }

            @Override
            public void onFailure(Call<RecommendationsResponse> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
            }
        });
    }

    /**
     * Converts every product in the list and sends them with the zone reply's recommender name and
     * reco UUID. Unlike getZoneRecommendations, an empty list is still set on the request. Both
     * arguments must be non-null, or a NullPointerException is thrown before any call is enqueued.
     */
    public static void viewReco(ZoneResponse zoneResponse, ArrayList<com.obreria.android.rest.models.OCAPI.Product> ocapiProducts) {
        ArrayList<Product> products = new ArrayList<>();
        for(com.obreria.android.rest.models.OCAPI.Product ocapiProduct : ocapiProducts) {
            products.add(new Product(ocapiProduct));
        }
        RecommendationsRequest recommendationsRequest = getBaseRecommendationsRequest();
        recommendationsRequest.setProducts(products);
        recommendationsRequest.setRecommenderName(zoneResponse.getRecommenderName());
        recommendationsRequest.setRecoUUID(zoneResponse.getRecoUUID());

        Call<RecommendationsResponse> call = EinsteinRestClient.getService().viewReco(recommendationsRequest);
        call.enqueue(new Callback<RecommendationsResponse>() {
            @Override
            public void onResponse(Call<RecommendationsResponse> call, Response<RecommendationsResponse> response) {
                defaultResponseHandler(response);
            }

            @Override
            public void onFailure(Call<RecommendationsResponse> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
            }
        });
    }

    // region Base
    private static RecommendationsRequest getBaseRecommendationsRequest() {
        return getBaseRecommendationsRequest(null);
    }

    /**
     * Each call builds a fresh request, so nothing set for one event carries into the next.
     */
    private static RecommendationsRequest getBaseRecommendationsRequest(com.obreria.android.rest.models.OCAPI.Product ocapiProduct) {

        RecommendationsRequest request = new RecommendationsRequest();
        // The realm is the same fixed value on every request.
        request.setRealm("aamm");

        // Sent on every request, signed in or not, so both kinds of event carry the same cookie
        // id.
        request.setCookieId(getCookieId());

        // The user id is added only when the account is signed in and a shop customer is loaded;
        // otherwise the request carries only the cookie id.
        if (AccountManager.getInstance().isSignedIn() && AccountManager.getInstance().getShopCustomer() != null) {
            request.setUserId(AccountManager.getInstance().getShopCustomer().getHashedLogin());
        }
        if(ocapiProduct!=null)
        {
            request.setProduct(new Product(ocapiProduct));
        }
        return request;
    }

    // Creates a persistent random cookie id on first use.
    private static String getCookieId() {
        // The id is a random UUID with its dashes removed, giving 32 hex characters. It is written
        // once, and later calls read the stored value.
        if (!PreferencesManager.getInstance().contains("EINSTEIN_COOKIE_ID")) {
            PreferencesManager.getInstance().putString("EINSTEIN_COOKIE_ID", UUID.randomUUID().toString().replace("-", ""));
        }
        return PreferencesManager.getInstance().getString("EINSTEIN_COOKIE_ID", "");
    }

    /**
     * A null body, as from a failed status, leaves the stored uuid unchanged.
     */
    private static void defaultResponseHandler(Response<RecommendationsResponse> response) {
        if (response.body() != null) {
            uuid = response.body().getUuid();
        }
    }
    // endregion
}
