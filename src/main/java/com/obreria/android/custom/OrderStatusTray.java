/*
 * Shows pick-up order status cards from OrderStatusManager in a bottom sheet that begins hidden
 * and rests collapsed, expanded or hidden. initView builds the views and sheet callbacks, and a
 * delayed handler marks the view ready; init or show then run resetOrders, at once or deferred
 * through initialRun. resetOrders sorts the cards, adds one view per card, then shows and
 * collapses the sheet, vibrates and asks MainActivity to reserve room for it. Ready-for-pick-up
 * cards fetch a curbside redemption code and store hours in the background and store the result in
 * curbsideOrderInfoMap, which the curbside row's tap reads through its tag. setMainActivity must
 * be called before sheet callbacks, clicks or resetOrders run, because only onVisibilityChanged
 * checks mainActivity for null.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obreria.android.CurbsidePickUpHomeFragment;
import com.obreria.android.MainActivity;
import com.obreria.android.MyAccountOrderDetailsFragment;
import com.obreria.android.R;
import com.obreria.android.local.models.CurbsideOrderInfo;
import com.obreria.android.local.models.OrderStatusCard;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.CurbsideCode;
import com.obreria.android.rest.models.CurbsideHours;
import com.obreria.android.rest.models.CurbsideHoursResponse;
import com.obreria.android.rest.models.Narvar.NarvarResponse;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.FlyBuyManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OrderStatusManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.UtcDateTypeAdapter;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * A FrameLayout holding the inflated tray layout; the sheet's behavior, state and title-bar height
 * are driven from the callbacks set up in initView.
 */
public class OrderStatusTray extends FrameLayout
{
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted curbside tap. It is shared by
     * every card, so a tap on one card's row also blocks taps on other cards for 1500 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Becomes true 3000 ms after initView. Until then init stores its work in initialRun instead
     * of calling resetOrders.
     */
    private boolean viewIsInited = false;
    /**
     * Set by init once a shop customer exists; show uses it to choose between running init and
     * rebuilding the orders.
     */
    private boolean isInited = false;
    private TextView textViewStatus;
    private ImageView buttonClose;
    private NestedScrollView scrollView;
    private LinearLayout ordersLayout;
    private TextView textViewViewOrders;
    private LinearLayout bottomSheetParent;
    private BottomSheetBehavior bottomSheetBehavior;
    private MainActivity mainActivity;
    private LinearLayout peekArea;
    private LinearLayout titleBar;
    /**
     * Holds at most one deferred resetOrders call; a later init before the view is ready replaces
     * it. It is cleared after it runs so it cannot fire twice.
     */
    private Runnable initialRun;
    /**
     * Keyed by shipping key and filled by the curbside callbacks in the same step that makes the
     * curbside row visible. resetOrders never clears it, so entries stay across rebuilds.
     */
    HashMap<String, CurbsideOrderInfo> curbsideOrderInfoMap = new HashMap<>();

    /**
     * Height of the collapsed sheet, which is the visible peek strip.
     */
    private int peekHeightAdjusted = ViewFactory.dpToPx(64);
    /**
     * Full title-bar height, shown while collapsed and shrunk toward 0 as the sheet expands.
     */
    private int initialTitleBarHieght = ViewFactory.dpToPx(24);
    /**
     * A single params object reused for titleBar. Callbacks mutate its height and set it again
     * each time, because changing the fields alone does not relayout the view.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, initialTitleBarHieght);

    /**
     * Every constructor runs initView, so the tray always starts invisible with its sheet hidden.
     */
    public OrderStatusTray(Context context)
    {
        super(context);
        initView();
    }

    public OrderStatusTray(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public OrderStatusTray(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Tells MainActivity to reserve space only when the tray is visible and the sheet is
     * collapsed, and to release it in every other case. Visibility changes before setMainActivity
     * is called are ignored.
     */
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        if (mainActivity == null) return;
        if (bottomSheetBehavior != null && visibility == VISIBLE && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
        {
            mainActivity.adjustViewBoundsForOrderStatusTray(true);
        }
        else
        {
            mainActivity.adjustViewBoundsForOrderStatusTray(false);
        }
    }

    public void initView()
    {
        // The tray stays invisible until resetOrders has added at least one card.
        setVisibility(INVISIBLE);
        View view = View.inflate(getContext(), R.layout.order_status_tray, null);
        bottomSheetParent = (LinearLayout) view.findViewById(R.id.bottomSheetParent);
        peekArea = (LinearLayout) view.findViewById(R.id.peekArea);
        titleBar = (LinearLayout) view.findViewById(R.id.titleBar);
        textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
        buttonClose = (ImageView) view.findViewById(R.id.buttonClose);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        ordersLayout = (LinearLayout) view.findViewById(R.id.ordersLayout);
        textViewViewOrders = (TextView) view.findViewById(R.id.textViewViewOrders);
        addView(view);


        // A 4 dp gap above the title bar, applied every time params is set on titleBar.
        final int spaceY = ViewFactory.dpToPx(4);
        params.topMargin = spaceY;

        // BottomSheetBehavior.from throws unless bottomSheetParent is a CoordinatorLayout child
        // carrying a bottom sheet behavior, so the layout must provide one.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetParent);
        if (bottomSheetBehavior != null)
        {
            bottomSheetBehavior.setPeekHeight(peekHeightAdjusted);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
            {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState)
                {
                    switch (newState)
                    {
                        // When fully open the title bar is squeezed to height 0, and the event is
                        // logged.
                        case BottomSheetBehavior.STATE_EXPANDED:
                        {
                            OrderStatusManager.getInstance().trackOrderStatusTrayInteractionEvent("tray_open");

                            params.height = 0;
                            titleBar.setLayoutParams(params);
                        }
                        break;
                        // Collapsing scrolls back to the first card and turns hideable off, so a
                        // swipe cannot dismiss the tray; only the close button or hide() turn it
                        // back on. It also restores the title bar and clears the backdrop.
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        {
                            OrderStatusManager.getInstance().trackOrderStatusTrayInteractionEvent("tray_collapse");

                            scrollView.scrollTo(0, 0);

                            bottomSheetBehavior.setHideable(false);
                            params.height = initialTitleBarHieght;
                            titleBar.setLayoutParams(params);
                            mainActivity.showOrderStatusTrayBackdrop(0);
                        }
                        break;
                        // Once hidden, the space reserved in MainActivity is released.
                        case BottomSheetBehavior.STATE_HIDDEN:
                        {
                            mainActivity.adjustViewBoundsForOrderStatusTray(false);
                        }
                        break;
                        // The half-expanded state is forced to collapsed, so the sheet only
                        // settles collapsed, expanded or hidden.
                        case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset)
                {
                    // Negative offsets, between collapsed and hidden, are skipped, so the title
                    // bar and backdrop keep their collapsed look while dismissing. Example: offset
                    // 0.25 gives a backdrop of 0.125, a title bar of 18 dp and alpha 0.5; at
                    // offset 0.5 it is 0.25, 12 dp and alpha 0.
                    if (slideOffset >= 0)
                    {
                        mainActivity.showOrderStatusTrayBackdrop(slideOffset * 0.5f);
                        // slide offset runs from 0-1 in 1st half (collapsed to expanded) and
                        // 0-(-1) in 2nd half (expanded to hidden)
                        params.height = (int) (initialTitleBarHieght * (1.0f - slideOffset));
                        titleBar.setLayoutParams(params);

                        // use slide offset to fade views out when moving to look better
                        titleBar.setAlpha(1.0f - (slideOffset * 2));
                    }
                }
            });
        }
        // Hideable has to be on for the hidden state to be accepted; the sheet starts hidden until
        // resetOrders collapses it.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);


        // The handler posts to the Looper of the thread that built the view. If init ran before
        // this fires, resetOrders runs 3000 ms later, about 6 s after construction; if init comes
        // after, it runs resetOrders at once.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                viewIsInited = true;
                if (initialRun != null)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            initialRun.run();
                            initialRun = null;
                        }
                    }, 3000);
                }
            }
        }, 3000);


        // onClick Listeners
        peekArea.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the peek strip opens the sheet; the expanded callback then shrinks the
                // title bar and logs tray_open.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Closing releases the reserved space, marks the tray as not showing in OrderStatusManager
        // and turns hideable on before hiding, so the hidden state is accepted.
        buttonClose.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mainActivity.adjustViewBoundsForOrderStatusTray(false);
                OrderStatusManager.getInstance().trackOrderStatusTrayInteractionEvent("tray_close");
                OrderStatusManager.getInstance().setOrderTrayIsShowing(false);
                bottomSheetBehavior.setHideable(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // The text view's parent must be a FrameLayout; the whole frame is the tap target. The
        // sheet is collapsed before navigating to the orders link.
        FrameLayout frameLayout = (FrameLayout) textViewViewOrders.getParent();
        frameLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OrderStatusManager.getInstance().trackOrderStatusTrayInteractionEvent("tap_view_all_orders");

                collapse();
                mainActivity.handleLink("menu/orders");
            }
        });
    }

    /**
     * With no shop customer it returns without setting isInited, so a later show call runs init
     * again. The Narvar preference request runs in the background and only stores the flag under
     * HAS_NARVAR_SUBSCRIPTION; the cards are built without waiting for it.
     */
    public void init()
    {
        if (AccountManager.getInstance().getShopCustomer() == null)
        {
            return;
        }
        // The preference request is made only for a non-empty customer number; isInited is still
        // set below when it is empty.
        if (AccountManager.getInstance().getShopCustomer().getCustomerNo().length() > 0)
        {
            ObreriaRestClient.getV2Service().getNarvarPrefs(AccountManager.getInstance().getShopCustomer().getCustomerNo())
                    .enqueue(new Callback<NarvarResponse>()
                    {
                        @Override
                        public void onResponse(Call<NarvarResponse> call, Response<NarvarResponse> response)
                        {
                            boolean hasSubscription = NarvarAllComponent.hasPreferences(response.body());
                            PreferencesManager.getInstance().putBoolean("HAS_NARVAR_SUBSCRIPTION", hasSubscription);
                        }

                        @Override
                        public void onFailure(Call<NarvarResponse> call, Throwable t)
                        {
                            Timber.e(t);
                        }
                    });
        }

        isInited = true;
        if (viewIsInited)
        {
            resetOrders();
        }
        else
        {
            // If the view is not ready yet, the rebuild is stored and run by the delayed handler
            // in initView.
            initialRun = new Runnable()
            {
                @Override
                public void run()
                {
                    resetOrders();
                }
            };
        }
    }

    public void setMainActivity(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    /**
     * The first call always goes to init, which builds the cards whatever hasOrders is. Later
     * calls rebuild only when hasOrders is true; false does nothing and does not hide the tray.
     */
    public void show(boolean hasOrders)
    {
        if (!isInited)
        {
            init();
        }
        else if (hasOrders)
        {
            resetOrders();
        }
    }

    public void collapse()
    {
        if (bottomSheetBehavior != null)
        {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Hideable is turned on first so the hidden state is accepted even after a collapse turned it
     * off.
     */
    public void hide()
    {
        if (bottomSheetBehavior != null)
        {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Works only while the sheet is expanded. The event's raw coordinates are compared with the
     * sheet's global visible rect, and a touch outside collapses the sheet.
     */
    public void checkForOutsideTouchEvent(MotionEvent event)
    {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            Rect outRect = new Rect();
            bottomSheetParent.getGlobalVisibleRect(outRect);
            boolean insideBoundsOfBoxBottomSheet = outRect.contains((int) event.getRawX(), (int) event.getRawY());
            if (!insideBoundsOfBoxBottomSheet)
            {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    private void resetOrders()
    {
        // Header text: a generic line for two or more cards, a status-specific line for exactly
        // one, and an empty string when there are no cards or the single status is not one of the
        // four cases.
        String statusText = "";
        if (!OrderStatusManager.getInstance().getOrderCards().isEmpty())
        {
            if (OrderStatusManager.getInstance().getOrderCards().size() > 1)
            {
                statusText = "Pick-up order updates";
            }
            else
            {
                switch (OrderStatusManager.getInstance().getOrderCards().get(0).getStatus())
                {
                    case "Ready For Pick-Up":
                        statusText = "Your order is ready for pick-up!";
                        break;
                    case "Order Picked Up":
                        statusText = "Your order has been picked up!";
                        break;
                    case "Order Processing":
                        statusText = "We’re getting your order ready!";
                        break;
                    case "Canceled":
                        statusText = "Your pick-up order has changed.";
                        break;
                }
            }
        }

        textViewStatus.setText(statusText);


        // The shown event is logged with the header text, even when it is empty.
        OrderStatusManager.getInstance().trackOrderStatusTrayShownEvent(statusText);

        // Cards are rebuilt from scratch on each call.
        ordersLayout.removeAllViews();
        List<OrderStatusCard> breadCrumbInfoList = new ArrayList<>();
        try
        {
            breadCrumbInfoList = sortOrder(OrderStatusManager.getInstance().getOrderCards());
            for (OrderStatusCard orderStatusCard : breadCrumbInfoList)
            {
                // If the customer logs out while the cards are being built, the tray is hidden and
                // marked not showing; cards already added stay in the layout.
                if (AccountManager.getInstance().getShopCustomer() == null)
                {
                    hide();
                    OrderStatusManager.getInstance().setOrderTrayIsShowing(false);
                    return;
                }
                ordersLayout.addView(getOrderStatusTrayShipmentView(orderStatusCard));
            }
        }
        catch (Exception e)
        {
            // A ParseException from sortOrder happens before any card is added, so the check below
            // hides the tray. A failure partway through building cards keeps the cards built so
            // far.
            Timber.e(e);
        }
        // When no card was added the tray is hidden and the method returns. Otherwise visibility
        // and the collapsed state are set, even when building the cards failed partway.
        if (ordersLayout.getChildCount() == 0)
        {
            hide();
            OrderStatusManager.getInstance().setOrderTrayIsShowing(false);
            return;
        }
        // Showing the tray and collapsing the sheet also runs the collapsed callback: the title
        // bar is restored and the backdrop cleared.
        setVisibility(VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Vibration is on unless the VIBRATE_ORDER_TRAY preference was stored as false.
        if (PreferencesManager.getInstance().getBoolean("VIBRATE_ORDER_TRAY", true))
        {
            Context context = getContext();
            if (context != null)
            {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null)
                {
                    vibrator.vibrate(200);
                }
            }
        }

        // The bounds adjustment is posted 700 ms later instead of being made right away.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mainActivity.adjustViewBoundsForOrderStatusTray(true);
            }
        }, 700);
    }

    /**
     * Builds one card. A canceled card sets its header here; for other statuses the header view is
     * passed to getProgressSubview, which sets it per status. Both paths share the listener that
     * collapses the tray and opens the parent order's details.
     */
    public View getOrderStatusTrayShipmentView(OrderStatusCard orderStatusCard)
    {
        View view = View.inflate(getContext(), R.layout.list_item_order_status_tray_bopis, null);
        TextView textViewOrderStatus = (TextView) view.findViewById(R.id.textViewOrderStatus);
        FrameLayout frameLayoutContent = (FrameLayout) view.findViewById(R.id.frameLayoutContent);

        OnClickListener onViewDetailsClicked = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OrderStatusManager.getInstance().trackOrderStatusTrayInteractionEvent("tap_order_details");

                collapse();

                OrderDetail orderDetail = orderStatusCard.getParentOrder();
                MyAccountOrderDetailsFragment fragment = new MyAccountOrderDetailsFragment();
                fragment.setOrder(orderDetail);
                NavigationManager.getInstance().slideUp(fragment);
            }
        };

        View subview;
        if (orderStatusCard.getStatus().equals("Canceled"))
        {
            textViewOrderStatus.setText("Your order #" + orderStatusCard.getOrderNo() + " has changed.");
            subview = getCanceledSubview(onViewDetailsClicked, orderStatusCard);
        }
        else
        {
            subview = getProgressSubview(textViewOrderStatus, onViewDetailsClicked, orderStatusCard);
        }
        frameLayoutContent.addView(subview);
        return view;
    }

    /**
     * Builds the progress body for a non-canceled card. For a status outside the three cases, the
     * header text and progress bar are left unset and the curbside row keeps its layout
     * visibility.
     */
    private View getProgressSubview(TextView textViewOrderStatus, View.OnClickListener onViewDetailsClicked, OrderStatusCard orderStatusCard)
    {
        View subview = View.inflate(getContext(), R.layout.order_status_tray_bopis_progressing, null);

        LinearLayout layoutCurbsidePickup = (LinearLayout) subview.findViewById(R.id.layoutCurbsidePickup);
        TextView textViewCurbsidePickup = (TextView) subview.findViewById(R.id.textViewCurbsidePickup);
        OrderStatusProgressBar progressBar = (OrderStatusProgressBar) subview.findViewById(R.id.bopisProgressBar);
        TextView textViewReadyText = (TextView) subview.findViewById(R.id.textViewReadyText);
        OrderItemSummary orderItemSummary = subview.findViewById(R.id.orderItemSummary);

        // OrderItemSummary is given a back-reference to this tray before the card's order is added
        // to it.
        orderItemSummary.orderStatusTray = this;
        orderItemSummary.addOrder(orderStatusCard);
        orderItemSummary.setOnClickListener(onViewDetailsClicked);
        layoutCurbsidePickup.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 1500 ms debounce. Example: an accepted tap at 10,000 ms blocks a tap at 11,000
                // ms (1000 < 1500), but one at 11,600 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                OrderStatusManager.getInstance().trackOrderStatusTrayInteractionEvent("tap_curbside_pickup");

                collapse();

                CurbsidePickUpHomeFragment fragment = new CurbsidePickUpHomeFragment();
                // The tag is the shipping key set in the ready case, so the lookup finds the info
                // stored by the curbside callbacks for this card.
                CurbsideOrderInfo curbsideOrderInfo = curbsideOrderInfoMap.get(v.getTag());
                fragment.setCurbsideOrderInfo(curbsideOrderInfo);
                NavigationManager.getInstance().slideUp(fragment);
            }
        });
        // The ready text is hidden by default and shown only in the ready case.
        textViewReadyText.setVisibility(GONE);
        switch (orderStatusCard.getStatus())
        {
            case "Ready For Pick-Up":
                // The curbside row stays hidden until the callbacks below finish. Each of their
                // four outcomes makes it visible and stores the info in the map.
                layoutCurbsidePickup.setVisibility(GONE);
                layoutCurbsidePickup.setTag(orderStatusCard.getShippingKey());
                final CurbsideOrderInfo curbsideOrderInfo = new CurbsideOrderInfo();
                curbsideOrderInfo.setOrderNumber(orderStatusCard.getOrderNo());
                // With several shipments, the first one whose first shipment key matches the
                // card's key is used, and none is set if nothing matches. A single shipment is
                // used without checking its key, and an empty list leaves the shipment unset.
                if (orderStatusCard.getParentOrder().getShipments().size() > 1)
                {
                    for (OrderShipment orderShipment : orderStatusCard.getParentOrder().getShipments())
                    {
                        if (orderShipment.getShipmentKeys().get(0).equals(orderStatusCard.getShippingKey()))
                        {
                            curbsideOrderInfo.setShipment(orderShipment);
                            break;
                        }
                    }
                }
                else if (orderStatusCard.getParentOrder().getShipments().size() > 0)
                {
                    curbsideOrderInfo.setShipment(orderStatusCard.getParentOrder().getShipments().get(0));
                }
                // The store hours are requested only after a redemption code arrives; without a
                // code the hours get the " - " placeholder.
                FlyBuyManager.getFlyBuyRedemptionCodeFromShipmentKey(orderStatusCard.getShippingKey(), new Callback<CurbsideCode>()
                {
                    @Override
                    public void onResponse(Call<CurbsideCode> call, Response<CurbsideCode> response)
                    {
                        if (response.body() != null && response.body().getRedemptionCode() != null)
                        {
                            curbsideOrderInfo.setFlyBuyRedemptionCode(response.body().getRedemptionCode());
                            FlyBuyManager.getFlyBuyStoreHours(orderStatusCard.getStoreId(), new Callback<CurbsideHoursResponse>()
                            {
                                @Override
                                public void onResponse(Call<CurbsideHoursResponse> call, Response<CurbsideHoursResponse> response)
                                {
                                    // Only the first regular-hours entry is used, shown as its
                                    // opening and closing times in 12-hour form joined by " - ".
                                    if (response.body() != null && response.body().getRegularHours() != null &&
                                            response.body().getRegularHours().size() > 0)
                                    {
                                        CurbsideHours curbsideHours = response.body().getRegularHours().get(0);
                                        curbsideOrderInfo.setHours(UtcDateTypeAdapter.parseTimeTo12Hours(curbsideHours.getOpen()) + " - " + UtcDateTypeAdapter
                                                .parseTimeTo12Hours(curbsideHours.getClose()));
                                        layoutCurbsidePickup.setVisibility(VISIBLE);
                                    }
                                    else
                                    {
                                        // No hours in the response: the " - " placeholder is used
                                        // and the row is still shown.
                                        curbsideOrderInfo.setHours(" - ");
                                        layoutCurbsidePickup.setVisibility(VISIBLE);
                                    }
                                    curbsideOrderInfoMap.put(orderStatusCard.getShippingKey(), curbsideOrderInfo);
                                }

                                @Override
                                public void onFailure(Call<CurbsideHoursResponse> call, Throwable t)
                                {
                                    curbsideOrderInfo.setHours(" - ");
                                    layoutCurbsidePickup.setVisibility(VISIBLE);
                                    curbsideOrderInfoMap.put(orderStatusCard.getShippingKey(), curbsideOrderInfo);
                                    Timber.e(t);
                                }
                            });
                        }
                        else
                        {
                            // An empty body or a missing code gives an empty code and placeholder
                            // hours; the row is still shown.
                            curbsideOrderInfo.setHours(" - ");
                            curbsideOrderInfo.setFlyBuyRedemptionCode("");
                            layoutCurbsidePickup.setVisibility(VISIBLE);
                            curbsideOrderInfoMap.put(orderStatusCard.getShippingKey(), curbsideOrderInfo);
                        }
                    }

                    @Override
                    public void onFailure(Call<CurbsideCode> call, Throwable t)
                    {
                        curbsideOrderInfo.setHours(" - ");
                        curbsideOrderInfo.setFlyBuyRedemptionCode("");
                        layoutCurbsidePickup.setVisibility(VISIBLE);
                        curbsideOrderInfoMap.put(orderStatusCard.getShippingKey(), curbsideOrderInfo);
                        Timber.e(t);
                    }
                });
                // The header includes the card's city, and the bar and ready text show the ready
                // state.
                textViewOrderStatus.setText("Your order #" + orderStatusCard.getOrderNo() + " is ready for pick-up in " + orderStatusCard.getCity());
                progressBar.setProgressToReady();
                textViewReadyText.setVisibility(VISIBLE);
                break;
            case "Order Picked Up":
                layoutCurbsidePickup.setVisibility(GONE);
                textViewOrderStatus.setText("Your order #" + orderStatusCard.getOrderNo() + " has been picked up!");
                progressBar.setProgressToPickedUp();
                break;
            case "Order Processing":
                layoutCurbsidePickup.setVisibility(GONE);
                textViewOrderStatus.setText("We're getting order #" + orderStatusCard.getOrderNo() + " ready");
                progressBar.setProgressToProcessing();
                break;
        }
        return subview;
    }

    /**
     * Builds the canceled body: one product row per product on the card, plus a button that opens
     * the order details.
     */
    private View getCanceledSubview(View.OnClickListener onViewDetailsClicked, OrderStatusCard orderStatusCard)
    {
        View subview = View.inflate(getContext(), R.layout.order_status_tray_bopis_canceled, null);
        LinearLayout linerLayoutCanceledItems = (LinearLayout) subview.findViewById(R.id.linerLayoutCanceledItems);
        FancyButton buttonViewOrderDetails = (FancyButton) subview.findViewById(R.id.buttonViewOrderDetails);

        buttonViewOrderDetails.setOnClickListener(onViewDetailsClicked);
        for (OrderStatusCard.OrderStatusCardProduct orderStatusCardProduct : orderStatusCard.getProducts())
        {
            addCanceledItem(linerLayoutCanceledItems, orderStatusCardProduct);
        }
        return subview;
    }

    /**
     * Inflating with the parent but without attaching keeps the row's XML layout params; the row
     * is added at once and its thumbnail fills in later.
     */
    private void addCanceledItem(LinearLayout linearLayoutCanceledItems,
                                 final OrderStatusCard.OrderStatusCardProduct orderStatusCardProduct)
    {
        View subview = LayoutInflater.from(getContext()).inflate(R.layout.display_product_image_name_price, linearLayoutCanceledItems, false);
        final View topLine = subview.findViewById(R.id.topLine);
        View bottomLine = subview.findViewById(R.id.bottomLine);
        final ImageView itemThumb = (ImageView) subview.findViewById(R.id.itemThumb);
        TextView nameText = (TextView) subview.findViewById(R.id.nameText);
        TextView discountText = (TextView) subview.findViewById(R.id.discountText);
        TextView priceText = (TextView) subview.findViewById(R.id.priceText);
        TextView originalPriceText = (TextView) subview.findViewById(R.id.originalPriceText);
        TextView quantityText = (TextView) subview.findViewById(R.id.quantityText);
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.INVISIBLE);
        discountText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        originalPriceText.setVisibility(View.GONE);
        nameText.setText(orderStatusCardProduct.getName());
        // The quantity goes through Double and is truncated to an int, so 2.0 is shown as "2" and
        // 2.9 also as "2".
        quantityText.setText(String.valueOf(Double.valueOf(orderStatusCardProduct.getQuantity()).intValue()));
        linearLayoutCanceledItems.addView(subview);
        // The thumbnail is fetched per product in the background at a 65 dp size. The placeholder
        // shows until Picasso loads the image, and a failure leaves the thumbnail as it is and
        // logs the error.
        OCAPIManager.getInstance().getProductDetails(orderStatusCardProduct.getItemID(), new Callback<Product>()
        {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response)
            {
                if (response.body() != null)
                {
                    Picasso.get()
                            .load(response.body().getFirstImageLink(ViewFactory.dpToPx(65)))
                            .placeholder(R.drawable.placeholder)
                            .into(itemThumb);
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t)
            {
                Timber.e(t);
            }
        });
    }


    /**
     * Groups cards in the order ready, processing, picked up, canceled, keeping the input order
     * within each group; cards with any other status are dropped. Example: [Canceled A, Ready B,
     * Processing C, Ready D] becomes [B, D, C, A].
     */
    private List<OrderStatusCard> sortByStatus(List<OrderStatusCard> orderStatusCards)
    {
        List<OrderStatusCard> sortList = new ArrayList<>();
        for (OrderStatusCard card : orderStatusCards)
        {
            if (card.getStatus().equals("Ready For Pick-Up"))
            {
                sortList.add(card);
            }
        }
        for (OrderStatusCard card : orderStatusCards)
        {
            if (card.getStatus().equals("Order Processing"))
            {
                sortList.add(card);
            }
        }
        for (OrderStatusCard card : orderStatusCards)
        {
            if (card.getStatus().equals("Order Picked Up"))
            {
                sortList.add(card);
            }
        }
        for (OrderStatusCard card : orderStatusCards)
        {
            if (card.getStatus().equals("Canceled"))
            {
                sortList.add(card);
            }
        }
        return sortList;
    }

    /**
     * Starts from the status-grouped list and, for each position i, scans the later cards. A later
     * card whose parent order equals that of the card now at i is removed (j is stepped back so
     * the shifted card is checked). A later card with a newer creation date is swapped into i.
     * Example: A 01/02, B 01/05, C 01/03 becomes [B, A, C] at i=0, then [B, C, A] at i=1, newest
     * first. Cards with equal dates are not swapped, and an unparsable date throws a
     * ParseException to resetOrders.
     */
    private List<OrderStatusCard> sortOrder(List<OrderStatusCard> orders) throws ParseException
    {
        List<OrderStatusCard> sortedOrders = new ArrayList<>(sortByStatus(orders));
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        for (int i = 0; i < sortedOrders.size(); i++)
        {
            for (int j = i + 1; j < sortedOrders.size(); j++)
            {
                if (sortedOrders.get(i).getParentOrder().equals(sortedOrders.get(j).getParentOrder()))
                {
                    sortedOrders.remove(j);
                    j--;
                    continue;
                }
                if (format.parse(sortedOrders.get(i).getCreationDate()).before(format.parse(sortedOrders.get(j).getCreationDate())))
                {
                    OrderStatusCard temp = sortedOrders.get(i);
                    sortedOrders.set(i, sortedOrders.get(j));
                    sortedOrders.set(j, temp);
                }
            }
        }
        return sortedOrders;
    }
}
