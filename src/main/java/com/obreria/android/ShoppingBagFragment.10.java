package com.obreria.android;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.InventoryRequest;
import com.obreria.android.rest.models.InventoryResponse;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.PriceAdjustment;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.OCAPIManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShoppingBagFragment extends BaseFragment implements TaxPopupListener, PayPalClickListener, TieredAppliedListener {

    private BagFragment bagFragment;

    private MessageViewHolder messageViewHolder;

    private BagAdapter bagAdapter;

    private Activity activity;

    private boolean showCheckoutButton = false;
    private boolean showCheckoutLayoutVisibility = false;
    /**
     * Static state is shared by every instance of this fragment and outlives any single view.
     */
    private static Basket basket;
    public static TieredAppliedListener tieredAppliedListener;
    private static HashMap<String, Product> productHashMap = new HashMap<>();

    public static class BagFragment extends Fragment {

        Activity activity;
        RecyclerView rcView;
        FrameLayout checkoutLayout;
        BagAdapter bagAdapter;
        LinearLayoutManager layoutManager;
        RecyclerView.SmoothScroller smoothScroller;
        View view;

        boolean allItemsExcludedFromCoupon = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_shopping_bag_bag, container, false);

            // Without an adapter the inflated view is returned with no list set up.
            if (bagAdapter != null) {
                bagAdapter.instance = bagAdapter;

                rcView = view.findViewById(R.id.rcView);
                rcView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
                smoothScroller = new LinearSmoothScroller(getContext()) {

                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                };

                setupBag();
            }

            return view;
        }

        private void setupBag() {
            Basket myBasket = getFreshBasket();

            rcView.setVisibility(View.VISIBLE);
            rcView.setAdapter(bagAdapter);

            // The item-count check alone decides this branch; a basket with only coupons falls to
            // the empty-bag message.
            if (myBasket != null && myBasket.getItemCount() + myBasket.getCouponCount() > 0 && myBasket.getItemCount() > 0) {
                for (ProductItem item : myBasket.getProductItems()) {
                    String productId = item.getProductId();
                    // Each product is fetched into the shared static map, and the inventory work
                    // runs only once that fetch calls back.
                    OCAPIManager.getProduct(productId, productHashMap, new Runnable() {
                        @Override
                        public void run() {
                            if (productHashMap == null) {
                                Timber.w("Lost basket while querying product details for %s", productId);
                            }
                            else {
                                checkInventory(bagAdapter);
                                final Product resultProduct = productHashMap.get(productId);
                                if(resultProduct != null) {
                                    // Starts from the product's ATS value; a store shipment
                                    // overwrites it below with that store's quantity.
                                    resultProduct.setInventoryForSelectedShipment(resultProduct.getATS());

                                    Shipment shipmentById = myBasket.getShipmentById(item.getShipmentId());
                                    // Shipments whose store id is "me" keep the ATS value; others
                                    // ask the inventory service for their store only.
                                    if (shipmentById != null && !"me".equals(shipmentById.getcFromStoreId())) {
                                        InventoryRequest request = new InventoryRequest(resultProduct.getId(), resultProduct.getcArticleUOM(),
                                                Collections.singletonList(shipmentById.getcFromStoreId()));
                                        // Every inventory request shows the loading indicator, and
                                        // both the response and failure paths hide it again.
                                        bagAdapter.bagFragment.showLoadingIndicator();
                                        ObreriaRestClient.getService().getInventory(request).enqueue(new Callback<List<InventoryResponse>>() {
                                            @Override
                                            public void onResponse(@NonNull Call<List<InventoryResponse>> call, @NonNull Response<List<InventoryResponse>> response) {
                                                if (response.isSuccessful() && response.body() != null) {
                                                    List<InventoryResponse> list = response.body();
                                                    // Only the first response entry is used, since the
                                                    // request names a single store; an empty list leaves
                                                    // the ATS value in place.
                                                    if (list.size() > 0) {
                                                        resultProduct.setInventoryForSelectedShipment(list.get(0).getInvqtyAsInt());
                                                        bagAdapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    Timber.e("getInventory error: %s", NetworkUtilitiesKt.getErrorString(response));
                                                }
                                                bagAdapter.bagFragment.hideLoadingIndicator();
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<List<InventoryResponse>> call, @NonNull Throwable t) {
                                                bagAdapter.bagFragment.hideLoadingIndicator();
                                                Timber.e(t, "getInventory error");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }

                // Sorting runs before the first fetch callback reads the sorted list, assuming
                // those callbacks arrive after this method returns.
                myBasket.sortItemsByDestination();

                if (bagAdapter.bagFragment.messageViewHolder != null) {
                    bagAdapter.bagFragment.messageViewHolder.showEmptyBagMessage(false);
                }

                if(bagAdapter.summaryViewHolder != null){
                    bagAdapter.summaryViewHolder.setLayoutStatus(true);
                    bagAdapter.bagFragment.showCheckoutButton = true;
                    bagAdapter.bagFragment.showCheckoutLayoutVisibility = true;
                }
                else {
                    bagAdapter.bagFragment.showCheckoutButton = true;
                    bagAdapter.bagFragment.showCheckoutLayoutVisibility = true;
                }

                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity)activity).hideOrderStatusTray();
                }

                AnalyticsManager.getInstance().trackCommerceCartEvent(
                        AnalyticsManager.CommerceEventType.CHECKOUT_STEP_1_VIEW_CART, null, -1);
            } else {
                // The empty message is shown after a 500 ms delay, presumably so the message row
                // holder has been created by the time it runs.
                rcView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bagAdapter.bagFragment.messageViewHolder != null) {
                            bagAdapter.bagFragment.messageViewHolder.showEmptyBagMessage(true);
                        }
                    }
                }, 500);
            }

            // Called on every setup, whether the bag is empty or not; tieredAppliedListener must
            // be set before the view is created or this throws.
            tieredAppliedListener.checkTieredApplied();
        }

        private void scrollToCoupons() {
            scrollTo(2);
        }

        private void scrollToSummary() {
            scrollTo(1);
        }

        /**
         * Positions are counted back from the end, so pos 1 is the summary row and pos 2 is the
         * coupon row; this relies on both rows existing, which getItemCount only guarantees when
         * the bag holds items or coupons.
         */
        private void scrollTo(int pos) {
            smoothScroller.setTargetPosition(bagAdapter.getItemCount() - pos);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    public static class BagAdapter extends RecyclerView.Adapter {
        public static final int HEADER = 0;
        public static final int PRODUCT = 1;
        public static final int MESSAGE = 2;
        public static final int COUPON = 3;
        public static final int COUPON_FOOTER = 4;
        public static final int SUMMARY = 5;
        BagAdapter instance;
        ShoppingBagFragment bagFragment;
        CouponViewHolder couponViewHolder;
        SummaryViewHolder summaryViewHolder;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case HEADER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_shopping_bag, parent, false);
                    HeaderViewHolder header = new HeaderViewHolder(view);
                    header.activity = bagFragment.getActivity();
                    return header;
                case PRODUCT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_product, parent, false);
                    ProductViewHolder product = new ProductViewHolder(view);
                    product.bagFragment = bagFragment;
                    product.setActivity(bagFragment.getActivity());
                    return product;
                case MESSAGE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_message, parent, false);
                    MessageViewHolder message = new MessageViewHolder(view);
                    message.activity = bagFragment.getActivity();
                    message.bagAdapter = this;
                    // The fragment keeps the latest message holder so setupBag can toggle the
                    // empty-bag message; it stays null until this row is first created.
                    bagFragment.messageViewHolder = message;
                    return message;
                case COUPON:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_coupon, parent, false);
                    CouponViewHolder coupon = new CouponViewHolder(view, bagFragment);
                    coupon.activity = bagFragment.getActivity();
                    couponViewHolder = coupon;
                    return coupon;
                case SUMMARY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shopping_bag_summary, parent, false);
                    SummaryViewHolder summary = new SummaryViewHolder(view);
                    summary.setActivity(bagFragment.getActivity());
                    summaryViewHolder = summary;
                    return summary;
            }

            // Unknown view types, including COUPON_FOOTER, produce no holder.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case HEADER:
                    ((HeaderViewHolder) holder).bindData(position - 1);
                    break;
                case PRODUCT:
                    // Sorted entries start at adapter position 1 because position 0 is the message
                    // row.
                    final ProductItem item = (ProductItem) getBasket().getSortedItems().get(position - 1);

                    if (item == null) {
                        break;
                    } else {
                        Product productById = productHashMap.get(item.getProductId());
                        // When the product is not cached yet it is fetched and the holder is bound
                        // from the callback; the holder may be bound with a null product if the
                        // fetch leaves no entry.
                        if (productById == null) {
                            OCAPIManager.getProduct(item.getProductId(), productHashMap, () -> {
                                final Product product = productHashMap.get(item.getProductId());
                                if(product != null) {
                                    product.setInventoryForSelectedShipment(product.getATS());
                                }
                                ((ProductViewHolder) holder).bindData(item, product);
                            });
                        } else {
                            ((ProductViewHolder) holder).bindData(item, productById);
                        }
                    }
                    break;
                case COUPON: {
                    // Only the first coupon is shown. Its adjustment is looked up in the order,
                    // item and shipping adjustments in that order, and the basket's shipping
                    // coupon is the fallback.
                    final CouponItem couponItem = getBasket().getFirstCouponItem();
                    PriceAdjustment adjustment = null;
                    if (couponItem != null) {
                        // Check the order price adjustments.
                        adjustment = getBasket().getPriceAdjustmentByCouponCode(couponItem.getCode());

                        // If not found, check the item price adjustments.
                        if (adjustment == null) {
                            adjustment = getBasket().getItemPriceAdjustmentByCouponCode(couponItem.getCode());
                        }

                        // If still not found, check shipping price adjustments.
                        if (adjustment == null) {
                            adjustment = getBasket().getShippingPriceAdjustmentByCouponCode(couponItem.getCode());
                        }

                        // If still not found, check for shipping promotions.
                        if (adjustment == null) {
                            adjustment = getBasket().getShippingCoupon();
                        }
                    }
                    ((CouponViewHolder) holder).bindData(couponItem, adjustment);
                    break;
                }
                case SUMMARY:
                    ((SummaryViewHolder) holder).bindData(bagFragment);
                    break;
            }
        }

        public void updateCoupons() {
            if (couponViewHolder != null) {
                couponViewHolder.updateCouponErrorStatus();
            }
        }

        /**
         * Row layout: position 0 is always the message row, then one row per sorted entry (a
         * String entry is a destination header, anything else a product), then an optional coupon
         * row, then the summary row last. For a basket with two sorted entries and coupons,
         * positions are 0 message, 1 and 2 entries, 3 coupon, 4 summary.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return MESSAGE;
            } else if (getBasket().getSortedItemCount() > 0 &&
                    position - 1 < getBasket().getSortedItemCount()) {
                if (getBasket().getSortedItems().get(position - 1) instanceof String) {
                    return HEADER;
                } else {
                    return PRODUCT;
                }
            } else if (position < getItemCount() - 1) {
                return COUPON;
            } else {
                return SUMMARY;
            }
        }

        /**
         * Count is 1 for the message row, plus sorted entries, plus one coupon row when there are
         * entries or coupons, plus one summary row when anything beyond the message row exists.
         * With no entries but one coupon the count is 1 + 0 + 1 + 1 = 3.
         */
        @Override
        public int getItemCount() {
            int itemCount = 1; // MessageViewHolder
            if (getBasket() != null) {
                itemCount += getBasket().getSortedItemCount();
                if (itemCount > 1 || getBasket().getCouponCount() > 0) {
                    itemCount++; // Coupon
                }
                if (itemCount > 1) {
                    itemCount++; // Summary
                }
            }

            return itemCount;
        }
    }
}
