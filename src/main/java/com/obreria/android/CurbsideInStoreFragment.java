/*
 * Runs an in-store pickup flow for one order as a four-page ViewPager of CurbsideFlowFragment
 * pages that share one bottom button, whose label and click handler are replaced whenever a page
 * is selected. Creating the view calls FlyBuyManager.fetchOrder. Its callback sets the closed,
 * error and order-state flags, then builds the adapter, so the pages reflect those flags. It also
 * observes the order, so updateTabSelected moves the pager as the customer state changes. Button
 * taps send status updates and rebind the button only when they fail. A completed order may
 * trigger a coupon fetch and an offer dialog before the started-order preference is cleared.
 */
package com.obreria.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.custom.CurbsideFlowFragment;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.CurbsideOrderInfo;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.ObreriaRestManager;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.FlyBuyCouponStatus;
import com.obreria.android.rest.models.FlyBuyCouponStatusResponse;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderProduct;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.FlyBuyManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;
import com.radiusnetworks.flybuy.sdk.data.common.SdkError;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * setCurbsideOrderInfo should be called before the view is created, because onCreateView reads the
 * redemption code from it. Without it, the fetch is made with an empty code, the link and
 * analytics details are skipped, and the claim tap dereferences it.
 */
public class CurbsideInStoreFragment extends BaseFragment
{

    /**
     * Null until initAdapter runs on the main thread after the fetch callback, and replaced by
     * resetAdapter; the shipment update checks for null before using it.
     */
    CurbsideInStoreAdapter adapter;
    /**
     * The child fragment manager captured by initAdapter; resetAdapter passes it to the new
     * adapter and clearAll uses it to remove tracked pages.
     */
    FragmentManager fragmentManager;

    /**
     * Captured in onCreateView; every view change coming from a FlyBuy or REST callback is posted
     * to the main thread through it.
     */
    Activity activity;
    private LoaderGif progressBar;
    private CurbsideOrderInfo curbsideOrderInfo;
    /**
     * Set only when the fetch error text contains "closed"; the adapter then reports one page, and
     * that page is in the closed state.
     */
    private boolean closed = false;
    /**
     * Once true, getCount returns 1 and getItem returns the error page showing errorMessage;
     * nothing in this class sets it back to false.
     */
    private boolean hasError = false;
    /**
     * True only when both fine and coarse location are granted at view creation; page 1 then uses
     * the underlined text link instead of the bottom button.
     */
    private boolean locationEnabled = false;
    private boolean notificationEnabled = false;
    /**
     * The three order flags are derived in the fetch callback: cancelled from state "cancelled",
     * previously started when the customer state is anything but "created", and completed when
     * that state is "completed".
     */
    private boolean orderPreviouslyStarted = false;
    private boolean orderCompleted = false;
    private boolean orderCancelled = false;
    /**
     * The survey values arrive through setRating and setComments, and page 3's button submits them
     * only if rating is above 0 or comments is non-empty.
     */
    private int rating = 0;
    private String comments = "";
    /**
     * Shared by all debounced handlers: a tap less than 1500 ms after the last accepted one is
     * ignored. For example, taps at 10,000 and 11,200 ms are 1,200 ms apart, so the second tap is
     * dropped.
     */
    private long mLastClickTime = 0;
    /**
     * When false, exitScreen leaves MainActivity's navigation bar hidden after popping this
     * screen.
     */
    private boolean showNavOnBack = true;
    /**
     * Loaded from the PROMINENT_DISCLOSURE_VIEWED preference in onCreateView; the pop-up is shown
     * only while it is false.
     */
    boolean prominentDisclosureViewed = false;
    /**
     * The customer name from the fetched order, sent with the pickup claim; it stays null if the
     * fetch returned no order.
     */
    private String userName = null;
    /**
     * originalScreenHeight holds the scroll view's first measured height, and isKeyboardShowing
     * records whether a later layout came out shorter, so the bottom bar is toggled once per
     * change rather than on every layout pass.
     */
    int originalScreenHeight = 0;
    boolean isKeyboardShowing = false;
    /**
     * Recreated each time page 0 is selected; nextTab removes any callbacks queued on it.
     */
    Handler advanceEnableLocationScreenHandler;
    private String errorMessage;
    int black;
    /**
     * When true, taps advance the pager through nextTab instead of calling FlyBuyManager, and the
     * fetch result is replaced by the first open order.
     */
    boolean TESTING = false;
    /**
     * Guards the coupon step in updateTabSelected. INITIAL starts a fetch, READING ignores further
     * "completed" updates, and READED clears the started-order preference.
     */
    private CouponStatus couponsStatus = CouponStatus.INITIAL;

    enum CouponStatus {
        INITIAL,
        READING,
        READED
    }

    /**
     * Requests the FlyBuy order list as soon as the fragment is constructed; exitScreen requests
     * it again after leaving.
     */
    public CurbsideInStoreFragment()
    {
        FlyBuyManager.fetchOrders();
    }

    /**
     * Posted to the main thread. It restores MainActivity's navigation bar only when showNavOnBack
     * is set, hides the toolbar under WelcomeActivity, pops the top entry of NavigationManager's
     * back stack and refreshes the order list.
     */
    private void exitScreen()
    {
        Timber.d("FlyBuy exit screen");
        activity.runOnUiThread(()->
                {
                    if (activity instanceof MainActivity && showNavOnBack)
                    {
                        ((MainActivity) activity).showNavigationBar();
                    }

                    if (getActivity() instanceof WelcomeActivity)
                    {
                        ToolBar.getInstance().hideToolbar();
                    }
                    NavigationManager.getInstance().getFragmentManager().popBackStack();

                    FlyBuyManager.fetchOrders();
                });
    }

    private LinearLayout bottomButtonLayout;
    private FancyButton bottomButton;
    private TextView iamHere;
    private WrapContentViewPager viewPager;
    public NestedScrollView scrollView;

    /**
     * Hides the left navigation and shows a gray close icon on the right; the icon and the
     * hardware back button both go through exitScreen, so either way out restores navigation the
     * same way.
     */
    @Override
    public void setupToolBar()
    {
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().showTitleText(title);
        Drawable closeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.x_close_gray);
        ToolBar.getInstance().enableRightNavCustom(closeDrawable, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exitScreen();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered()
        {
            @Override
            public void onBack()
            {
                exitScreen();
            }
        });

        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).hideNavigationBar(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * The id of the fetched order, used by each status update and by the order observer; it keeps
     * its default of 0 when the fetch gives no order.
     */
    private int flyBuyOrderId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Everything except the adapter is wired here; the adapter waits for the fetch callback
        // because its page count and pages depend on that result.
        View view = inflater.inflate(R.layout.fragment_curbside_instore_pickup, container, false);
	    activity = getActivity();
        title = "Select Pickup Type";
        ToolBar.getInstance().showTitleText(title);

        black = ContextCompat.getColor(getContext(), R.color.primary);


        // hook up elements
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        viewPager = view.findViewById(R.id.viewPager);
        bottomButtonLayout = (LinearLayout) view.findViewById(R.id.bottomButtonLayout);
        bottomButton = (FancyButton) view.findViewById(R.id.bottomButton);
        iamHere = (TextView) view.findViewById(R.id.tv_iam_here);

        // The loader stays up until the fetch callback or updateTabSelected dismisses it.
        progressBar = new LoaderGif(getContext());
        progressBar.show();

        bottomButton.setText("");
        bottomButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Debounce: ignore taps within 1500 ms of the last accepted one, then record this
                // tap's time.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (TESTING)
                {
                    nextTab();
                    return;
                }
                // Claims the order with its redemption code, the name taken from the fetched order
                // and the pickup type; curbsideOrderInfo must be set by now.
                FlyBuyManager.claimInStoreOrder(curbsideOrderInfo.getFlyBuyRedemptionCode(), userName, "pickup", (response, error) ->
                {

                    // runOnUiThread below runs at once when already on the main thread and is
                    // queued otherwise, so the flags are set here and the view changes are posted.
                    if(error != null) {
                        hasError = true;
                        errorMessage = error.userError();
                        Timber.e("FlyBuy error: %s", errorMessage);
                    }
                    // This tests hasError rather than error, so a failure recorded earlier also
                    // takes this branch even if this claim succeeds.
                    if (hasError)
                    {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Clearing the started flag stops a later fetch callback from
                                // substituting the first open order, and the button turns into an
                                // exit that logs i_have_my_order_tap.
                                PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                bottomButton.setText("I Have My Order");
                                bottomButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                        {
                                            return;
                                        }
                                        mLastClickTime = SystemClock.elapsedRealtime();
                                        exitScreen();
                                        trackEvent("i_have_my_order_tap", null);
                                    }
                                });
                                hideProgressBar();
                                // With hasError now set, the rebuilt adapter reports one page, so
                                // the pager collapses to the single error page.
                                resetAdapter();
                            }
                        });
                    }
                    else
                    {
                        Timber.d("FlyBuy order started");
                        // Marks the claim as started; the next fetch callback reads this flag and
                        // takes the first open order in place of its own result.
                        PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", true);
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                hideProgressBar();
                            }
                        });
                    }
                });


                // Logged on every accepted tap, before the claim completes.
                trackEvent("on_my_way_tap", null);
            }
        });

        // Both fine and coarse permissions must be granted for page 1 to use the text link.
        locationEnabled = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        notificationEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();

        // With four pages and a limit of four, every page stays created, so the tracked fragments
        // keep receiving shipment and focus calls.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setSwipeEnabled(false);


        viewPager.setLookForTallestFirst(false);

        // Shows the disclosure pop-up each time this screen opens until the preference records
        // that it was viewed.
        prominentDisclosureViewed = PreferencesManager.getInstance().getBoolean("PROMINENT_DISCLOSURE_VIEWED", false);
        if (!prominentDisclosureViewed)
        {
            ViewFactory.showProminentPopUp(getContext());
        }

        // Each selection rewrites the toolbar title, the home tab view and the shared bottom
        // button, so the button's handler always matches the visible page. Moves driven by order
        // state reach here through setCurrentItem in updateTabSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {

                switch (position)
                {
                    case 0:
                    {
                        // shop details
                        title = "Select Pickup Type";
                        ToolBar.getInstance().showTitleText(title);
                        showBottomBar(false);

                        CurbsidePickUpHomeFragment.showTabView(true);

                        advanceEnableLocationScreenHandler = new Handler();
                        break;
                    }
                    // Page 1 shows the bottom bar, hides the home tabs and offers a way to report
                    // arrival.
                    case 1:
                    {
                        // on the way
                        showBottomBar(true);
                        CurbsidePickUpHomeFragment.showTabView(false);

                        // if allowed, "i am here" text button
                        title = "In-Store Pickup";
                        ToolBar.getInstance().showTitleText(title);

                        // With location granted, the bottom button is hidden and the underlined
                        // text link takes the arrival tap.
                        if (locationEnabled)
                        {
                            bottomButton.setVisibility(View.GONE);
                            iamHere.setVisibility(View.VISIBLE);
                            iamHere.setPaintFlags(iamHere.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                            // Sends customer state "waiting". On success nothing changes here; the
                            // move to page 2 comes when the observed order changes and
                            // updateTabSelected maps "waiting" to that page.
                            iamHere.setOnClickListener((clickedView) ->
                            {

                                if (TESTING)
                                {
                                    nextTab();
                                }
                                else
                                {
                                    FlyBuyManager.updateOrderStatus(flyBuyOrderId, "waiting", new FlyBuyManager.OnFlyBuyResponseListener()
                                    {
                                        @Override
                                        public void onFlyBuyResponse(Order response, SdkError error)
                                        {
                                            // Only failures are handled here: the started flag is
                                            // cleared and the button becomes a debounced exit,
                                            // while the pager stays where it is.
                                            if(error != null) {
                                                hasError = true;
                                                errorMessage = error.userError();
                                                Timber.e("FlyBuy error: %s", errorMessage);

                                                activity.runOnUiThread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                                        bottomButton.setText("I Have My Order");
                                                        bottomButton.setOnClickListener(new View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                                                {
                                                                    return;
                                                                }
                                                                mLastClickTime = SystemClock.elapsedRealtime();
                                                                exitScreen();
                                                                trackEvent("i_have_my_order_tap", null);
                                                            }
                                                        });
                                                        hideProgressBar();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                                trackEvent("i_am_here_tap", null);
                            });
                        }
                        else
                        {
                            // Without both location permissions, the bottom button labelled I’M
                            // HERE takes the arrival tap and sends the same "waiting" update.
                            showIamHereButton(true);
                            bottomButton.setOnClickListener((clickedView) ->
                            {

                                if (TESTING)
                                {
                                    nextTab();
                                }
                                else
                                {
                                    FlyBuyManager.updateOrderStatus(flyBuyOrderId, "waiting", new FlyBuyManager.OnFlyBuyResponseListener()
                                    {
                                        @Override
                                        public void onFlyBuyResponse(Order response, SdkError error)
                                        {
                                            // Same failure handling as the text link: clear the
                                            // started flag and turn the button into an exit.
                                            if(error != null) {
                                                hasError = true;
                                                errorMessage = error.userError();
                                                Timber.e("FlyBuy error: %s", errorMessage);

                                                activity.runOnUiThread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                                        bottomButton.setText("I Have My Order");
                                                        bottomButton.setOnClickListener(new View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                                                {
                                                                    return;
                                                                }
                                                                mLastClickTime = SystemClock.elapsedRealtime();
                                                                exitScreen();
                                                                trackEvent("i_have_my_order_tap", null);
                                                            }
                                                        });
                                                        hideProgressBar();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                                trackEvent("i_am_here_tap", null);
                            });
                        }
                        break;
                    }
                    // Page 2 reports pickup. Its button sends "completed", and on success the
                    // observer moves the pager to the last page.
                    case 2:
                    {
                        // arrived at location
                        // arrived button
                        CurbsidePickUpHomeFragment.showTabView(false);
                        title = "In-Store Pickup";
                        ToolBar.getInstance().showTitleText(title);
                        bottomButton.setVisibility(View.VISIBLE);
                        iamHere.setVisibility(View.GONE);

                        bottomButton.setText("I Have My Order");
                        bottomButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Debounced like the other bottom-button handlers.
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();

                                if (TESTING)
                                {
                                    nextTab();
                                }
                                else
                                {
                                    FlyBuyManager.updateOrderStatus(flyBuyOrderId, "completed", new FlyBuyManager.OnFlyBuyResponseListener()
                                    {
                                        @Override
                                        public void onFlyBuyResponse(Order response, SdkError error)
                                        {
                                            // On failure the button becomes an exit, and unlike
                                            // the earlier failure handlers the started flag is
                                            // left as it is.
                                            if(error != null) {
                                                hasError = true;
                                                errorMessage = error.userError();
                                                Timber.e("FlyBuy error: %s", errorMessage);

                                                activity.runOnUiThread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        bottomButton.setText("I Have My Order");
                                                        bottomButton.setOnClickListener(new View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                                                {
                                                                    return;
                                                                }
                                                                mLastClickTime = SystemClock.elapsedRealtime();
                                                                exitScreen();
                                                                trackEvent("i_have_my_order_tap", null);
                                                            }
                                                        });
                                                        hideProgressBar();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                                // Logged on each accepted tap, whatever the update's result.
                                trackEvent("i_have_my_order_tap", null);
                            }
                        });


                        break;
                    }

                    // Page 3 is the last page. Its title is cleared when the order was cancelled,
                    // and otherwise the button reads Close for a completed order and Done for an
                    // order that is not completed.
                    case 3:
                    {
                        // all done
                        title = "In-Store Pickup";
                        ToolBar.getInstance().showTitleText(title);

                        CurbsidePickUpHomeFragment.showTabView(false);

                        if (isOrderCancelled())
                        {
                            title = "";
                            ToolBar.getInstance().showTitleText(title);
                            showDoneButton(true);
                        }
                        else
                        {
                            if (isOrderCompleted())
                            {
                                bottomButton.setText("Close");
                            }
                            else
                            {
                                bottomButton.setText("Done");
                            }
                        }


                        bottomButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();

                                // The survey is submitted only when something was entered. For
                                // example, rating 0 with empty comments skips submission and just
                                // exits, while rating 4 submits and logs survey_submit with "4".
                                if (rating > 0 || comments.length() > 0)
                                {
                                    // Reads the id from the fetched order stored on
                                    // curbsideOrderInfo, so this path needs the fetch to have
                                    // returned an order.
                                    FlyBuyManager.rateExperience(curbsideOrderInfo.getFlyBuyOrder().getId(), rating, comments);
                                    trackEvent("survey_submit", String.valueOf(rating));

                                }
                                exitScreen();
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Detects the soft keyboard from layout height. If the first layout measures 1200 px, the
        // value is stored; a later 700 px means the keyboard is up, so the bar is hidden, and a
        // return to 1200 px shows it again.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                if (originalScreenHeight == 0)
                {
                    originalScreenHeight = scrollView.getMeasuredHeight();
                }

                if (scrollView.getMeasuredHeight() < originalScreenHeight)
                {
                    if (!isKeyboardShowing)
                    {
                        isKeyboardShowing = true;
                        showBottomBar(false);
                    }
                }
                else
                {
                    if (isKeyboardShowing)
                    {
                        isKeyboardShowing = false;
                        // The bar reappears 250 ms after the height is restored rather than on the
                        // same layout pass.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showBottomBar(true);
                            }
                        }, 250L);
                    }
                }
            }
        });

        // The fetch result decides the whole screen: which flags are set, whether the order is
        // observed, and what the adapter builds.
        FlyBuyManager.fetchOrder(curbsideOrderInfo != null ? curbsideOrderInfo.getFlyBuyRedemptionCode() : "", new FlyBuyManager.OnFlyBuyResponseListener() {
            @Override
            public void onFlyBuyResponse(Order response, SdkError error)
            {
                // Dismisses the loader at once and labels the button for page 0's claim, whose
                // handler was set in onCreateView.
                hideProgressBar();

                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        bottomButton.setText("I\'m On My Way");
                    }
                });
                // In testing mode, the result is replaced by the first open order, or by null when
                // there is none, and any error is dropped.
                if (TESTING)
                {
                    if (FlyBuyManager.getOpenOrders().size() > 0)
                    {
                        response = FlyBuyManager.getOpenOrders().get(0);
                    }
                    else
                    {
                        response = null;
                    }
                    error = null;
                }

                // After a claim marked the order as started, the first cached open order replaces
                // the result and the error is dropped, so the screen resumes from that order's
                // state.
                if (PreferencesManager.getInstance().getBoolean("FLYBUY_ORDER_STARTED", false) && FlyBuyManager.getOpenOrders().size() > 0)
                {

                    response = FlyBuyManager.getOpenOrders().get(0);
                    error = null;
                }

                // Derives the order flags. For example, customer state "en_route" marks the order
                // previously started but not completed, and state "cancelled" marks it cancelled.
                if(response != null) {
                    if (response.getState().equals("cancelled"))
                    {
                        orderCancelled = true;
                    }

                    if (!response.getCustomerState().equals("created"))
                    {
                        orderPreviouslyStarted = true;
                        if (response.getCustomerState().equals("completed"))
                        {
                            orderCompleted = true;
                        }
                    }
                }

                // This local shadows the field and is copied to it only in the closed branch; the
                // copy happens before initAdapter is posted below, so getCount sees it.
                boolean closed = false;
                if(error != null)
                {
                    // Closed is detected by a substring test on the error's user-facing text; any
                    // other error goes to the error page.
                    if (error.userError().contains("closed"))
                    {
                        closed = true;
                    }
                    if (closed)
                    {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                bottomButton.setText("close");
                                bottomButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                        {
                                            return;
                                        }
                                        mLastClickTime = SystemClock.elapsedRealtime();
                                        exitScreen();
                                        // Logs the tap time in hh:mm:ss, a 12-hour clock with no
                                        // AM/PM, so 14:05:09 is sent as "02:05:09".
                                        Date date = new Date();
                                        String dateString = (new SimpleDateFormat("hh:mm:ss")).format(date);
                                        trackEvent("pickup_currently_closed", dateString);
                                    }
                                });
                            }
                        });

                        CurbsideInStoreFragment.this.closed = closed;
                    }
                    else
                    {
                        // Any other error marks the screen as errored, which collapses the pager
                        // to the error page when initAdapter runs, and turns the button into an
                        // exit.
                        hasError = true;
                        errorMessage = error.userError();
                        Timber.e("FlyBuy error: %s", errorMessage);

                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                bottomButton.setText("I Have My Order");
                                bottomButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L)
                                        {
                                            return;
                                        }
                                        mLastClickTime = SystemClock.elapsedRealtime();
                                        exitScreen();
                                        trackEvent("i_have_my_order_tap", null);
                                    }
                                });
                                hideProgressBar();

                            }
                        });
                    }
                }
                else if(response != null) {
                    userName = response.getCustomer().getName();
                    flyBuyOrderId = response.getId();

                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // The observer is tied to the view's lifecycle, so it stops when
                                // the view is destroyed; each change goes through
                                // updateTabSelected.
                                FlyBuyManager.getOrder(flyBuyOrderId).observe(getViewLifecycleOwner(), new Observer<Order>()
                                    {
                                        @Override
                                        public void onChanged(Order order)
                                        {
                                            updateTabSelected(order);
                                        }
                                    });
                            }

                            catch (NullPointerException | IllegalStateException e)
                            {
                                Timber.e(e);
                            }
                        }
                    });
                }

                // Stores the result, which can be null, so that trackEvent and the survey submit
                // can read the partner identifier and the id.
                if (curbsideOrderInfo != null) {
                    curbsideOrderInfo.setFlyBuyOrder(response);
                }

                // For orders opened from a link by a signed-in user, the full order detail is
                // fetched as well, to supply shipment data.
                if (curbsideOrderInfo != null && curbsideOrderInfo.isFromLink())
                {
                    // from link and they are signed in
                    if (AccountManager.getInstance().isSignedIn() && response != null)
                    {
                        // The lookup key is the partner identifier and the account email joined by
                        // a bar, e.g. "X|Y", encoded as URL-safe Base64 without padding or line
                        // breaks.
                        String id = response.getPartnerIdentifier() + "|" + AccountManager.getInstance().getShopCustomer().getEmail();
                        String encodedId = Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        ObreriaRestClient.getService().getOrderDetail(encodedId).enqueue(new Callback<OrderDetail>()
                        {
                            @Override
                            public void onResponse(@NonNull Call<OrderDetail> call, @NonNull Response<OrderDetail> response)
                            {
                                // Only the first shipment is used. If the adapter has not been
                                // built yet, the update is skipped and the pages never receive it.
                                if (adapter != null && response.body() != null && response.body().getShipments() != null && !response.body().getShipments().isEmpty())
                                {
                                    adapter.updateShipment(response.body().getShipments().get(0));
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<OrderDetail> call, @NonNull Throwable t)
                            {
                                Timber.w(t);
                            }
                        });
                    }
                }

                // The adapter is built last, on the main thread, after every flag above is set, so
                // getCount and getItem reflect closed, error and cancelled states.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgressBar();
                        initAdapter();

                    }
                });

            }
        });


        return view;
    }

    /**
     * Maps the observed order to a page. A cancelled order goes to the last page; otherwise, with
     * four pages, "en_route" gives index 1, "waiting" or "arrived" gives 2, and "completed" gives
     * 3. Other states leave the page unchanged and only dismiss the loader.
     */
    void updateTabSelected(Order order)
    {
        if (order == null)
        {
            return;
        }
        Timber.d("FlyBuy order state is %s", order.getState());

        // Cancellation is checked before the customer state, so a cancelled order never lands on
        // an in-progress page.
        if (order.getState().equals("cancelled"))
        {
            if (adapter != null)
            {
                viewPager.setCurrentItem(adapter.getCount() - 1);
            }
            return;
        }

        Timber.d("FlyBuy customer state is %s", order.getCustomerState());

        switch (order.getCustomerState())
        {
            case "en_route":
                viewPager.setCurrentItem(1);
                break;
            case "waiting":
            case "arrived":
                // The index is taken from the page count: 4 − 2 = 2, the arrival page.
                viewPager.setCurrentItem(adapter.getCount() - 2);
                break;
            case "completed":
                viewPager.setCurrentItem(adapter.getCount() - 1);

                // The first "completed" update moves INITIAL to READING and starts
                // callFlyBuyRewards. Those callbacks set READED and call back here, which clears
                // the started flag, while "completed" updates during READING only dismiss the
                // loader.
                switch (couponsStatus) {
                    case INITIAL:
                        couponsStatus = CouponStatus.READING;
                        callFlyBuyRewards(order);
                        hideProgressBar();
                    break;
                    case READED:
                        PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                        hideProgressBar();
                    break;
                    default:
                        hideProgressBar();
                    break;
                }
                // Returns early because every coupon branch has already dismissed the loader.
                return;
            default:
                break;
        }

        hideProgressBar();
    }

    /**
     * Checks isShowing so that repeated calls from several callbacks do not dismiss the loader
     * twice.
     */
    private void hideProgressBar()
    {
        if (progressBar != null && progressBar.isShowing())
            progressBar.dismiss();
    }

    /**
     * Shows the loader only if it is not already visible, so a second call during a running
     * request does nothing.
     */
    private void showProgressBar()
    {
        if (progressBar != null && !progressBar.isShowing())
            progressBar.show();
    }

    /**
     * Removes the tracked pages, then installs a fresh adapter on the same child fragment manager
     * so getCount is read again. It needs initAdapter to have run first, since it uses adapter and
     * fragmentManager.
     */
    private void resetAdapter()
    {
        adapter.clearAll();
        adapter = new CurbsideInStoreFragment.CurbsideInStoreAdapter(fragmentManager, this);
        viewPager.setAdapter(adapter);
        viewPager.invalidate();
    }


    /**
     * getChildFragmentManager throws IllegalStateException when the fragment is not attached, so
     * the adapter is built only while the fragment is added.
     */
    private void initAdapter()
    {
        if (CurbsideInStoreFragment.this.isAdded())
        {
            fragmentManager = CurbsideInStoreFragment.this.getChildFragmentManager();
            adapter = new CurbsideInStoreFragment.CurbsideInStoreAdapter(fragmentManager, this);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Advances one page and cancels anything queued on page 0's handler; ViewPager clamps the
     * index to the adapter's range.
     */
    public void nextTab()
    {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        if (advanceEnableLocationScreenHandler != null)
        {
            advanceEnableLocationScreenHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Advances one page without touching the page-0 handler; ViewPager clamps the index to the
     * adapter's range.
     */
    public void goToNextTab()
    {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * Goes back one page; an index below 0 is clamped to the first page.
     */
    public void goToPreviousTab()
    {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public void enableBottomButton(boolean enable)
    {
        bottomButton.setEnabled(enable);
    }

    /**
     * Showing the bar also clears focus in every tracked page, so the adapter must exist when this
     * is called with true.
     */
    public void showBottomBar(boolean show)
    {
        if (show)
        {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            adapter.clearFocus();

        }
        else
        {
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the bar and the button visible and labels it Close; page 3 then sets the button's
     * click handler.
     */
    public void showDoneButton(boolean show)
    {

        bottomButtonLayout.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setText("Close");
    }

    /**
     * Acts only for true; false leaves the bar and button unchanged.
     */
    public void showIamHereButton(boolean show)
    {
        if (show)
        {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText("I’M HERE");
        }
    }


    public int getScrollHeight()
    {
        return scrollView.getMeasuredHeight();
    }

    /**
     * Builds the pager's pages. The closed, error and cancelled flags override the position, and
     * the position-based pages are recorded so they can be focused, updated or removed together.
     */
    class CurbsideInStoreAdapter extends FragmentStatePagerAdapter
    {
        CurbsideInStoreFragment curbsideInStoreFragment;
        /**
         * Holds only the position-based pages; the closed and error pages are not recorded, so
         * clearAll, clearFocus and updateShipment skip them.
         */
        private ArrayList<CurbsideFlowFragment> fragments = new ArrayList<>();

        public CurbsideInStoreAdapter(@NonNull FragmentManager fm, CurbsideInStoreFragment fragment)
        {
            super(fm);
            this.curbsideInStoreFragment = fragment;
        }

        /**
         * The checks run in order: closed, then error, then cancelled, and only after that the
         * page position.
         */
        @NonNull
        @Override
        public Fragment getItem(int position)
        {
            if (closed)
            {
                CurbsideFlowFragment instoreStartFragment = new CurbsideFlowFragment();
                instoreStartFragment.setCurbsideOrderInfo(CurbsideInStoreFragment.this.curbsideOrderInfo);
                instoreStartFragment.setState(CurbsideFlowFragment.CurbsideState.STATE_CLOSED);
                instoreStartFragment.setCurbsideInStoreFragment(this.curbsideInStoreFragment);
                return instoreStartFragment;
            }
            // Creating the error page also clears the title and hides the bottom bar and home
            // tabs, as a side effect of the pager asking for the page.
            if (hasError)
            {
                CurbsidePickUpHomeFragment.showTabView(false);
                title = "";
                ToolBar.getInstance().showTitleText(title);

                showBottomBar(false);
                CurbsideFlowFragment errorFragment = new CurbsideFlowFragment();
                errorFragment.setErrorMessage(errorMessage);
                errorFragment.setCurbsideOrderInfo(CurbsideInStoreFragment.this.curbsideOrderInfo);
                errorFragment.setState(CurbsideFlowFragment.CurbsideState.STATE_ERROR);
                errorFragment.setCurbsideInStoreFragment(this.curbsideInStoreFragment);
                return errorFragment;
            }
            // A cancelled order gets the error-state page at every position while the count stays
            // 4, which is why updateTabSelected sends cancelled orders to the last page.
            if (isOrderCancelled())
            {
                CurbsidePickUpHomeFragment.showTabView(false);
                CurbsideFlowFragment errorFragment = new CurbsideFlowFragment();
                errorFragment.setErrorMessage(errorMessage);
                errorFragment.setCurbsideOrderInfo(CurbsideInStoreFragment.this.curbsideOrderInfo);
                errorFragment.setState(CurbsideFlowFragment.CurbsideState.STATE_ERROR);
                errorFragment.setCurbsideInStoreFragment(this.curbsideInStoreFragment);
                return errorFragment;
            }

            // Pages by position: 0 begin, 1 on the way, 2 arrived, 3 complete. Each page gets the
            // order info and a reference back to this fragment.
            switch (position)
            {
                case 0:
                {
                    CurbsideFlowFragment instoreStartFragment = new CurbsideFlowFragment();
                    instoreStartFragment.setState(CurbsideFlowFragment.CurbsideState.STATE_IN_STORE_BEGIN);
                    instoreStartFragment.setCurbsideOrderInfo(CurbsideInStoreFragment.this.curbsideOrderInfo);
                    instoreStartFragment.setCurbsideInStoreFragment(this.curbsideInStoreFragment);
                    fragments.add(instoreStartFragment);
                    return instoreStartFragment;

                }
                case 1:
                {
                    CurbsideFlowFragment instoreDriveFragment = new CurbsideFlowFragment();
                    instoreDriveFragment.setCurbsideOrderInfo(CurbsideInStoreFragment.this.curbsideOrderInfo);
                    instoreDriveFragment.setState(CurbsideFlowFragment.CurbsideState.STATE_IN_STORE_ON_THE_WAY);
                    instoreDriveFragment.setCurbsideInStoreFragment(this.curbsideInStoreFragment);
                    fragments.add(instoreDriveFragment);
                    return instoreDriveFragment;
                }
                case 2:
                {
                    CurbsideFlowFragment instoreDoneFragment = new CurbsideFlowFragment();
                    instoreDoneFragment.setCurbsideOrderInfo(CurbsideInStoreFragment.this.curbsideOrderInfo);
                    instoreDoneFragment.setState(CurbsideFlowFragment.CurbsideState.STATE_IN_STORE_ARRIVED);
                    instoreDoneFragment.setCurbsideInStoreFragment(this.curbsideInStoreFragment);
                    fragments.add(instoreDoneFragment);
                    return instoreDoneFragment;
                }
                case 3:
                case 4:
                {
                    CurbsideFlowFragment instoreCompleteFragment = new CurbsideFlowFragment();
                    instoreCompleteFragment.setCurbsideOrderInfo(CurbsideInStoreFragment.this.curbsideOrderInfo);
                    instoreCompleteFragment.setState(CurbsideFlowFragment.CurbsideState.STATE_IN_STORE_COMPLETE);
                    instoreCompleteFragment.setCurbsideInStoreFragment(this.curbsideInStoreFragment);
                    fragments.add(instoreCompleteFragment);
                    return instoreCompleteFragment;
                }
            }

            return null;
        }

        /**
         * One page while closed or in error; otherwise the four-step flow.
         */
        @Override
        public int getCount()
        {
            if (closed || hasError)
            {
                return 1;
            }
            else
            {
                return 4;
            }
        }

        /**
         * Each tracked page is removed in its own committed transaction, and the list is then
         * emptied.
         */
        public void clearAll()
        {
            for (int i = 0; i < fragments.size(); i++)
            {
                fragmentManager.beginTransaction().remove(fragments.get(i)).commit();
            }
            fragments.clear();
        }

        /**
         * Called when the bottom bar reappears, so that no page keeps input focus.
         */
        public void clearFocus()
        {
            for (CurbsideFlowFragment fragment : fragments)
            {
                fragment.clearFocus();
            }
        }

        /**
         * Passes the same shipment to each tracked page.
         */
        public void updateShipment(OrderShipment shipment)
        {
            for (CurbsideFlowFragment fragment : fragments)
            {
                fragment.updateShipment(shipment);
            }
        }
    }

    public void setShowNavOnBack(boolean showNavOnBack)
    {
        this.showNavOnBack = showNavOnBack;
    }

    public void setCurbsideOrderInfo(CurbsideOrderInfo curbsideOrderInfo)
    {
        this.curbsideOrderInfo = curbsideOrderInfo;
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public boolean isOrderPreviouslyStarted()
    {
        return orderPreviouslyStarted;
    }

    public boolean isOrderCompleted()
    {
        return orderCompleted;
    }

    public boolean isOrderCancelled()
    {
        return orderCancelled;
    }

    /**
     * Gathers the order number, the partner identifier and the item IDs (joined by StringUtils
     * with a comma) from curbsideOrderInfo. Without order info, empty strings and 0 items are
     * sent, and the partner identifier is empty until the fetch stores an order.
     */
    public void trackEvent(String eventName, String eventValue)
    {
        String orderNumber = "";
        String vendorID = "";
        String items = "";
        int numberItems = 0;
        if (curbsideOrderInfo != null)
        {

            orderNumber = curbsideOrderInfo.getOrderNumber();
            vendorID = curbsideOrderInfo.getFlyBuyOrder() != null ? curbsideOrderInfo.getFlyBuyOrder().getPartnerIdentifier() : "";

            if (curbsideOrderInfo.getShipment() != null && curbsideOrderInfo.getShipment().getProductLineItems() != null)
            {
                // The count is the number of line items on the shipment, e.g. 3 for three line
                // items, whether or not their IDs repeat.
                numberItems = curbsideOrderInfo.getShipment().getProductLineItems().size();
                ArrayList<String> ids = new ArrayList<>();
                for (OrderProduct product : curbsideOrderInfo.getShipment().getProductLineItems())
                {
                    ids.add(product.getItemID());
                }
                items = StringUtils.join(ids.toArray(), ",");
            }
        }

        AnalyticsManager.getInstance().trackCurbsideEvent(eventName, eventValue, vendorID, orderNumber, items, numberItems);
    }

    /**
     * Runs once per screen, from the first "completed" update, and always ends by setting READED
     * and calling updateTabSelected again, either directly or after the coupon request or the
     * dialog.
     */
    public void callFlyBuyRewards(Order order) {
        // The coupon request is made only when in-store coupon loading is on and the user is
        // signed in; otherwise the flow marks READED and re-evaluates at once.
        if (FlyBuyOfferCoupon.loadInStoreFlyBuyCoupon() && AccountManager.getInstance().isSignedIn()) {
            showProgressBar();
            ObreriaRestManager.getFlyBuyCoupons(new Callback<List<Coupon>>() {
                @Override
                public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
                    // Set to READED before any branch, so that the re-entrant updateTabSelected
                    // clears the started flag instead of fetching again.
                    couponsStatus = CouponStatus.READED;
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        Coupon coupon = response.body().get(0);
                        // Only the first coupon is considered. If it has not started, the offer
                        // dialog is shown; if it has started with a lock end date, that date is
                        // saved first; either way the page is re-evaluated.
                        if (!FlyBuyOfferCoupon.flyBuyCouponAlreadyStarted(coupon.getStartedAt())) {
                            hideProgressBar();
                            showFlyBuyDialog(response.body().get(0), order);
                        } else if (coupon.getLockPeriodEndsAt() != null) {
                            hideProgressBar();
                            FlyBuyOfferCoupon.saveInStoreFlyBuyEndDate(coupon.getLockPeriodEndsAt());
                            updateTabSelected(order);
                        } else {
                            hideProgressBar();
                            updateTabSelected(order);
                        }
                    } else {
                        hideProgressBar();
                        updateTabSelected(order);
                    }

                }

                @Override
                public void onFailure(Call<List<Coupon>> call, Throwable t) {
                    // A failed request counts as read too, so the flow finishes without a coupon.
                    couponsStatus = CouponStatus.READED;
                    hideProgressBar();
                    updateTabSelected(order);
                    Timber.w(t);
                }
            }, FlyBuyOfferCoupon.FlyBuyType.IN_STORE.getType());
        } else {
            couponsStatus = CouponStatus.READED;
            updateTabSelected(order);
        }
    }

    /**
     * Shows the offer dialog with two outcomes, and both end in updateTabSelected with the status
     * already READED.
     */
    public void showFlyBuyDialog(Coupon coupon, Order order) {
        FlyBuyOfferCoupon flyBuyOfferCoupon = new FlyBuyOfferCoupon(requireContext(), coupon) {
            @Override
            public void updateCouponStatus(String id, long timeSelection) {
                showProgressBar();
                // The selection is sent as whole seconds: timeSelection 90,500 becomes "90", since
                // the division truncates.
                FlyBuyCouponStatus flyBuyCouponStatus = new FlyBuyCouponStatus("select", String.valueOf((int) (timeSelection/1000)));
                ObreriaRestClient.getService().updateFlyBuyCouponStatus(id, flyBuyCouponStatus).enqueue(new Callback<FlyBuyCouponStatusResponse>() {
                    @Override
                    public void onResponse(Call<FlyBuyCouponStatusResponse> call, Response<FlyBuyCouponStatusResponse> response) {
                        // Saves the lock end date from the response when one arrives, then returns
                        // to the normal page flow.
                        couponsStatus = CouponStatus.READED;
                        if (response.body() != null) {
                            FlyBuyOfferCoupon.saveInStoreFlyBuyEndDate(response.body().getLockPeriodEndsAt());
                        }
                        hideProgressBar();
                        updateTabSelected(order);
                    }

                    @Override
                    public void onFailure(Call<FlyBuyCouponStatusResponse> call, Throwable t) {
                        // On failure, nothing is saved and the flow still continues.
                        couponsStatus = CouponStatus.READED;
                        hideProgressBar();
                        updateTabSelected(order);
                        Timber.w(t);
                    }
                });
            }

            // Declining the offer skips the status update and continues the page flow.
            @Override
            public void reject() {
                hideProgressBar();
                updateTabSelected(order);
            }
        };

        flyBuyOfferCoupon.dialog.show();
    }
}
