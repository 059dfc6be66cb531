/*
 * Shows one order as a card with its number and total, in one of two modes.
 * addOrder(OrderStatusCard) fills a tray card with product thumbnails. addOrder(OrderDetail, int)
 * fills a list of shipments, and each row shows the date, one status banner, action buttons and
 * thumbnails. The row views are not held by the holder. bindFields points this view's widget
 * fields at the row being bound, so setLabels, resetButtons and addProductViews must run after it
 * for that row. The curbside button fetches a redemption code and then store hours before it opens
 * the pick-up screen.
 */
package com.obreria.android.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.Application;
import com.obreria.android.CurbsidePickUpHomeFragment;
import com.obreria.android.LoaderGif;
import com.obreria.android.MyAccountOrderDetailsFragment;
import com.obreria.android.R;
import com.obreria.android.local.models.CurbsideOrderInfo;
import com.obreria.android.local.models.OrderStatusCard;
import com.obreria.android.rest.models.CurbsideCode;
import com.obreria.android.rest.models.CurbsideHours;
import com.obreria.android.rest.models.CurbsideHoursResponse;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderFulfilledProduct;
import com.obreria.android.rest.models.OrderProduct;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.utilities.FlyBuyManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.OrderStatusManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.UtcDateTypeAdapter;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A FrameLayout that inflates order_item_summary into itself. Every constructor runs init, which
 * also registers a preference listener that stays registered until the view is detached.
 */
public class OrderItemSummary extends FrameLayout {

    /**
     * Set once in init from the inflated card and never repointed, unlike the row fields below.
     */
    private TextView textViewOrderNumber;
    private TextView textViewPrice;

    /**
     * Assigned only in bindFields, so it always refers to the last shipment row bound, never to
     * the card itself.
     */
    private TextView textViewDate;
    /**
     * init sets these to the card's images, and each bindFields call points them at the current
     * row. The caller's last bind decides which views a later addProductViews call writes to.
     */
    public ImageView imageViewProduct1;
    public ImageView imageViewProduct2;
    private ImageView imageViewProduct3;
    public LinearLayout linearLayoutPlusMore;
    public TextView textViewPlusMore;

    private TextView textViewCanceledItems;
    private TextView textViewGetTextUpdates;
    /**
     * Status banners for the current row. resetStatusLayout shows the ones whose flags are true
     * and hides the rest, and setLabels always passes exactly one true flag.
     */
    private LinearLayout linear_placed;
    private LinearLayout linearLayout_ready;
    private LinearLayout linearLayout_processing;
    private LinearLayout linearLayout_shipping;
    private LinearLayout linearLayout_cancelled;
    private LinearLayout linearLayout_picked;
    /**
     * Created fresh on each ready-order curbside click. onDetachedFromWindow dismisses it if it is
     * still showing, so a detach during the network calls leaves no loader behind.
     */
    private LoaderGif progressBar;
    List<Object> sortedOrderItems;

    // General Variables
    OrderStatusTray orderStatusTray;
    /**
     * Set only by the detail form of addOrder. The adapter's bind and the curbside branch of
     * setLabels read it, so that form must be called before any row is bound.
     */
    OrderDetail mOrderDetail;
    /**
     * Set only by the tray form of addOrder, and read by resetNarvarButton.
     */
    private String orderStatus;



    // Narvar Buttons
    private LinearLayout linearLayout_trackshipment;

    // Curbside Links
    private LinearLayout linearLayout_curbside;
    /**
     * A single instance reused by every curbside click. Each click overwrites all four of its
     * values before the fragment receives it, so earlier clicks leave no stale values.
     */
    CurbsideOrderInfo curbsideOrderInfo = new CurbsideOrderInfo();

    private LinearLayout linearLayout_orderinfo;

    RecyclerView recyccler_shipping;
    ShipmentMethodAdapter shipmentMethodAdapter;

    LinearLayoutManager linearLayoutManager;

    /**
     * The same list object is handed to the adapter in init, so the adapter's mShippingList and
     * this field always see the same contents.
     */
    List<OrderShipment> shipmentList = new ArrayList<>();
    int mScrollPosition = 0;
    private View divider_view;

    // Click Time Check
    private long mLastClickTime = 0;

    /**
     * Set to true by the tray form of addOrder and never reset to false here. It gates
     * resetNarvarButton and the last step of addProductViews.
     */
    private boolean inTrayView = false;

    /**
     * Each of these is compared with a status after toUpperCase, so a lowercase "canceled" from
     * the server still matches.
     */
    static final String STATUS_PARTIALLY_SHIPPED = "PARTIALLY SHIPPED";
    static final String STATUS_CANCELED = "CANCELED";
    static final String STATUS_ORDER_SHIPPED = "ORDER SHIPPED";
    static final String STATUS_PLACED = "ORDER PLACED";
    static final String STATUS_PROCESSING = "ORDER PROCESSING";
    static final String STATUS_READY = "READY FOR PICK-UP";
    static final String STATUS_PCIKEDUP = "ORDER PICKED UP";

    /**
     * Each of the three constructors defers all setup to init.
     */
    public OrderItemSummary(Context context) {
        super(context);
        init();
    }

    public OrderItemSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderItemSummary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reacts only to the "HAS_NARVAR_SUBSCRIPTION" key. A change to any other preference is
     * ignored.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            if (s.equals("HAS_NARVAR_SUBSCRIPTION")){
                resetNarvarButton();
            }
        }
    };

    void registerPreferenceListener(){
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterPreferenceListener(){
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * Unregisters the listener that init registered, so the preference manager stops calling back
     * into a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterPreferenceListener();
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }

    }

    /**
     * Registers the preference listener before inflating, then inflates with no parent. The result
     * is attached by addView at the end, so the card views exist before addOrder can be called.
     */
    private void init(){
        registerPreferenceListener();

        View orderView = View
                .inflate(getContext(), R.layout.order_item_summary, null);

        // The shipment list uses its own LinearLayoutManager and the adapter built over the shared
        // shipmentList.
        recyccler_shipping = orderView.findViewById(R.id.shipppingList);

        textViewOrderNumber = (TextView)orderView.findViewById(R.id.textViewOrderNumber);
        textViewPrice = (TextView)orderView.findViewById(R.id.textViewPrice);
        imageViewProduct3 = orderView.findViewById(R.id.imageViewProduct3);
        // the tray card's own images; a shipment row's holder points these at its row
        imageViewProduct1 = orderView.findViewById(R.id.imageViewProduct1);
        imageViewProduct2 = orderView.findViewById(R.id.imageViewProduct2);
        linearLayoutPlusMore = orderView.findViewById(R.id.linearLayoutPlusMore);
        textViewPlusMore = orderView.findViewById(R.id.textViewPlusMore);
        //adapter
        shipmentMethodAdapter = new ShipmentMethodAdapter(shipmentList);
        recyccler_shipping.setLayoutManager(new LinearLayoutManager(getContext()));
        recyccler_shipping.setAdapter(shipmentMethodAdapter);

        // Overrides canScrollVertically to always return false, so a list using this manager
        // cannot scroll on its own.
        linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        addView(orderView);
    }


    /**
     * Tray mode. It sets inTrayView before resetNarvarButton, which needs it, and assigns
     * orderStatus before that call because resetNarvarButton compares it.
     */
    public void addOrder(OrderStatusCard orderStatusCard){
        inTrayView = true;
        OrderDetail order = orderStatusCard.getParentOrder();
        setBasicInfo(order);
        this.orderStatus = orderStatusCard.getStatus();
        resetNarvarButton();
        // A null second argument tells addProductViews to count and read the card's products.
        addProductViews (orderStatusCard.getProducts(), null);
    }





    /**
     * Detail mode. It replaces the shared shipment list with this order's shipments in order. It
     * then stores the scroll position and fills the number and total.
     */
    public void addOrder(OrderDetail orderDetail, int scrollPosition){
        mOrderDetail = orderDetail;
        shipmentList.clear();
        for (OrderShipment shipment : orderDetail.getShipments()){
            shipmentList.add(shipment);
        }

        mScrollPosition = scrollPosition;
        setBasicInfo(orderDetail);
    }


    /**
     * Chooses the banner and buttons from the upper-cased status of the given product. For
     * example, "Ready For Pick-Up" becomes "READY FOR PICK-UP" and shows the ready banner. Any
     * status matching no constant falls to the last branch and is shown as placed.
     */
    private void setLabels(OrderShipment shipment, OrderProduct orderProduct) {

        // check status of orders
        if (orderProduct.getStatus().toUpperCase().equals(STATUS_CANCELED)) {
            // Canceled
            resetStatusLayout(false, false, false, true, false, false);
            // Buttons
            resetButtons(false, false, true);

        }
        else if (orderProduct.getStatus().toUpperCase().equals(STATUS_PARTIALLY_SHIPPED)
                || orderProduct.getStatus().toUpperCase().equals(STATUS_ORDER_SHIPPED)) {
            // Shipping
            resetStatusLayout(false, false, true, false, false, false);
            // Set Tracking Number and URL
            setShipmentDetails(shipment, orderProduct);
            // Buttons
            enableTrackingDetails(shipment);
        } else if (orderProduct.getStatus().toUpperCase().equals(STATUS_READY)) {
            //check if shipped fromstore is me or not
           if (shipment.getCustom().getFromStoreId().toLowerCase().equals("me")){
               // A store id of "me" in any case, for example "ME", is shown as ready with only the
               // order-info button. Any other store id takes the curbside branch, which also shows
               // the pick-up button.
               resetStatusLayout(false, true, false, false, false, false);
               // Buttons
               resetButtons(false, false, true);

           }else {
               // for curbside pickup
               resetStatusLayout(false, true, false, false, false, false);
               // Set curbside order info
               setCurbsideInfo(mOrderDetail.getOrderNo(), shipment);
           }

        } else if (orderProduct.getStatus().toUpperCase().equals(STATUS_PROCESSING)) {
            // Processing
            resetStatusLayout(true, false, false, false, false, false);
            // Buttons
            resetButtons(false, false, true);

        } else if (orderProduct.getStatus().toUpperCase().equals(STATUS_PCIKEDUP)) {
            // Pickedup
            resetStatusLayout(false, false, false, false, true, false);
            // Buttons
            resetButtons(false, false, true);

        }
        else if (orderProduct.getStatus().toUpperCase().equals(STATUS_PLACED)) {
            // placed
            resetStatusLayout(false, false, false, false, false, true);
            // Buttons
            resetButtons(false, false, true);

        } else {
            // placed
            resetStatusLayout(false, false, false, false, false, true);
            // Buttons
            resetButtons(false, false, true);
        }

    }

    /**
     * Copies tracking data onto the shipment from each fulfilled product that has both a non-empty
     * number and a non-empty URL. When several qualify, the last one in the list wins. When none
     * qualify, the shipment keeps the values it already had.
     */
    private void setShipmentDetails(OrderShipment shipment, OrderProduct orderProduct) {
        List<OrderFulfilledProduct> fulfilledProducts = orderProduct.getFulfilledProduct();
        for (OrderFulfilledProduct fulfilledProduct : fulfilledProducts) {
            if (fulfilledProduct.getTrackingNumber() != null && !fulfilledProduct.getTrackingNumber().isEmpty()
                    && fulfilledProduct.getTrackingUrl() != null && !fulfilledProduct.getTrackingUrl().isEmpty()) {
                shipment.setTrackingNumber(fulfilledProduct.getTrackingNumber());
                shipment.setTrackingUrl(fulfilledProduct.getTrackingUrl());
            }
        }
    }

    /**
     * Shows the track and order-info buttons. Its click handler acts only when the shipment has
     * both a non-empty tracking number and a non-empty URL, so setShipmentDetails must have copied
     * them in first.
     */
    private void enableTrackingDetails(final OrderShipment shipment) {
        // Track Shipping Details Button
        resetButtons(true, false, true);
        linearLayout_trackshipment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shipment.getTrackingNumber() != null &&
                        !shipment.getTrackingNumber().isEmpty() &&
                        shipment.getTrackingUrl() != null &&
                        !shipment.getTrackingUrl().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(shipment.getTrackingUrl()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // open the tracking link in the default browser
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
                    ResolveInfo resolveInfo = getContext().getPackageManager().resolveActivity(
                            browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                    String className = resolveInfo.activityInfo.name;
                    ComponentName componentName = new ComponentName(packageName, className);
                    intent.setComponent(componentName);
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set on the intent above.
                    Application.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the pick-up button for any store id other than "me". It then installs one of two click
     * handlers, depending on whether the shipment's own status is ready for pick-up.
     */
    private void setCurbsideInfo(final String orderNumber, final OrderShipment shipment) {
        if (!shipment.getCustom().getFromStoreId().toLowerCase().equals("me")) {
            resetButtons(false, true, true);
        }

        //check for shipment is null or not
        if (shipment != null && shipment.getStatus().toUpperCase().equals(STATUS_READY)) {
            linearLayout_curbside.setOnClickListener(v -> {

                // preventing double clicks, using threshold of 1500 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                progressBar = new LoaderGif(getContext());
                progressBar.show();
            /*curbsideOrderInfo holds the curbside pickup information: order number, shipment,
              flyBuyRedemptionCode and store hours.
             */
                curbsideOrderInfo.setOrderNumber(orderNumber);
                curbsideOrderInfo.setShipment(shipment);
                curbsideOrderInfo.setFlyBuyRedemptionCode("");
                // Defaults are set before any call, so every path that opens the fragment early
                // still carries an empty code and " - " hours.
                curbsideOrderInfo.setHours(" - ");

            /*
             * shipmentKeys of a shipment contain the key which is used in fly buy for the redemption code
             */
                List<String> shipmentKeys = shipment.getShipmentKeys();
                // Only the first shipment key is sent. With no keys at all, the screen opens at
                // once with the defaults.
                if (shipmentKeys.size() > 0) {
                /*
                 * pass the key to the fly buy api which will return the flyBuyRedemptionCode
                 */
                    FlyBuyManager.getFlyBuyRedemptionCodeFromShipmentKey(
                            shipmentKeys.get(0), new Callback<CurbsideCode>() {
                                @Override
                                public void onResponse(Call<CurbsideCode> call, Response<CurbsideCode> response) {
                                    // Store hours are fetched only after a redemption code has
                                    // arrived. Every branch below ends in openCurbsidePickUp, which
                                    // dismisses the loader, so it is never left showing.
                                    if (response.body() != null && response.body().getRedemptionCode() != null) {
                                        curbsideOrderInfo.setFlyBuyRedemptionCode(response.body().getRedemptionCode());

                                    /*
                                     *  Hours is a string containing store hours for particular shipment.
                                     */
                                        FlyBuyManager.getFlyBuyStoreHours(shipment.getCustom().getFromStoreId(),
                                                new Callback<CurbsideHoursResponse>() {
                                                    @Override
                                                    public void onResponse(Call<CurbsideHoursResponse> call, Response<CurbsideHoursResponse> response) {
                                                        // Only the first regular-hours entry is used. Its
                                                        // open and close times become a 12-hour range joined
                                                        // by " - ".
                                                        if (response.body() != null && response.body().getRegularHours() != null
                                                                && response.body().getRegularHours().size() > 0) {
                                                            // implement store hours by adding time range
                                                            CurbsideHours hours = response.body().getRegularHours().get(0);
                                                            curbsideOrderInfo.setHours(UtcDateTypeAdapter.parseTimeTo12Hours(hours.getOpen())
                                                                    + " - " + UtcDateTypeAdapter.parseTimeTo12Hours(hours.getClose()));
                                                            openCurbsidePickUp(curbsideOrderInfo, progressBar);


                                                        } else {
                                                            curbsideOrderInfo.setHours(" - ");
                                                            openCurbsidePickUp(curbsideOrderInfo, progressBar);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<CurbsideHoursResponse> call, Throwable t) {
                                                        curbsideOrderInfo.setHours(" - ");
                                                        openCurbsidePickUp(curbsideOrderInfo, progressBar);
                                                    }
                                                });


                                    } else {
                                        // A response with no body or no code resets to the
                                        // defaults and skips the hours request entirely.
                                        curbsideOrderInfo.setFlyBuyRedemptionCode("");
                                        curbsideOrderInfo.setHours(" - ");
                                        openCurbsidePickUp(curbsideOrderInfo, progressBar);



                                    }
                                }

                                @Override
                                public void onFailure(Call<CurbsideCode> call, Throwable t) {
                                    // On a failed code request, the info still holds the empty
                                    // code and " - " hours set before the call.
                                    openCurbsidePickUp(curbsideOrderInfo, progressBar);
                                }
                            });
                } else {

                    openCurbsidePickUp(curbsideOrderInfo, progressBar);
                }
            });

            //if shipment is null or shipment is not null and ready for pickup is not true then it
            //should display isCurbside fragment
        } else {
            // This handler has no loader and makes no network call, so it passes null and
            // openCurbsidePickUp skips the dismiss.
            linearLayout_curbside.setOnClickListener(v -> {
                // preventing double clicks, using threshold of 1500 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                curbsideOrderInfo.setOrderNumber(orderNumber);
                curbsideOrderInfo.setShipment(shipment);
                curbsideOrderInfo.setFlyBuyRedemptionCode("");
                curbsideOrderInfo.setHours(" - ");
                openCurbsidePickUp(curbsideOrderInfo, null);
            });
        }
    }

    /**
     * Dismisses the loader, if one was given, before sliding up the pick-up fragment. The fragment
     * gets the shared info object itself, not a copy made here.
     */
    private void openCurbsidePickUp(CurbsideOrderInfo curbsideOrderInfo, LoaderGif progressBar) {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        CurbsidePickUpHomeFragment fragment = new CurbsidePickUpHomeFragment();
        fragment.setShowNavOnBack(true);
        fragment.setCurbsideOrderInfo(curbsideOrderInfo);
        NavigationManager.getInstance().slideUp(fragment);

    }

    /**
     * Fills the two card fields from the order. OCAPIUtils.check$SymbolAvailable writes the total
     * into the price view with empty strings as its last two arguments.
     */
    private void setBasicInfo(OrderDetail orderDetail){
        textViewOrderNumber.setText(orderDetail.getOrderNo());
        OCAPIUtils.check$SymbolAvailable(textViewPrice,orderDetail.getTotal(),"","");

    }



    /**
     * Reads the card products when they are given, and the order products otherwise. With more
     * than two products it shows one thumbnail and a "+" count of the rest; for example, 5
     * products show one image and "+4". With one or two products it shows that many images, and
     * with zero it shows none.
     */
    private void addProductViews(List<OrderStatusCard.OrderStatusCardProduct> orderStatusCardProducts,List<OrderProduct> orderProductList){
        int products;

        if (orderStatusCardProducts!=null){
            products = orderStatusCardProducts.size();
        }else {
            products= orderProductList.size();
                }

        int productViews;

        if (products > 2){
            productViews = 1;
            textViewPlusMore.setText("+"+String.valueOf(products-1));
            linearLayoutPlusMore.setVisibility(VISIBLE);
        }else{
            productViews = Math.min(products,2);
            linearLayoutPlusMore.setVisibility(GONE);
        }

        // Both images are hidden first, so an image left over from an earlier product set is never
        // shown. Each image only becomes visible again inside addProductView.
        imageViewProduct1.setVisibility(GONE);
        imageViewProduct2.setVisibility(GONE);

        for (int x = 0; x < productViews;x++){
            String itemID;
            if (orderStatusCardProducts != null) {
                itemID = orderStatusCardProducts.get(x).getItemID();

            } else {
                itemID = orderProductList.get(x).getItemID();
            }

            addProductView(x,itemID);

        }
        if(!inTrayView){
            for (OrderProduct orderProduct : orderProductList){
            }
        }
    }




    /**
     * Index 0 goes to the first image view and any other index to the second. Callers pass only 0
     * or 1, because productViews never exceeds 2.
     */
    private void addProductView(final int index, final String itemID){
        final ImageView finalView;
        if (index == 0)
            finalView = imageViewProduct1;
        else
            finalView = imageViewProduct2;

        final Runnable imageUpdater = new Runnable() {
            @Override
            public void run() {
                // Loads the product's first image link sized for 65 dp, with a placeholder. The
                // view is made visible only when this runnable runs.
                Picasso.get()
                        .load(OrderStatusManager.getInstance().getProductHashMap().get(itemID).getFirstImageLink(ViewFactory.dpToPx(65)))
                        .placeholder(R.drawable.placeholder)
                        .into(finalView);
                finalView.setVisibility(VISIBLE);
            }
        };

        // With the product already cached in the shared map, the image loads at once. Otherwise
        // the map and the runnable are handed to OCAPIManager.getProduct.
        if (OrderStatusManager.getInstance().getProductHashMap().containsKey(itemID))
            imageUpdater.run();
        else
            OCAPIManager.getProduct(itemID,OrderStatusManager.getInstance().getProductHashMap(),imageUpdater);
    }



    /**
     * Acts only in tray mode, and only when the status is not "Order Picked Up". The short-circuit
     * keeps orderStatus from being read before the tray form of addOrder has set it.
     */
    private void resetNarvarButton(){
        if (inTrayView && !orderStatus.equals("Order Picked Up")) {
            PreferencesManager.getInstance().getBoolean("HAS_NARVAR_SUBSCRIPTION", false);
        }
    }


    /**
     * Each flag sets the visibility of one banner. The parameters are boxed Booleans that get
     * unboxed, and every caller passes literals, so no null reaches them.
     */
    private void resetStatusLayout(Boolean showProcessing, Boolean showReady, Boolean showShipping, Boolean showCancelled, Boolean showPickedup, Boolean showPlaced) {

        if (showProcessing)
            linearLayout_processing.setVisibility(VISIBLE);
        else
            linearLayout_processing.setVisibility(GONE);

        if (showReady)
            linearLayout_ready.setVisibility(VISIBLE);
        else
            linearLayout_ready.setVisibility(GONE);

        if (showShipping)
            linearLayout_shipping.setVisibility(VISIBLE);
        else
            linearLayout_shipping.setVisibility(GONE);

        if (showCancelled)
            linearLayout_cancelled.setVisibility(VISIBLE);
        else
            linearLayout_cancelled.setVisibility(GONE);

        if (showPickedup)
            linearLayout_picked.setVisibility(VISIBLE);
        else
            linearLayout_picked.setVisibility(GONE);

        if (showPlaced)
            linear_placed.setVisibility(VISIBLE);
        else
            linear_placed.setVisibility(GONE);
    }

    /**
     * The same show-or-hide pattern applies to the three action buttons of the current row.
     */
    private void resetButtons(Boolean trackShipping, Boolean pickUp, Boolean orderInfo){

        if (trackShipping)
            linearLayout_trackshipment.setVisibility(VISIBLE);
        else
            linearLayout_trackshipment.setVisibility(GONE);

        if (pickUp)
            linearLayout_curbside.setVisibility(VISIBLE);
        else
            linearLayout_curbside.setVisibility(GONE);

        if (orderInfo)
            linearLayout_orderinfo.setVisibility(VISIBLE);
        else
            linearLayout_orderinfo.setVisibility(View.GONE);

    }

    /**
     * The adapter has no holder-owned views. Each bind writes into the enclosing view's fields and
     * relies on the shared shipmentList.
     */
    class ShipmentMethodAdapter extends RecyclerView.Adapter<ShipmentMethodAdapter.ViewHolder> {
        private List<OrderShipment> mShippingList;

        public ShipmentMethodAdapter(List<OrderShipment> mShippingList) {
            this.mShippingList = mShippingList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Must come first. It points the outer fields at this holder's views, so every later
            // call in this bind affects this row and not the one bound before.
            holder.bindFields();
            if (mOrderDetail.getCreationDate() != null) {
                // Expects a creation date split by "/" into month, day and year. A first part of
                // "3" picks short month index 2 from the default locale, giving "Mar", followed by
                // the day, a comma and the third part.
                String[] date = mOrderDetail.getCreationDate().split("/");
                String month = new DateFormatSymbols().getShortMonths()[Integer.valueOf(date[0]) - 1];
                textViewDate.setText(month + " " + date[1]+", "+date[2]);
            } else {
                textViewDate.setText("");
            }

            //onclick order info
            linearLayout_orderinfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAccountOrderDetailsFragment fragment = new MyAccountOrderDetailsFragment();
                    fragment.setOrder(mOrderDetail);
                    NavigationManager.getInstance().slideUp(fragment);
                }
            });

            // The divider is shown when the order has more than one shipment, counted from the
            // shared list, not from this row.
            if (shipmentList.size() > 1) {
                divider_view.setVisibility(VISIBLE);
            } else {
                divider_view.setVisibility(GONE);
            }

            // The first product line item alone decides the row's status. A shipment with no line
            // items would fail at get(0).
            setLabels(mShippingList.get(position), mShippingList.get(position).getProductLineItems().get(0));
            addProductViews(null,shipmentList.get(position).getProductLineItems());
        }

        @Override
        public int getItemCount() {
            return mShippingList.size();
        }

        /**
         * Both overrides defer to the base adapter, so every row has the default view type and id.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Holds only itemView. Its bindFields runs once at construction and again on each bind,
         * because another row's bind may have repointed the shared fields since.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                bindFields();
            }

            void bindFields() {
                // These assignments write the enclosing view's fields, not fields of the holder,
                // so each bind calls this first and setLabels, resetButtons and addProductViews
                // act on the views of the holder being bound.
                imageViewProduct1 = (ImageView) itemView.findViewById(R.id.imageViewProduct1);
                imageViewProduct2 = (ImageView) itemView.findViewById(R.id.imageViewProduct2);
                linearLayoutPlusMore = (LinearLayout) itemView.findViewById(R.id.linearLayoutPlusMore);
                textViewPlusMore = (TextView) itemView.findViewById(R.id.textViewPlusMore);
                textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);
                // PickUp Status
                linearLayout_cancelled = (LinearLayout) itemView.findViewById(R.id.linear_cancel);
                linear_placed = (LinearLayout) itemView.findViewById(R.id.linear_placed);
                linearLayout_shipping = (LinearLayout) itemView.findViewById(R.id.linear_shipped);
                linearLayout_processing = (LinearLayout) itemView.findViewById(R.id.linear_processing);
                linearLayout_ready = (LinearLayout) itemView.findViewById(R.id.linear_ready);
                linearLayout_picked = (LinearLayout) itemView.findViewById(R.id.linear_picked);

                // Buttons
                linearLayout_curbside=(LinearLayout)itemView.findViewById(R.id.linear_curbside);
                linearLayout_trackshipment=(LinearLayout)itemView.findViewById(R.id.linear_trackshipment);
                linearLayout_orderinfo=(LinearLayout)itemView.findViewById(R.id.linear_orderinfo);

                // divider
                divider_view = itemView.findViewById(R.id.divider0);

            }
        }
    }
}
