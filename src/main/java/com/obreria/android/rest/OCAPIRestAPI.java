/*
 * Declares the Retrofit endpoints the app uses to reach the shop REST API. They cover catalog
 * search, products and content, baskets with their items, shipments, coupons and payments, orders,
 * and customer profiles, addresses, product lists and saved payment instruments. OCAPIRestClient
 * turns this interface into services bound to ENDPOINT or DATA_ENDPOINT, so each relative path
 * below resolves under the base URL of whichever service runs it. Each method returns an
 * unexecuted Call that the caller must execute or enqueue. Most writes go out as POST and carry
 * the intended PUT, PATCH or DELETE verb in a method query parameter.
 */
package com.obreria.android.rest;

import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.BasketPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.BasketsResult;
import com.obreria.android.rest.models.OCAPI.Category;
import com.obreria.android.rest.models.OCAPI.Content;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.Customer;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerAddressResult;
import com.obreria.android.rest.models.OCAPI.CustomerInfo;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentResult;
import com.obreria.android.rest.models.OCAPI.CustomerProductList;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItem;
import com.obreria.android.rest.models.OCAPI.CustomerProductListItemResult;
import com.obreria.android.rest.models.OCAPI.CustomerProductListResult;
import com.obreria.android.rest.models.OCAPI.MultivarientRequest.VarientSearchRequest;
import com.obreria.android.rest.models.OCAPI.MultivarientResult.MultiVariantResultClass;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.OrderPaymentInstrumentRequest;
import com.obreria.android.rest.models.OCAPI.PaymentMethodResult;
import com.obreria.android.rest.models.OCAPI.PreferenceValue;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.ProductResult;
import com.obreria.android.rest.models.OCAPI.ProductSearchResult;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;
import com.obreria.android.rest.models.OCAPI.SuggestionResult;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface OCAPIRestAPI {
    /**
     * Base for shop resources. Retrofit requires the trailing slash, and because the paths below
     * have no leading slash they keep the site and version segments; for example, "baskets"
     * resolves to .../dw/shop/v24_1/baskets.
     */
    String ENDPOINT = "https://www.shop.example/s/ObreRia/dw/shop/v24_1/";
    /**
     * Base for the data API, used by OCAPIRestClient's authorized data service; a path such as
     * customer_lists/... resolves under .../dw/data/v24_1/.
     */
    String DATA_ENDPOINT = "https://www.shop.example/s/-/dw/data/v24_1/";
    String BASE_URL = "https://www.shop.example/";

    /**
     * Because key is marked encoded, Retrofit inserts it as given without percent-encoding, so
     * callers must pre-encode it, and any slash in it stays a real path separator. The body comes
     * back raw for the caller to parse.
     */
    @GET("custom_objects/{objectType}/{key}")
    Call<ResponseBody> getCustomObject(@Path("objectType") String customObjectType, @Path(value = "key", encoded = true) String key);

    /**
     * The search term goes in the q parameter, and Retrofit percent-encodes it.
     */
    @GET("search_suggestion")
    Call<SuggestionResult> searchSuggestions(@Query("q") String product);

    /**
     * Every map entry becomes one query parameter, so the caller supplies the whole set of search
     * parameters in one map.
     */
    @GET("product_search/prices")
    Call<ProductSearchResult> searchProducts(@QueryMap Map<String, String> queryParams);

    /**
     * levels is the depth of the category tree to expand; passing null drops the parameter, as
     * Retrofit omits null query values.
     */
    @GET("categories/{categoryId}")
    Call<Category> getCategoryById(@Path("categoryId") String categoryId, @Query("levels") Integer levels);

    /**
     * propertyList is sent as the expand parameter exactly as given; null omits it.
     */
    @GET("products/{productId}")
    Call<Product> getProductById(@Path(value = "productId") String productId, @Query("expand") String propertyList);

    /**
     * Same resource as the two-argument overload, plus all_images. Retrofit picks the overload by
     * argument count, and a null imageSize sends the same request as the shorter form.
     */
    @GET("products/{productId}")
    Call<Product> getProductById(@Path(value = "productId") String productId, @Query("expand") String propertyList, @Query("all_images") String imageSize);

    /**
     * Same URL as getProductById, but the response is decoded into ProductResult instead of
     * Product, so pick the one whose model matches the expected JSON.
     */
    @GET("products/{productId}")
    Call<ProductResult> getProductListById(@Path(value = "productId") String productId, @Query("expand") String propertyList);

    /**
     * The only product call that posts a body: the Gson converter serializes the request object,
     * and the matching variants come back as MultiVariantResultClass.
     */
    @POST("products/{productId}/variant_search")
    Call<MultiVariantResultClass> getVariantSearchResult(@Path(value = "productId") String productId, @Body VarientSearchRequest varientSearchRequest);

    @GET("content/{contentId}")
    Call<Content> getContentById(@Path(value = "contentId") String contentId);

    /**
     * Read-only fetch of a basket; most basket mutations below also decode their response as the
     * updated Basket.
     */
    @GET("baskets/{basketId}")
    Call<Basket> getBasketById(@Path(value = "basketId") String basketId);

    /**
     * The map is serialized as the JSON body, so whatever fields the caller puts in it are sent
     * with the new basket.
     */
    @POST("baskets")
    Call<Basket> createBasket(@Body Map<String, Object> basket);

    /**
     * Takes a list, so one request can add several items.
     */
    @POST("baskets/{basketId}/items")
    Call<Basket> addItemToBasket(@Path(value = "basketId") String basketId, @Body List<ProductItem> productItem);

    /**
     * No body is declared; the method=PUT query carries the verb for the storefront sub-resource
     * of the given basket.
     */
    @POST("baskets/{basketId}/storefront?method=PUT")
    Call<Basket> createStorefrontBasket(@Path(value = "basketId") String basketId);

    @POST("baskets/{basketId}/payment_instruments")
    Call<Basket> addPaymentMethod(@Path(value = "basketId") String basketId, @Body BasketPaymentInstrumentRequest paymentInstruction);

    /**
     * Removal is a POST with method=DELETE, and the response decodes as the updated Basket.
     */
    @POST("baskets/{basketId}/payment_instruments/{paymentInstrumentId}?method=DELETE")
    Call<Basket> deletePaymentMethod(@Path(value = "basketId") String basketId, @Path(value = "paymentInstrumentId") String paymentId);

    @POST("baskets/{basketId}/coupons")
    Call<Basket> addCouponToBasket(@Path(value = "basketId") String basketId, @Body CouponItem coupon);

    /**
     * couponCode is bound into {coupon_id}, so it must be the value that identifies the coupon in
     * this path.
     */
    @POST("baskets/{basketId}/coupons/{coupon_id}?method=DELETE")
    Call<Basket> removeCouponFromBasket(@Path(value = "basketId") String basketId, @Path(value = "coupon_id") String couponCode);

    @POST("baskets/{basketId}/shipments")
    Call<Basket> addShipmentToBasket(@Path(value = "basketId") String basketId, @Body Shipment shipment);

    /**
     * PATCH through the method query: the Shipment body carries the fields to change on the
     * shipment named in the path.
     */
    @POST("baskets/{basketId}/shipments/{shipmentId}?method=PATCH")
    Call<Basket> updateBasketShipment(@Path(value = "basketId") String basketId, @Path(value = "shipmentId") String shipmentId, @Body Shipment shipment);

    @POST("baskets/{basketId}/shipments/{shipmentId}?method=DELETE")
    Call<Basket> deleteShipmentFromBasket(@Path(value = "basketId") String basketId, @Path(value = "shipmentId") String shipmentId);

    /**
     * Both ids are needed because shipments are nested under the basket; the OrderAddress body is
     * sent as the PUT body.
     */
    @POST("baskets/{basketId}/shipments/{shipmentId}/shipping_address?method=PUT")
    Call<Basket> addShippingAddressToShipment(@Path(value = "basketId") String basketId,
                                              @Path(value = "shipmentId") String shipmentId,
                                              @Body OrderAddress shippingAddress);

    @POST("baskets/{basketId}/shipments/{shipmentId}/shipping_method?method=PUT")
    Call<Basket> setShippingMethodForShipment(@Path(value = "basketId") String basketId,
                                              @Path(value = "shipmentId") String shipmentId,
                                              @Body ShippingMethod method);

    /**
     * Read-only counterpart of setShippingMethodForShipment for the same basket and shipment path.
     */
    @GET("baskets/{basketId}/shipments/{shipmentId}/shipping_methods")
    Call<ShippingMethodResult> getShippingMethodsByShipmentId(@Path(value = "basketId") String basketId,
                                                              @Path(value = "shipmentId") String shipmentId);

    @GET("baskets/{basketId}/payment_methods")
    Call<PaymentMethodResult> getPaymentMethods(@Path(value = "basketId") String basketId);

    @GET("products/{productId}/shipping_methods")
    Call<ShippingMethodResult> getProductShippingMethodsById(@Path(value = "productId") String productId);

    @POST("baskets/{basketId}/customer?method=PUT")
    Call<Basket> addCustomerToBasket(@Path(value = "basketId") String basketId, @Body CustomerInfo customer);

    /**
     * use_as_shipping is a String query value, so the caller passes its text form; null leaves it
     * out.
     */
    @POST("baskets/{basketId}/billing_address?method=PUT")
    Call<Basket> addBillingAddress(@Path(value = "basketId") String basketId,
                                   @Query("use_as_shipping") String useAsShipping,
                                   @Body OrderAddress order);

    /**
     * The string map becomes a flat JSON object body identifying the basket, and the response
     * decodes as the created Order.
     */
    @POST("orders")
    Call<Order> submitBasket(@Body Map<String, String> basketId);

    /**
     * Adds a payment instrument to an existing order, so it needs an order id, such as the one in
     * the Order that submitBasket returns.
     */
    @POST("orders/{orderId}/payment_instruments")
    Call<Order> submitOrderPayment(
            @Path(value = "orderId") String orderId,
            @Body OrderPaymentInstrumentRequest orderPaymentInstrumentRequest);

    @POST("orders/{orderId}/payment_instruments/{paymentInstrumentId}?method=PATCH")
    Call<Order> patchOrderPayment(
            @Path(value = "orderId") String orderId,
            @Path(value = "paymentInstrumentId") String paymentInstrumentId,
            @Body OrderPaymentInstrumentRequest orderPaymentInstrumentRequest);

    @POST("orders/{orderId}/payment_instruments/{paymentInstrumentId}?method=DELETE")
    Call<Order> deleteOrderPayment(
            @Path(value = "orderId") String orderId,
            @Path(value = "paymentInstrumentId") String paymentInstrumentId);

    /**
     * Generic order patch: the map is sent as the JSON body, so only the keys the caller includes
     * are sent.
     */
    @POST("orders/{orderId}?method=PATCH")
    Call<Order> updateOrder(@Path(value = "orderId") String orderId, @Body Map<String, Object> order);

    /**
     * Returned as a raw body; no model class decodes it, so the caller parses the JSON itself.
     */
    @GET("baskets/{basketId}/approaching_discounts")
    Call<ResponseBody> getApproachingDiscount(@Path(value = "basketId") String basketId);

    /**
     * Call<Void> discards any response body, so success is read from the HTTP status alone.
     */
    @POST("baskets/{basketId}?method=DELETE")
    Call<Void> deleteBasket(@Path(value = "basketId") String basketId);

    /**
     * The whole Basket object is serialized through the shared Gson setup and sent as the patch
     * body.
     */
    @POST("baskets/{basketId}?method=PATCH")
    Call<Basket> patchBasket(@Path(value = "basketId") String basketId, @Body Basket basket);

    @POST("baskets/{basketId}/items/{itemId}?method=PATCH")
    Call<Basket> updateItemInBasket(@Path(value = "basketId") String basketId, @Path(value = "itemId") String itemId, @Body ProductItem item);

    @POST("baskets/{basketId}/items/{itemId}?method=DELETE")
    Call<Basket> removeItemFromBasket(@Path(value = "basketId") String basketId, @Path(value = "itemId") String itemId);

    @GET("customers/{customerId}")
    Call<Customer> getCustomerById(@Path(value = "customerId") String customerId);

    /**
     * The single argument is substituted into {customerId}, and the result lists that customer's
     * baskets.
     */
    @GET("customers/{customerId}/baskets")
    Call<BasketsResult> getCustomerBaskets(@Path(value = "customerId") String basketId);

    @POST("customers/{customerId}?method=PATCH")
    Call<Customer> updateCustomer(@Path(value = "customerId") String customerId,
                              @Body Customer customer);

    /**
     * Unlike the other removals, this uses a real HTTP DELETE and a customer_lists path with a
     * fixed list segment, so it targets a different resource tree than customers/...; the body
     * comes back raw.
     */
    @DELETE("customer_lists/ObreRia/customers/{customerId}")
    Call<ResponseBody> deleteCustomer(@Path(value = "customerId") String customerId);

    @POST("customers/{customerId}/addresses")
    Call<CustomerAddress> addCustomerAddress(@Path(value = "customerId") String customerId,
                                             @Body CustomerAddress customerAddress);

    @POST("customers/{customerId}/addresses/{addressId}?method=PATCH")
    Call<CustomerAddress> saveCustomerAddress(@Path(value = "customerId") String customerId,
                                              @Path(value = "addressId") String addressId,
                                              @Body CustomerAddress customerAddress);

    /**
     * Like the other customer-side removals, this returns a raw body, leaving the caller to judge
     * success from the response status.
     */
    @POST("customers/{customerId}/addresses/{addressId}?method=DELETE")
    Call<ResponseBody> deleteCustomerAddress(@Path("customerId") String customerId, @Path(value = "addressId") String addressId);

    @GET("customers/{customerId}/addresses")
    Call<CustomerAddressResult> getCustomerAddresses(@Path("customerId") String customerId);

    @GET("customers/{customerId}/product_lists")
    Call<CustomerProductListResult> getCustomerLists(@Path(value = "customerId") String customerId);

    /**
     * The fixed query asks for product and image expansion and a count of 200 on every call.
     * Retrofit accepts static query text in the path only because no {} placeholder sits in it.
     */
    @GET("customers/{customerId}/product_lists/{listId}/items?expand=product,images&count=200")
    Call<CustomerProductListItemResult> getCustomerListItems(@Path(value = "customerId") String customerId,
                                                             @Path(value = "listId") String listId);

    /**
     * Adds one item to the list named by listId; the response decodes as the stored item.
     */
    @POST("customers/{customerId}/product_lists/{listId}/items")
    Call<CustomerProductListItem> addCustomerListItem(@Path(value = "customerId") String customerId,
                                                      @Path(value = "listId") String listId,
                                                      @Body CustomerProductListItem item);

    /**
     * Creates a new list for the customer; the list id in the response is what the list item calls
     * take as listId.
     */
    @POST("customers/{customerId}/product_lists")
    Call<CustomerProductList> createCustomerList(@Path(value = "customerId") String customerId,
                                                 @Body CustomerProductList listItem);

    @POST("customers/{customerId}/product_lists/{listId}/items/{itemId}?method=DELETE")
    Call<ResponseBody> deleteCustomerListItem(@Path(value = "customerId") String customerId,
                                              @Path(value = "listId") String listId,
                                              @Path(value = "itemId") String itemId);

    @GET("customers/{customerId}/payment_instruments")
    Call<CustomerPaymentInstrumentResult> getCustomerPaymentInstruments(@Path(value = "customerId") String customerId);

    /**
     * Saves a payment instrument on the customer profile, separate from the basket and order
     * instrument calls above.
     */
    @POST("customers/{customerId}/payment_instruments")
    Call<CustomerPaymentInstrument> addCustomerPaymentInstrument(@Path(value = "customerId") String customerId,
                                                                 @Body CustomerPaymentInstrumentRequest
                                                                         customerPaymentInstrumentRequest);

    @POST("customers/{customerId}/payment_instruments/{paymentInstrumentId}?method=DELETE")
    Call<ResponseBody> deleteCustomerPaymentInstrument(@Path(value = "customerId") String customerId,
                                                       @Path(value = "paymentInstrumentId") String paymentInstrumentId);

    /**
     * All three path parts together select one preference, and default path encoding escapes any
     * reserved characters in them.
     */
    @GET("site_preferences/preference_groups/{groupId}/{instanceType}/preferences/{preferenceId}")
    Call<PreferenceValue> getSitePreference(
            @Path(value = "groupId") String groupId,
            @Path(value = "instanceType") String instanceType,
            @Path(value = "preferenceId") String preferenceId);
}
