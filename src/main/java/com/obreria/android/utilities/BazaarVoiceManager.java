/*
 * Process-wide singleton around the Bazaarvoice Android SDK. It loads sorted review pages, submits
 * reviews and helpfulness or inappropriate-content feedback, checks whether the review form marks
 * the incentivized-review field as required, and sends a checkout transaction to the pixel
 * tracker. initializeInstance must run before getInstance, and the constructor builds its client
 * from BVSDK.getInstance(). Requests are asynchronous and report through the caller's callbacks.
 * Meanwhile the object keeps in-memory state: the votes and reports sent in this process, a cached
 * sweepstakes flag, and the parameters and subtotal of the last tracked order.
 */
package com.obreria.android.utilities;

import com.bazaarvoice.bvandroidsdk.Action;
import com.bazaarvoice.bvandroidsdk.AuthenticationProvider;
import com.bazaarvoice.bvandroidsdk.BVConversationsClient;
import com.bazaarvoice.bvandroidsdk.BVHostedAuthenticationProvider;
import com.bazaarvoice.bvandroidsdk.BVPixel;
import com.bazaarvoice.bvandroidsdk.BVSDK;
import com.bazaarvoice.bvandroidsdk.BVTransaction;
import com.bazaarvoice.bvandroidsdk.BVTransactionEvent;
import com.bazaarvoice.bvandroidsdk.BVTransactionItem;
import com.bazaarvoice.bvandroidsdk.BazaarException;
import com.bazaarvoice.bvandroidsdk.ConversationsCallback;
import com.bazaarvoice.bvandroidsdk.ConversationsSubmissionCallback;
import com.bazaarvoice.bvandroidsdk.FeedbackSubmissionRequest;
import com.bazaarvoice.bvandroidsdk.FormField;
import com.bazaarvoice.bvandroidsdk.WelrovexFingerprint;
import com.bazaarvoice.bvandroidsdk.ReviewIncludeType;
import com.bazaarvoice.bvandroidsdk.ReviewOptions;
import com.bazaarvoice.bvandroidsdk.ReviewResponse;
import com.bazaarvoice.bvandroidsdk.ReviewSubmissionRequest;
import com.bazaarvoice.bvandroidsdk.ReviewSubmissionResponse;
import com.bazaarvoice.bvandroidsdk.ReviewsRequest;
import com.bazaarvoice.bvandroidsdk.SortOrder;
import com.bazaarvoice.bvandroidsdk.types.FeedbackContentType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackVoteType;
import com.obreria.android.local.models.MediaItem;
import com.obreria.android.local.models.SweepstakesResponseCallback;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.ShippingItem;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BazaarVoiceManager {

    /**
     * Number of reviews requested per call to getSortedProductReviews, so offset 10 asks for the
     * second page.
     */
    public static final int LIMIT = 10;
    /**
     * Codes accepted by getReviewVote: VOTE_YES and VOTE_NO are the values stored in
     * reviewVoteMap, and REPORTED is checked only against reportedReviews.
     */
    public static final int VOTE_YES = 0;
    public static final int VOTE_NO = 1;
    public static final int REPORTED = 2;
    /**
     * Country and currency are fixed for every tracked transaction, whatever Locale is passed to
     * trackCheckoutEvent.
     */
    public static final String DEF_COUNTRY = "USA";
    public static final String DEF_CURRENCY = "USD";
    /**
     * Keys under which the discount and locale go into the transaction's extra parameters.
     */
    public static final String DEF_DISCOUNT = "discount";
    public static final String DEF_LOCALE = "locale";

    private static BazaarVoiceManager instance;
    private BVConversationsClient client;
    private AuthenticationProvider authProvider;
    /**
     * Null until the first successful form lookup in checkSweepstakesRequired, then reused for the
     * rest of the process; a failed lookup leaves it null, so the next call asks again.
     */
    private Boolean sweepstakesRequired;
    /**
     * Shared across trackCheckoutEvent calls and cleared before each is filled, so it holds only
     * the last order's values.
     */
    HashMap<String, String> transactionparams = new HashMap<String, String>();
    /**
     * Product subtotal of the last tracked order minus its first price adjustment; sent as the
     * transaction total.
     */
    double orderSubtotal = 0;

    /**
     * Latest helpfulness vote per review ID sent from this process, held only in memory; a second
     * vote on the same review overwrites the first.
     */
    private HashMap<String,Integer> reviewVoteMap = new HashMap<String,Integer>();

    /**
     * Review IDs reported as inappropriate; as a list it accepts duplicates, so reporting one
     * review twice adds it twice.
     */
    private ArrayList<String> reportedReviews = new ArrayList<String>();

    /**
     * synchronized so concurrent first calls cannot create two instances; later calls keep the
     * existing one.
     */
    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new BazaarVoiceManager();
        }
    }

    public static synchronized BazaarVoiceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(BazaarVoiceManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Builds the single conversations client that every request in this class goes through, with
     * the fingerprint provider attached.
     */
    private BazaarVoiceManager() {
        WelrovexFingerprint welrovexFingerprint = new WelrovexFingerprint(BVSDK.getInstance());
        client = new BVConversationsClient.Builder(BVSDK.getInstance()).
                fingerprintProvider(welrovexFingerprint).build();
    }

    public void setAuthProvider(String baseURL){
        authProvider = new BVHostedAuthenticationProvider(baseURL, "www.example.com");
    }

    /**
     * Requests three reviews from offset 0 with product data included, ranked by helpfulness and
     * then by total feedback count, both descending.
     */
    public void getHelpfulReviews(String itemId,ConversationsCallback<ReviewResponse> handler){
        ReviewsRequest reviewsRequest = new ReviewsRequest.Builder(itemId, 3, 0).addIncludeContent(ReviewIncludeType.PRODUCTS).
                addSort(ReviewOptions.Sort.Helpfulness,SortOrder.DESC).
                addSort(ReviewOptions.Sort.TotalFeedbackCount,SortOrder.DESC).build();
        client.prepareCall(reviewsRequest).loadAsync(handler);
    }

    /**
     * Loads LIMIT reviews starting at offset, with the caller's sort first and tie-breakers
     * appended depending on which sort was chosen.
     */
    public void getSortedProductReviews(String itemId, ReviewOptions.Sort sorting,SortOrder sortOrder,int offset,
                                        ConversationsCallback<ReviewResponse> handler){
        ReviewsRequest.Builder requestBuilder = new ReviewsRequest.Builder(itemId, LIMIT, offset).addIncludeContent(ReviewIncludeType.PRODUCTS).
                addSort(sorting,sortOrder);

        // Ties in helpfulness are broken by total feedback count, matching the order used by
        // getHelpfulReviews.
        if(sorting.equals(ReviewOptions.Sort.Helpfulness)){
            requestBuilder.addSort(ReviewOptions.Sort.TotalFeedbackCount,SortOrder.DESC);
        }
        // Photo sorting adds three tie-breakers in order: feedback count, then helpfulness, then
        // newest submission; sorts other than these two get no tie-breakers.
        if(sorting.equals(ReviewOptions.Sort.HasPhotos)){
            requestBuilder.addSort(ReviewOptions.Sort.TotalFeedbackCount,SortOrder.DESC)
                    .addSort(ReviewOptions.Sort.Helpfulness,SortOrder.DESC)
                    .addSort(ReviewOptions.Sort.SubmissionTime,SortOrder.DESC);
        }
        ReviewsRequest reviewsRequest = requestBuilder.build();
        client.prepareCall(reviewsRequest).loadAsync(handler);
    }

    public void markReviewHelpful(String pReviewId, ConversationsSubmissionCallback pCallback){
        submitReviewFeedback(pReviewId,FeedbackType.HELPFULNESS,FeedbackVoteType.POSITIVE,pCallback);
    }

    public void markReviewNotHelpful(String pReviewId, ConversationsSubmissionCallback pCallback){
        submitReviewFeedback(pReviewId,FeedbackType.HELPFULNESS,FeedbackVoteType.NEGATIVE,pCallback);
    }

    public void reportReview(String pReviewId, ConversationsSubmissionCallback pCallback){
        submitReviewFeedback(pReviewId,FeedbackType.INAPPROPRIATE,null,pCallback);
    }

    /**
     * Shared path for the three feedback calls: a non-null vote type means a helpfulness vote, and
     * null means an inappropriate-content report.
     */
    private void submitReviewFeedback(String pReviewID, FeedbackType pFbType,FeedbackVoteType pFbVoteType,
                                      ConversationsSubmissionCallback pCallback){
        FeedbackSubmissionRequest.Builder requestBuilder = new FeedbackSubmissionRequest.Builder(pReviewID)
                .feedbackType(pFbType)
                .feedbackContentType(FeedbackContentType.REVIEW);

        if(pFbVoteType != null){
            requestBuilder.feedbackVote(pFbVoteType);
            // The vote is recorded locally when the request is made, not when the callback
            // succeeds, so getReviewVote reflects it straight away.
            reviewVoteMap.put(pReviewID, (pFbVoteType.equals(FeedbackVoteType.POSITIVE))?VOTE_YES:VOTE_NO);
        }else{
            reportedReviews.add(pReviewID);
        }
        client.prepareCall(requestBuilder.build()).loadAsync(pCallback);
    }

    // REPORTED is looked up in the reported list; other vote types are compared with the stored vote.
    public boolean getReviewVote(String pReviewID,int pVoteType){
        if(pVoteType == REPORTED && reportedReviews.contains(pReviewID)){
            return true;
        }else if(reviewVoteMap.containsKey(pReviewID) && pVoteType == reviewVoteMap.get(pReviewID)
                && pVoteType!=REPORTED){
            return true;
        }
        return false;
    }

    /**
     * Sends the review asynchronously with terms accepted, ReviewSweeps fixed to "Yes" and the
     * skill level as context data; each optional part is skipped when it is null, empty, or -1 for
     * the two sub-ratings.
     */
    public void submitReview(String productId,int rating,String userEmailId,String nickname,String skillLevel,
                             String reviewTitle,String reviewText,Boolean isProductRecommended, String userLocation,
                             int qualityRating,int valueRating,String incentivizedReview,ArrayList<MediaItem> reviewPhotos,
                             ConversationsSubmissionCallback pSubmissionCallBack){

        ReviewSubmissionRequest.Builder reviewSubmissionRequestBuilder =  new ReviewSubmissionRequest.Builder(Action.Submit,productId).
                userEmail(userEmailId).
                userNickname(nickname).
                rating(rating).
                title(reviewTitle).
                reviewText(reviewText).
                agreedToTermsAndConditions(true).
                addContextDataValueString("ReviewSweeps","Yes").
                addContextDataValueString("SkillLevel",skillLevel);

        if(isProductRecommended != null){reviewSubmissionRequestBuilder.isRecommended(isProductRecommended);}
        if(userLocation != null && !userLocation.isEmpty()){reviewSubmissionRequestBuilder.userLocation(userLocation);}
        // -1 marks a sub-rating that was not given; for example, qualityRating -1 sends no Quality
        // question while valueRating 4 still sends Value.
        if(qualityRating != -1){reviewSubmissionRequestBuilder.addRatingQuestion("Quality",qualityRating);}
        if(valueRating != -1 ){reviewSubmissionRequestBuilder.addRatingQuestion("Value",valueRating);}
        if(incentivizedReview != null){reviewSubmissionRequestBuilder.addContextDataValueString("IncentivizedReview",incentivizedReview);}

        // Each photo is uploaded with only its first caption's text, so reviewPhotos must be
        // non-null and every item needs at least one caption.
        if(reviewPhotos.size() > 0){
            for(MediaItem photo: reviewPhotos){
                reviewSubmissionRequestBuilder.addPhoto(new File(photo.getFilePath()),photo.getCaptionList().get(0).getText());
            }
        }

        client.prepareCall(reviewSubmissionRequestBuilder.build()).loadAsync(pSubmissionCallBack);
    }

    /**
     * Answers from the cached flag when it is set; otherwise it fetches the review form for
     * productId and takes the flag from whether the incentivized-review field is required.
     */
    public void checkSweepstakesRequired(final String productId, final SweepstakesResponseCallback pCallback){
        if(sweepstakesRequired != null){
            pCallback.onSuccess(sweepstakesRequired);
        }else{
            ReviewSubmissionRequest.Builder reviewSubmissionRequestBuilder =  new ReviewSubmissionRequest.Builder(Action.Form,productId);
            ReviewSubmissionRequest request = reviewSubmissionRequestBuilder.build();

            client.prepareCall(request).loadAsync(new ConversationsCallback<ReviewSubmissionResponse>() {
                @Override
                public void onSuccess(ReviewSubmissionResponse response) {
                    // Stays false when the form has no field with that ID.
                    Boolean isSweepstakesRequired = false;
                    for (FormField ff : response.getFormFields()) {
                        if(ff.getId().equals("contextdatavalue_IncentivizedReview")){
                            isSweepstakesRequired = ff.isRequired();
                            break;
                        }
                    }
                    // Cached for all later calls, whatever productId they pass.
                    sweepstakesRequired = isSweepstakesRequired;
                    pCallback.onSuccess(isSweepstakesRequired);
                }

                @Override
                public void onFailure(BazaarException exception) {
                    pCallback.onFailure(exception);
                }
            });
        }
    }

    /**
     * Builds one transaction item per ordered product and tracks the order through the pixel;
     * productMap must contain every ordered product ID, and the order needs at least one shipping
     * item.
     */
    public void trackCheckoutEvent(Order order, HashMap<String,Product> productMap, Locale locale){
        ArrayList<BVTransactionItem> items = new ArrayList<BVTransactionItem>();
        double price;
        for(ProductItem pItem: order.getProductItems()){
            Product product = productMap.get(pItem.getProductId());
            // The unit price is the discounted line total divided by quantity, e.g. 30.00 for 3
            // items gives 10.0; when that is missing, the promo price string is parsed, and
            // failing that the regular price string.
            if(pItem.getPriceAfterItemDiscount() != null){
                price = (pItem.getPriceAfterItemDiscount().doubleValue())/pItem.getQuantity().intValue();
            }else if (product.getcPromoPrice() != null){
                price = Double.parseDouble(product.getcPromoPrice());
            }else {
                price = Double.parseDouble(product.getcRegPrice());
            }

            items.add(new BVTransactionItem.Builder(pItem.getProductId())
                    .setName(pItem.getProductName())
                    .setQuantity(pItem.getQuantity().intValue())
                    .setPrice(price).build());
        }

        // Only the first shipping item's shipment supplies the city and state.
        ShippingItem  shippingIt = order.getShippingItems().get(0);
        OrderAddress shippingAddress = order.getShipmentById(shippingIt.getShipmentId()).getShippingAddress();
        transactionparams.clear();
        // Only the first order-level adjustment is used, with its minus sign stripped: an
        // adjustment of -5.00 on a 100.00 subtotal stores "5.00" as the discount and a total of
        // 95.0.
        if (order.getOrderPriceAdjustments() != null){
            BigDecimal discount = (order.getOrderPriceAdjustments().get(0)).getPrice();
            transactionparams.put(DEF_DISCOUNT, (discount).toString().replace("-", ""));
            orderSubtotal = order.getProductSubTotal().doubleValue()-Double.parseDouble(discount.toString().replace("-", ""));
        }else {
            orderSubtotal = order.getProductSubTotal().doubleValue();
        }
        transactionparams.put(DEF_LOCALE,locale.toString());
        // Tax and shipping are passed separately, so the total sent is just the product subtotal
        // after the discount.
        BVTransaction transaction = new BVTransaction.Builder()
                .setOrderId(order.getOrderNo())
                .setCity(shippingAddress.getCity())
                .setState(shippingAddress.getStateCode())
                .setCountry(DEF_COUNTRY)
                .setCurrency(DEF_CURRENCY)
                .setTax(order.getTaxTotal().doubleValue())
                .setShipping(order.getShippingTotal().doubleValue())
                .setTotal(orderSubtotal)
                .setOtherParams(transactionparams)
                .setItems(items)
                .build();
        BVTransactionEvent transactionEvent = new BVTransactionEvent(transaction);
        BVPixel.getInstance().track(transactionEvent);
    }
}
