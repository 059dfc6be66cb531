/*
 * Declares the backend's HTTP endpoints for Retrofit; each method returns a Call whose relative
 * path resolves against ENDPOINT. The endpoints cover deals, users, shop orders and shipping
 * preferences, campaign content, locations, inventory, shopping lists, Klarna, start-up and
 * config, ads, feedback, projects, comments, stories and asset uploads. Parameters bind through
 * their annotations: @Path fills a placeholder, @Query and @QueryMap extend the query string,
 * @Body passes through the converter and @FieldMap builds a form body. In the clients shown, JSON
 * replies go through Gson with ItemTypeAdapterFactory, while Call<ResponseBody> returns the raw
 * body.
 */
package com.obreria.android.rest;

import com.obreria.android.caching.bundle.model.StartupResponse;
import com.obreria.android.klarna.OrderPayload;
import com.obreria.android.klarna.Session;
import com.obreria.android.klarna.cmsOrder.KlarnaOrderModel;
import com.obreria.android.rest.models.AdCover;
import com.obreria.android.rest.models.AdPage;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.AssetUploadResponse;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.Bookmark;
import com.obreria.android.rest.models.CampaignResponse;
import com.obreria.android.rest.models.Category;
import com.obreria.android.rest.models.CategoryRedirect;
import com.obreria.android.rest.models.ConfigResponse;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.CraftingTime;
import com.obreria.android.rest.models.CurbsideCode;
import com.obreria.android.rest.models.CurbsideHoursResponse;
import com.obreria.android.rest.models.DealSelection;
import com.obreria.android.rest.models.Faq;
import com.obreria.android.rest.models.Feedback;
import com.obreria.android.rest.models.FlyBuyCouponStatus;
import com.obreria.android.rest.models.FlyBuyCouponStatusResponse;
import com.obreria.android.rest.models.FollowUserResponse;
import com.obreria.android.rest.models.GiftCardBalanceRequest;
import com.obreria.android.rest.models.InventoryCartRequest;
import com.obreria.android.rest.models.InventoryCartResponse;
import com.obreria.android.rest.models.InventoryRequest;
import com.obreria.android.rest.models.InventoryResponse;
import com.obreria.android.rest.models.ItemsResponse;
import com.obreria.android.rest.models.LikeResponse;
import com.obreria.android.rest.models.Listing;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.Message;
import com.obreria.android.rest.models.Narvar.NarvarResponse;
import com.obreria.android.rest.models.Narvar.OrderPreferences;
import com.obreria.android.rest.models.OCAPI.OAuthResponse;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderSummary;
import com.obreria.android.rest.models.PickYourDealModel;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.ProjectComment;
import com.obreria.android.rest.models.ProjectSong;
import com.obreria.android.rest.models.Prompt;
import com.obreria.android.rest.models.RatingResponse;
import com.obreria.android.rest.models.ReportResponse;
import com.obreria.android.rest.models.ShopBannerResponse;
import com.obreria.android.rest.models.ShoppingList;
import com.obreria.android.rest.models.ShoppingListItem;
import com.obreria.android.rest.models.SkillLevel;
import com.obreria.android.rest.models.Story;
import com.obreria.android.rest.models.StoryCategory;
import com.obreria.android.rest.models.StoryLike;
import com.obreria.android.rest.models.UserCustomerIdResponse;
import com.obreria.android.rest.models.UserSaveResponse;
import com.obreria.android.rest.models.VersionResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Interface for the retrofit REST Interface. This is implemented by retrofit at runtime to make
 * the needed REST calls to the backend.
 */
public interface ObreriaRestAPI {
  /**
   * Base for every relative path below; its trailing slash makes "deals" resolve to "/api/deals"
   * instead of replacing the last segment.
   */
  String ENDPOINT = "https://www.craft-shop.example/api/";

  @GET("deals")
  Call<PickYourDealModel> getDeals();

  @GET("{dealId}")
  Call<PickYourDealModel> getDeal(@Path("dealId") String dealId);

  /**
   * Both ids become path segments before "select"; the DealSelection body is serialized to JSON,
   * and the reply is read back as the same type.
   */
  @POST("{dealId}/{couponId}/select")
  Call<DealSelection> postDeals(@Path("dealId") String dealId, @Path("couponId") String couponId, @Body DealSelection dealSelection);


  /**
   * Following uses GET and unfollowing uses DELETE on the same path; only the DELETE reply is
   * decoded as a list.
   */
  @GET("users/{userId}/follow")
  Call<FollowUserResponse> followUser(@Path("userId") String userId);

  @DELETE("users/{userId}/follow")
  Call<List<FollowUserResponse>> unfollowUser(@Path("userId") String userId);

  @GET("users/search-suggestions")
  Call<List<String>> getUserSearchSuggestions(@Query("q") String query);

  @FormUrlEncoded
  @POST("users/update-device-info")
  Call<UserSaveResponse> updateDeviceInfo(@FieldMap Map<String, String> fields);

  /**
   * A ResponseBody reply bypasses Gson and the envelope handling, so the caller reads and closes
   * the raw body.
   */
  @POST("shop/opt-in")
  Call<ResponseBody> postOptIn(@Body Map<String, String> fields);

  @GET("shop/order-detail/{orderNo}")
  Call<OrderDetail> getOrderDetail(@Path("orderNo") String orderNo);

  @GET("shop/order-detail-slim/{orderNo}")
  Call<OrderDetail> getOrderDetailSlim(@Path("orderNo") String orderNo);

  @GET("shop/order-history/{customerNo}")
  Call<List<OrderSummary>> getOrderHistory(@Path("customerNo") String customerNo);

  @GET("shop/order-history-page")
  Call<List<OrderDetail>> getNewOrderHistory(@Query("access-token") String accessToken, @Query("pageNo") int pageNo);

  /**
   * Fetches details with POST; the body is a JSON object whose values are lists of strings.
   */
  @POST("shop/open-order-details/{customerNo}")
  Call<List<OrderDetail>> getOpenOrders(
          @Path("customerNo") String customerNo,
          @Body Map<String, List<String>> orders);

  @GET("coupons")
  Call<List<Coupon>> getCoupons();

  @GET("coupons/{couponId}")
  Call<Coupon> getCoupon(@Path("couponId") String couponId);

  @GET("v2/campaigns")
  Call<CampaignResponse> getCampaignIds(@Query("state") String state, @Query("zip") String zipCode, @Query("store") String storeId, @Query("dma") String dmaId);

  /**
   * campaignIds fills one path segment and is encoded as a single value, the same way in each v2
   * campaign call below.
   */
  @GET("v2/{campaignIds}/banners/shop")
  Call<ShopBannerResponse> getShopBannersV2(@Path("campaignIds") String campaignIds);

  @GET("v2/{campaignIds}/banners/all")
  Call<List<Banner>> getAllBannersV2(@Path("campaignIds") String campaignIds);

  /**
   * cust_id is left off the query when customerId is null.
   */
  @GET("v2/{campaignIds}/coupons")
  Call<List<Coupon>> getCouponsV2(@Path("campaignIds") String campaignIds, @Query("cust_id") String customerId);

  @GET("v2/{campaignIds}/items")
  Call<ItemsResponse> getHomepageItems(@Path("campaignIds") String campaignIds);

  @GET("v2/{campaignIds}/messages")
  Call<List<Message>> getMessagesV2(@Path("campaignIds") String campaignIds);

  @GET("shop/get-shipping-prefs/{customerId}")
  Call<NarvarResponse> getNarvarPrefs(@Path("customerId") String customerId);

  /**
   * Create and update take the same body: a map from string keys to OrderPreferences, sent as a
   * JSON object.
   */
  @POST("shop/create-shipping-prefs/{customerId}")
  Call<NarvarResponse> createNarvarPrefs(@Path("customerId") String customerId, @Body Map<String, OrderPreferences> selections);

  @POST("shop/update-shipping-prefs/{customerId}")
  Call<NarvarResponse> updateNarvarPrefs(@Path("customerId") String customerId, @Body Map<String, OrderPreferences> selections);


  @GET("shop/session")
  Call<OAuthResponse> getShopSession();

  /**
   * A String reply still passes through Gson, so after any "response" unwrapping the body must be
   * a JSON value Gson can read as a string.
   */
  @GET("shop/customer")
  Call<String> getShopCustomer();

  @POST("shop/gcb")
  Call<String> getGiftCardBalance(@Body GiftCardBalanceRequest request);

  /**
   * Each map entry becomes one query parameter; a null key or value is rejected.
   */
  @GET("locations")
  Call<List<Location>> getLocations(@QueryMap Map<String, String> options);

  @GET("locations/{clientKey}")
  Call<Location> getLocation(@Path("clientKey") String clientKey);

  @GET("shop/curbside-code/{shipmentKey}")
  Call<CurbsideCode> getCurbsideCode(@Path("shipmentKey") String shipmentKey);

  /**
   * The int site id is written into the path as its decimal text.
   */
  @GET("shop/store-hours/{siteID}")
  Call<CurbsideHoursResponse> getCurbsideHours(@Path("siteID") int siteId);

  @GET("shop/store-hours-partner/{clientKey}")
  Call<CurbsideHoursResponse> getCurbsideHoursFromPartnerIdentifier(@Path("clientKey") String partnerIdentifier);

  /**
   * A form-encoded request whose reply is read as a JSON object of string keys to integers.
   */
  @FormUrlEncoded
  @POST("shop/plp-inventory")
  Call<Map<String, Integer>> getPlpInventory(@FieldMap Map<String, String> query);

  @POST("shop/cart-inventory")
  Call<InventoryCartResponse> getCartInventory(@Body InventoryCartRequest request);

  @POST("shop/inventory")
  Call<List<InventoryResponse>> getInventory(@Body InventoryRequest request);


  /**
   * The Boolean reply is parsed by Gson after any "response" unwrapping.
   */
  @POST("v2/users/available")
  Call<Boolean> isLoginAvailable(@Body Map<String, String> fields);

  @POST("v2/users/register")
  Call<UserSaveResponse> registerUser(@Body Map<String, Object> fields);

  @POST("users/{userId}/deleteuser?")
  Call<ResponseBody> requestAccountDeletion(@Path("userId") String userId);

  @POST("v2/users/login")
  Call<UserSaveResponse> loginUser(@Body Map<String, String> fields);

  @FormUrlEncoded
  @PUT("users/update")
  Call<UserSaveResponse> saveUserEdit(@FieldMap Map<String, String> fields);

  @POST("users/update-photo")
  Call<Asset> updateUserPhoto(@Body MultipartBody formData);

  @POST("v2/users/reset")
  Call<Boolean> resetPassword(@Body Map<String, String> fields);

  @GET("users/customer-id")
  Call<UserCustomerIdResponse> getCustomerId();

  @GET("shopping-lists")
  Call<List<ShoppingList>> getShoppingLists();

  @POST("shopping-lists/create")
  Call<ShoppingList> saveShoppingList(@Body ShoppingList shoppingList);

  @POST("shopping-lists/{listId}/update")
  @FormUrlEncoded
  Call<ShoppingList> updateList(@Path("listId") String listId, @FieldMap Map<String,String> data);

  /**
   * Integer map values are written into the form body as their string form.
   */
  @POST("shopping-lists/items/{itemId}/update")
  @FormUrlEncoded
  Call<Boolean> updateListItem(@Path("itemId") String itemId, @FieldMap Map<String,Integer> data);

  @DELETE("shopping-lists/items/{itemId}")
  Call<Boolean> deleteListItem(@Path("itemId") String itemId);

  @DELETE("shopping-lists/{listId}")
  Call<Boolean> deleteList(@Path("listId") String listId);

  @POST("shopping-lists/{listId}/add")
  @FormUrlEncoded
  Call<ShoppingListItem> addItemToList(@Path("listId") String listId, @FieldMap Map<String,String> data);

  /**
   * Both order ids are path segments; the preference map has the same shape as the customer-level
   * calls above.
   */
  @POST("shop/create-order-prefs/customer/{customerId}/order/{orderId}")
  Call<NarvarResponse> createNarvarOrderPrefs(@Path("customerId") String customerId, @Path("orderId") String orderId, @Body Map<String, OrderPreferences> orderPreferences);

  @POST("shop/update-order-prefs/customer/{customerId}/order/{orderId}")
  Call<NarvarResponse> updateNarvarOrderPrefs(@Path("customerId") String customerId, @Path("orderId") String orderId, @Body Map<String, OrderPreferences> orderPreferences);

  // KLARNA STUFF
  @POST("klarna/session")
  Call<Session> createKlarnaSession(@Body OrderPayload payload);

  @POST("klarna/{authorization_token}/order")
  Call<KlarnaOrderModel> createOrder(@Path("authorization_token") String authorization_token, @Body OrderPayload payload);

  // Bundle API
  @GET("start-up")
  Call<StartupResponse> bundleStartup(@QueryMap Map<String, String> options);

  /**
   * Unlike the other campaign calls, this path has no "v2/" prefix; the int coupon type is always
   * sent.
   */
  @GET("{campaignIds}/flybuy-coupons")
  Call<List<Coupon>> getFlyBuyCoupon(@Path("campaignIds") String campaignIds, @Query("flybuyCouponType") int flyBuyCouponType);

  /**
   * The OS and version go under the one-letter query names "o" and "v".
   */
  @GET("version")
  Call<VersionResponse> checkForUpdate(@Query("o") String os, @Query("v") String version);

   @GET("v2/{campaignIds}/banners/weekly-ad")
   Call<List<Banner>> getWeeklyAdBanner(@Path("campaignIds") String campaignIds);

  /**
   * "../" climbs out of "api/", so "/api/" plus "../uri_redirects.json" resolves to
   * "/uri_redirects.json" at the host root.
   */
  @GET("../uri_redirects.json")
  Call<List<CategoryRedirect>> getUriRedirects();

  /**
   * Resolves at the host root the same way, to "/category_redirects.json".
   */
  @GET("../category_redirects.json")
  Call<List<CategoryRedirect>> getCategoryRedirects();

// Checkout banner API
  @GET("v2/{campaignIds}/banners/checkout")
  Call<ResponseBody> getCheckoutBanner(@Path("campaignIds") String campaignIds);

  /**
   * Raw body again, so none of the Gson envelope rules apply.
   */
  @GET("floating-button-status")
  Call<ResponseBody> getFloatingButtonVisibility();

  @GET("config")
  Call<ConfigResponse> getConfig();

  @GET("ads?moreTiles=true")
  Call<List<AdCover>> getAdCovers(@Query("store") String storeId, @Query("ad") Integer id);

  /**
   * Any of the three values may be null, and a null one is left out of the query.
   */
  @GET("ads/pages")
  Call<List<AdPage>> getAdPages(@Query("store") String storeId, @Query("ad") Integer id, @Query("typeID") Integer typeId);

  @GET("listings")
  Call<List<Listing>> getListings(@Query("store") String storeId, @Query("category") Integer categoryId);

  @GET("content/questions")
  Call<List<Faq>> getFaqs();

  /**
   * The status object is posted as JSON to the process path of the given coupon.
   */
  @POST("flybuy-coupon/{coupon_id}/process")
  Call<FlyBuyCouponStatusResponse> updateFlyBuyCouponStatus(@Path("coupon_id") String couponId, @Body FlyBuyCouponStatus status);

  // Feedback
  @GET("feedback/rules")
  Call<Feedback> getFeedbackRules();

  /**
   * The payload map is sent as a flat JSON object of string values.
   */
  @POST("feedback")
  Call<ResponseBody> postFeedback(@Body Map<String, String> payload);

  // Projects
  @GET("projects")
  Call<List<Project>> getProjects(@QueryMap Map<String, String> query);

  /**
   * Takes the same query map shape as getProjects; each entry becomes a query parameter.
   */
  @GET("projects/just-for-you")
  Call<List<Project>> getJustForYouProjects(@QueryMap Map<String, String> query);

  /**
   * Gson serializes each Object value by its runtime type.
   */
  @POST("projects")
  Call<Project> saveProject(@Body Map<String, Object> project);

  /**
   * Updates go through POST to ".../update", not PUT.
   */
  @POST("projects/{projectId}/update")
  Call<Project> updateProject(@Path("projectId") String projectId, @Body Map<String, Object> project);

  /**
   * The Boolean reply is read through Gson like the other Boolean calls.
   */
  @DELETE("projects/{projectId}")
  Call<Boolean> deleteProject(@Path("projectId") String projectId);

  @GET("projects/categories")
  Call<List<Category>> getCategories();

  /**
   * Also lists the categories the server generates for the user.
   */
  @GET("projects/categories?include_generated=1")
  Call<List<Category>> getCategoriesIncludeGenerated();

  @GET("projects/skill-levels")
  Call<List<SkillLevel>> getSkillLevels();

  @GET("projects/crafting-times")
  Call<List<CraftingTime>> getCraftingTimes();

  @GET("projects/songs")
  Call<List<ProjectSong>> getProjectSongs();

  /**
   * The whole URL of the song file; the body is streamed, not buffered.
   */
  @Streaming
  @GET
  Call<ResponseBody> downloadSong(@Url String songUrl);

  /**
   * Like followUser, adding returns the bookmark and removing returns a list.
   */
  @POST("projects/{projectId}/bookmark")
  Call<Bookmark> addProjectBookmark(@Path("projectId") String projectId);

  /**
   * Removing a bookmark is decoded as a list, while adding yields a single Bookmark.
   */
  @DELETE("projects/{projectId}/bookmark")
  Call<List<Bookmark>> removeProjectBookmark(@Path("projectId") String projectId);

  /**
   * The rating map is sent as a JSON object of integer values.
   */
  @POST("projects/{projectId}/rate")
  Call<RatingResponse> rateProject(@Path("projectId") String projectId, @Body Map<String, Integer> rating);

  /**
   * The report map is sent as a JSON object of string values.
   */
  @POST("projects/{projectId}/report")
  Call<ReportResponse> reportProject(@Path("projectId") String projectId, @Body Map<String, String> report);

  // Comments
  @GET("projects/{projectId}/comments")
  Call<List<ProjectComment>> getProjectComments(@Path("projectId") String projectId, @QueryMap Map<String, Integer> query);

  /**
   * Only the comment body is posted; no project id appears in the path.
   */
  @POST("comments")
  Call<ProjectComment> saveProjectComment(@Body ProjectComment comment);

  @POST("comments/{commentId}/like")
  Call<LikeResponse> likeComment(@Path("commentId") String commentId);

  /**
   * Unliking is decoded as a list, while liking yields a single LikeResponse.
   */
  @DELETE("comments/{commentId}/like")
  Call<List<LikeResponse>> unlikeComment(@Path("commentId") String commentId);

  @POST("comments/{commentId}/report")
  Call<ReportResponse> reportComment(@Path("commentId") String commentId, @Body Map<String, String> report);

  // Stories
  @POST("stories")
  Call<Story> saveStory(@Body Map<String, Object> story);

  @GET("stories/categories")
  Call<List<StoryCategory>> getStoryCategories();

  /**
   * Age ranges arrive as plain strings.
   */
  @GET("stories/age-ranges")
  Call<List<String>> getAgeRanges();

  @GET("stories/prompt")
  Call<Prompt> getStoryPrompt();

  @GET("stories/faqs")
  Call<List<Faq>> getStoryFaqs();

  @POST("stories/{storyId}/like")
  Call<StoryLike> addStoryLike(@Path("storyId") String storyId);

  /**
   * Removing a like is decoded as a list, while adding yields a single StoryLike.
   */
  @DELETE("stories/{storyId}/like")
  Call<List<StoryLike>> removeStoryLike(@Path("storyId") String storyId);

  // Assets
  /**
   * The caller builds the multipart body, one "file[]" part per file.
   */
  @POST("assets/upload")
  Call<AssetUploadResponse> uploadAsset(@Body MultipartBody files);

}
