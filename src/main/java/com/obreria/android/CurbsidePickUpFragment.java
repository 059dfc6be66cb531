/*
 * Runs a curbside pickup flow in a pager of CurbsideFlowFragment pages: begin, on the way, arrived
 * and complete, or a single page when pickup is closed or a call fails. onCreateView wires the
 * bottom button and page listener, then asks FlyBuyManager for the order. Its callback sets the
 * shared flags (closed, hasError, orderCancelled, orderCompleted) before building the adapter, and
 * the adapter reads those flags for its page count and pages. An observer on the order moves the
 * pager through updateTabSelected, and a completed order starts one coupon lookup guarded by
 * CouponStatus. Tap handlers send statuses to FlyBuyManager, record analytics through trackEvent,
 * and on failure turn the button into an exit action.
 */
package com.obreria.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.obreria.android.extensions.ContextExtensionsKt;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Fragment hosting the pager and the shared bottom button. Most state lives in fields so that tap
 * handlers, FlyBuy callbacks and the adapter can all read and change it.
 */
public class CurbsidePickUpFragment extends BaseFragment {

    /**
     * Swiping is turned off in onCreateView, so page changes come only from setCurrentItem in
     * updateTabSelected and the tab methods.
     */
    private WrapContentViewPager viewPager;
    private LoaderGif progressBar;
    /**
     * Null until initAdapter runs inside the fetchOrder callback. resetAdapter replaces it with a
     * new instance on a claim error.
     */
    CurbsideAdapter adapter;
    int black;
    private LinearLayout bottomButtonLayout;
    private FancyButton bottomButton;
    /**
     * Set by initAdapter from getChildFragmentManager. resetAdapter and CurbsideAdapter.clearAll
     * reuse it, so both need initAdapter to have run first.
     */
    FragmentManager fragmentManager;
    /**
     * Set when the fetch error text contains "closed". When true, getCount returns 1 and getItem
     * builds only the closed page, and this check comes before hasError.
     */
    private boolean closed = false;
    /**
     * Set by any FlyBuy error path. Read by getCount and getItem, so it only changes the pages
     * once a new adapter is built, either by resetAdapter or by the initAdapter call at the end of
     * the fetch callback.
     */
    private boolean hasError = false;
    private boolean locationEnabled = false;
    private boolean notificationEnabled = false;
    private CurbsideOrderInfo curbsideOrderInfo;
    private String errorMessage;
    /**
     * True when the fetched order's customer state is anything other than "created". Exposed
     * through isOrderPreviouslyStarted.
     */
    private boolean orderPreviouslyStarted = false;
    private boolean orderCompleted = false;
    private boolean orderCancelled = false;
    /**
     * Stays 0 until setRating is called. The close handler on page 3 sends a rating only when this
     * is above 0 or comments is non-empty.
     */
    private int rating = 0;
    private String comments = "";
    /**
     * Read by exitScreen. Passing false through setShowNavOnBack leaves MainActivity's navigation
     * bar hidden after leaving the screen.
     */
    private boolean showNavOnBack = true;
    private TextView iamHere;
    boolean prominentDisclosureViewed = false;
    /**
     * Filled from the fetched order's customer name. Passed with carName and carColor to
     * claimOrder. The car fields come from the page 0 step-one listener.
     */
    private String userName = null;
    private String carName = null;
    private String carColor = null;
    public NestedScrollView scrollView;
    /**
     * Scroll view height recorded at the first global layout. Later, smaller heights are treated
     * as the keyboard being open.
     */
    int originalScreenHeight = 0;
    boolean isKeyboardShowing = false;
    /**
     * Id of the fetched order. The status updates on pages 1 and 2 and the order observer use it.
     * It stays 0 if no order was returned.
     */
    private int flyBuyOrderId;
    /**
     * When true, each step button only advances the pager and skips FlyBuy calls. The fetch
     * callback also uses the first open order and drops any error.
     */
    boolean TESTING = false;
    /**
     * Shared by every debounced button listener. A tap within 1500 ms of the last accepted tap on
     * any of them is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Starts at INITIAL and becomes READING when a completed order first reaches
     * updateTabSelected. It becomes READED after the coupon lookup or dialog finishes, so the
     * lookup starts once even though updateTabSelected is re-entered.
     */
    private CouponStatus couponsStatus = CouponStatus.INITIAL;
    /**
     * Replaced with a new Handler each time page 0 is selected. nextTab clears any callbacks and
     * messages queued on it.
     */
    Handler advanceEnableLocationScreenHandler;

    /**
     * Starts an orders fetch as soon as the fragment is built. FlyBuyManager.getOpenOrders is read
     * later in the fetchOrder callback.
     */
    public CurbsidePickUpFragment() {
        FlyBuyManager.fetchOrders();
    }

    /**
     * exit curbside pickup screen
     */
    private void exitScreen() {
        Timber.d("FlyBuy exit screen");
        ContextExtensionsKt.runOnMainThread(this, activity -> {
            // The navigation bar hidden in setupToolBar is restored only for MainActivity and only
            // when showNavOnBack is still true.
            if (activity instanceof MainActivity && showNavOnBack)
                ((MainActivity) activity).showNavigationBar();
            if (activity instanceof WelcomeActivity)
                ToolBar.getInstance().hideToolbar();
            // Pops through the NavigationManager's fragment manager, not this fragment's own, so
            // this screen's back stack entry is removed.
            NavigationManager.getInstance().getFragmentManager().popBackStack();
            // Fetches orders again so later screens see the state changes made during this flow.
            FlyBuyManager.fetchOrders();

            return Unit.INSTANCE;
        });
    }

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().showTitleText(title);
        Drawable drawable = ContextCompat.getDrawable(
                getContext(),
                R.drawable.x_close_gray);

        ToolBar.getInstance().enableRightNavCustom(drawable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitScreen();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                exitScreen();
            }
        });

        ContextExtensionsKt.runOnMainThread(this, activity -> {
            if (activity instanceof MainActivity)
                ((MainActivity) activity).hideNavigationBar(true);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_curbside_pick_up,
                container, false);

        // The preference flag picks the title here and again when page 0 is selected. When it is
        // off, page 0 also shows the home fragment's tab view.
        if (PreferencesManager.getInstance().getBoolean("CURBSIDE_ON_OFF_FEATURE_FLAG", false)) {
            title = "Curbside Pickup";
        } else {
            title = "Select Pickup Type";
        }

        ToolBar.getInstance().showTitleText(title);

        // Stored but not read by any method in this class.
        black = ContextCompat.getColor(
                getContext(),
                R.color.primary);

        scrollView = view.findViewById(R.id.scrollView);
        viewPager = view.findViewById(R.id.viewPager);
        bottomButtonLayout = view.findViewById(R.id.bottomButtonLayout);
        bottomButton = view.findViewById(R.id.bottomButton);
        iamHere = view.findViewById(R.id.tv_iam_here);

        // The loader is shown until the first FlyBuy fetch answers. hideProgressBar and
        // showProgressBar check isShowing, so repeated calls do not stack or fail.
        progressBar = new LoaderGif(getContext());
        progressBar.show();

        bottomButton.setText("");

        // Inside the anonymous listeners below, "this" means the listener. This local keeps a
        // reference to the fragment for runOnMainThread.
        CurbsidePickUpFragment thisFragment = this;

        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Debounce example: a tap accepted at 10000 ms blocks a tap at 11200 ms (gap 1200
                // < 1500), while a tap at 11600 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (TESTING) {
                    nextTab();
                } else {
                    // Claims the order with the redemption code from curbsideOrderInfo, the
                    // customer name from the fetched order, and the car details from page 0. If
                    // curbsideOrderInfo is null, the call dereferences null.
                    FlyBuyManager.claimOrder(
                            curbsideOrderInfo.getFlyBuyRedemptionCode(),
                            userName,
                            carName,
                            carColor  ,
                            "curbside",
                            new FlyBuyManager.OnFlyBuyResponseListener() {
                                @Override
                                public void onFlyBuyResponse(Order order, SdkError error) {
                                    // Only an error changes state here. The error message is kept
                                    // so the error page built by resetAdapter can show it.
                                    if (error != null) {
                                        hasError = true;
                                        errorMessage = error.userError();
                                        Timber.e("FlyBuy error: %s", errorMessage);
                                    }

                                    ContextExtensionsKt.runOnMainThread(thisFragment, activity -> {
                                        if (hasError) {

                                            // Clearing the started flag stops a later fetch
                                            // callback from adopting the first open order as if
                                            // this claim had worked.
                                            PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                            bottomButton.setText("I Have My Order");
                                            // After an error the button only leaves the screen,
                                            // with the same 1500 ms debounce and an
                                            // i_have_my_order_tap event.
                                            bottomButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                                        return;
                                                    }
                                                    mLastClickTime = SystemClock.elapsedRealtime();
                                                    exitScreen();
                                                    trackEvent("i_have_my_order_tap", null);
                                                }
                                            });

                                            // Rebuilds the adapter after hasError was set, so
                                            // getCount returns 1 and the pager shows only the
                                            // error page.
                                            resetAdapter();
                                        } else {
                                            Timber.d("FlyBuy order started");
                                            // Recording a started order lets the next fetchOrder
                                            // callback use the first open order even if the lookup
                                            // by code fails.
                                            PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", true);
                                        }
                                        hideProgressBar();
                                        return Unit.INSTANCE;
                                    });
                                }
                            });

                    // Recorded on every accepted tap, whether or not the claim later fails.
                    trackEvent("on_my_way_tap", null);
                }

            }
        });

        // Location counts as enabled only when both fine and coarse permissions are granted. Page
        // 1 checks again because the grant can change after this point.
        locationEnabled = ActivityCompat.checkSelfPermission
                (getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Stored here but not read again in this class.
        notificationEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();

        // keep up to 4 pages loaded on each side of the current one
        viewPager.setOffscreenPageLimit(4);
        // user should not be able to change pager by swiping
        viewPager.setSwipeEnabled(false);
        // Passes false to the pager's tallest-page lookup.
        viewPager.setLookForTallestFirst(false);

        // The disclosure popup is shown on every entry until the preference is set. This fragment
        // never sets it.
        prominentDisclosureViewed = PreferencesManager.getInstance().getBoolean("PROMINENT_DISCLOSURE_VIEWED", false);

        if (!prominentDisclosureViewed)
            ViewFactory.showProminentPopUp(getContext());

        // Each page selection relabels the bottom button and installs a new click listener for
        // that step. The button is shared, so the listener from the previous page is always
        // replaced.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int pos, float offset, int offsetPixels) {
            }

            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        // Page 0 shows the home tab view only when the curbside feature flag is
                        // off. It also hides the bottom bar, leaving that step's controls to the
                        // page.
                        CurbsidePickUpHomeFragment.showTabView(!PreferencesManager.getInstance()
                                .getBoolean("CURBSIDE_ON_OFF_FEATURE_FLAG", false));
                        if (PreferencesManager.getInstance().getBoolean("CURBSIDE_ON_OFF_FEATURE_FLAG", false)) {
                            title = "Curbside Pickup";
                        } else {
                            title = "Select Pickup Type";
                        }
                        ToolBar.getInstance().showTitleText(title);
                        showBottomBar(false);
                        advanceEnableLocationScreenHandler = new Handler();
                        break;
                    case 1:
                        showBottomBar(true);
                        CurbsidePickUpHomeFragment.showTabView(false);
                        title = "Curbside Pickup";
                        ToolBar.getInstance().showTitleText(title);

                        locationEnabled = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                        if (locationEnabled) {
                            // With location granted, the bottom button is hidden and the
                            // underlined text link becomes the tap target instead.
                            bottomButton.setVisibility(View.GONE);
                            iamHere.setVisibility(View.VISIBLE);
                            iamHere.setPaintFlags(iamHere.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            iamHere.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TESTING) {
                                        nextTab();
                                    } else {
                                        // Sets the order to "waiting". On success nothing changes
                                        // here, and the page is moved by updateTabSelected through
                                        // the order observer.
                                        FlyBuyManager.updateOrderStatus(
                                                flyBuyOrderId,
                                                "waiting",
                                                new FlyBuyManager.OnFlyBuyResponseListener() {
                                                    @Override
                                                    public void onFlyBuyResponse(Order order, SdkError error) {
                                                        // Only the error path touches the UI. It clears the
                                                        // started flag and turns the still-hidden bottom
                                                        // button into an exit action.
                                                        if (error != null) {
                                                            hasError = true;
                                                            errorMessage = error.userError();
                                                            Timber.e("FlyBuy error: %s", errorMessage);

                                                            ContextExtensionsKt.runOnMainThread(thisFragment, activity -> {
                                                                PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                                                bottomButton.setText("I Have My Order");
                                                                bottomButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                                                            return;
                                                                        }
                                                                        mLastClickTime = SystemClock.elapsedRealtime();
                                                                        exitScreen();
                                                                        trackEvent("i_have_my_order_tap", null);
                                                                    }
                                                                });
                                                                hideProgressBar();
                                                                return Unit.INSTANCE;
                                                            });
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                    // Recorded on every tap of the text link, before the status
                                    // call answers.
                                    trackEvent("i_am_here_tap", null);
                                }
                            });
                        } else {
                            // Without location permission, the bottom button shows the "I'M HERE"
                            // label and sends the same "waiting" status as the text link.
                            showIamHereButton(true);
                            bottomButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                        return;
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime();
                                    if (TESTING) {
                                        nextTab();
                                    } else {
                                        FlyBuyManager.updateOrderStatus(
                                                flyBuyOrderId,
                                                "waiting",
                                                new FlyBuyManager.OnFlyBuyResponseListener() {
                                                    @Override
                                                    public void onFlyBuyResponse(Order order, SdkError error) {
                                                        // Handles errors the same way as the text link path.
                                                        // The bottom button is visible here, so the user
                                                        // sees the exit label right away.
                                                        if (error != null) {
                                                            hasError = true;
                                                            errorMessage = error.userError();
                                                            Timber.e("FlyBuy error: %s", errorMessage);

                                                            ContextExtensionsKt.runOnMainThread(thisFragment, activity -> {
                                                                PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                                                bottomButton.setText("I Have My Order");
                                                                bottomButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                                                            return;
                                                                        }
                                                                        mLastClickTime = SystemClock.elapsedRealtime();
                                                                        exitScreen();
                                                                        trackEvent("i_have_my_order_tap", null);
                                                                    }
                                                                });
                                                                hideProgressBar();
                                                                return Unit.INSTANCE;
                                                            });
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                    trackEvent("i_am_here_tap", null);
                                }
                            });
                        }
                        break;
                    // The arrived page marks the order "completed". It hides the text link and
                    // shows the bottom button, because page 1 may have hidden it.
                    case 2:
                        CurbsidePickUpHomeFragment.showTabView(false);
                        title = "Curbside Pickup";
                        ToolBar.getInstance().showTitleText(title);
                        bottomButton.setVisibility(View.VISIBLE);
                        iamHere.setVisibility(View.GONE);
                        bottomButton.setText("I Have My Order");
                        bottomButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();
                                if (TESTING) {
                                    nextTab();
                                } else {
                                    // On success the observer sees "completed" and
                                    // updateTabSelected moves to the last page. That also starts
                                    // the one-time coupon lookup.
                                    FlyBuyManager.updateOrderStatus(
                                            flyBuyOrderId,
                                            "completed",
                                            new FlyBuyManager.OnFlyBuyResponseListener() {
                                                @Override
                                                public void onFlyBuyResponse(Order order, SdkError error) {
                                                    // Unlike pages 0 and 1, this error path keeps the
                                                    // started flag and only turns the button into an
                                                    // exit action.
                                                    if (error != null) {
                                                        hasError = true;
                                                        errorMessage = error.userError();
                                                        Timber.e("FlyBuy error: %s", errorMessage);

                                                        ContextExtensionsKt.runOnMainThread(thisFragment, activity -> {
                                                            bottomButton.setText("I Have My Order");
                                                            bottomButton.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                                                        return;
                                                                    }
                                                                    mLastClickTime = SystemClock.elapsedRealtime();
                                                                    exitScreen();
                                                                    trackEvent("i_have_my_order_tap", null);
                                                                }
                                                            });
                                                            hideProgressBar();
                                                            return Unit.INSTANCE;
                                                        });
                                                    }
                                                }
                                            }
                                    );
                                }
                                // Recorded on every accepted tap, including in TESTING mode, where
                                // the status call is skipped.
                                trackEvent("i_have_my_order_tap", null);
                            }
                        });
                        break;
                    case 3:
                        title = "Curbside Pickup";
                        ToolBar.getInstance().showTitleText(title);
                        CurbsidePickUpHomeFragment.showTabView(false);
                        // A cancelled order gets an empty title and a "Close" button. A completed
                        // order also reads "Close", and any other order reads "Done".
                        if (isOrderCancelled()) {
                            showDoneButton(true);
                            title = "";
                            ToolBar.getInstance().showTitleText(title);
                        } else if (isOrderCompleted()) {
                            bottomButton.setText("Close");
                        } else {
                            bottomButton.setText("Done");
                        }
                        bottomButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();
                                // A survey is sent only if the page set a rating above 0 or
                                // non-empty comments. Either way, the tap then leaves the screen.
                                if (rating > 0 || comments.length() > 0) {
                                    // Uses the id of the order stored on curbsideOrderInfo by the
                                    // fetch callback, not flyBuyOrderId.
                                    FlyBuyManager.rateExperience(curbsideOrderInfo.getFlyBuyOrder().getId(), rating, comments);
                                    trackEvent("survey_submit", String.valueOf(rating));
                                }
                                exitScreen();
                            }
                        });
                        break;
                }
            }
        });


        // Detects the keyboard from the scroll view's height. For example, original 1800 px
        // shrinking to 1000 px hides the bottom bar, and returning to 1800 px shows it again 250
        // ms later.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass sets the reference height. If it runs while the keyboard
                // is already open, the smaller height becomes the baseline.
                if (originalScreenHeight == 0) originalScreenHeight = scrollView.getMeasuredHeight();

                if (scrollView.getMeasuredHeight() < originalScreenHeight) {
                    // keyboard is visible
                    if (!isKeyboardShowing) {
                        // isKeyboardShowing means each change acts once. Global layout callbacks
                        // fire on every layout pass, not only when the keyboard opens or closes.
                        isKeyboardShowing = true;
                        showBottomBar(false);
                    }
                } else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        // The delay puts off showing the bar until the layout has settled after
                        // the keyboard closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBottomBar(true);
                            }
                        }, 250);
                    }
                }
            }
        });
        // Looks up the order by redemption code, or by an empty string when no order info was set.
        // Every later step of the flow depends on this callback.
        FlyBuyManager.fetchOrder(
                curbsideOrderInfo != null ? curbsideOrderInfo.getFlyBuyRedemptionCode() : "",
                new FlyBuyManager.OnFlyBuyResponseListener() {
                    @Override
                    public void onFlyBuyResponse(Order order, SdkError sdkError) {
                        hideProgressBar();

                        if (TESTING) {
                            sdkError = null;
                            order = FlyBuyManager.getOpenOrders().size() > 0 ? FlyBuyManager.getOpenOrders().get(0) : null;
                        }

                        // A previously started order overrides the lookup result. The first open
                        // order is used and any lookup error is dropped.
                        if (PreferencesManager.getInstance().getBoolean("FLYBUY_ORDER_STARTED", false)
                                && FlyBuyManager.getOpenOrders().size() > 0){
                            order = FlyBuyManager.getOpenOrders().get(0);
                            sdkError = null;
                        }

                        // The cancelled and completed flags are set before the adapter is built,
                        // because getItem and the page 3 labels read them.
                        if (order != null && order.getState().equals("cancelled"))
                            orderCancelled = true;
                        if (order != null && !order.getCustomerState().equals("created")) {
                            orderPreviouslyStarted = true;
                            if (order.getCustomerState().equals("completed"))
                                orderCompleted = true;
                        }

                        // Copied into new locals because order and sdkError were reassigned above.
                        // The lambda below can only capture locals that are effectively final.
                        SdkError error = sdkError;
                        Order finalOrder = order;

                        ContextExtensionsKt.runOnMainThread(thisFragment, activity -> {
                            // Default label for a fresh order. The error branches below relabel
                            // the button.
                            bottomButton.setText("I'm On My Way");

                            if (error != null) {

                                // An error whose user text contains "closed" gets the closed page
                                // instead of the error page. The button becomes a lowercase
                                // "close" exit.
                                if (error.userError().contains("closed")) {
                                    bottomButton.setText("close");
                                    bottomButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                                return;
                                            }
                                            mLastClickTime = SystemClock.elapsedRealtime();
                                            exitScreen();

                                            Date d = new Date();
                                            // Uses a 12-hour clock with no AM/PM marker. A tap at
                                            // 14:05:09 records "02:05:09" as the event extra.
                                            DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
                                            String extra = dateFormat.format(d);
                                            trackEvent("pickup_currently_closed", extra);
                                        }
                                    });

                                    // Setting closed before initAdapter at the end of this lambda
                                    // makes the new adapter report one closed page.
                                    closed = true;
                                } else {
                                    hasError = true;
                                    errorMessage = error.userError();
                                    Timber.e("FlyBuy error: %s", errorMessage);

                                    // Resets the started flag so the next entry does not adopt an
                                    // open order after this error.
                                    PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                                    bottomButton.setText("I Have My Order");
                                    bottomButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                                                return;
                                            }
                                            mLastClickTime = SystemClock.elapsedRealtime();
                                            exitScreen();
                                            trackEvent("i_have_my_order_tap", null);
                                        }
                                    });

                                    hideProgressBar();
                                }

                            } else if (finalOrder != null) {


                                userName = finalOrder.getCustomer().getName();
                                flyBuyOrderId = finalOrder.getId();


                                try {
                                    // Watches the order tied to the view lifecycle, so updates
                                    // stop when the view is destroyed. Each change goes to
                                    // updateTabSelected, which moves the pager.
                                    FlyBuyManager.getOrder(flyBuyOrderId)
                                            .observe(getViewLifecycleOwner(), new Observer<Order>() {
                                                @Override
                                                public void onChanged(Order order) {
                                                    updateTabSelected(order);
                                                }
                                            });
                                } catch (Throwable e) {
                                    // Any exception, such as getViewLifecycleOwner throwing when
                                    // no view exists, is logged. Setup then continues without an
                                    // observer.
                                    Timber.e(e);
                                }
                            }

                            if (curbsideOrderInfo != null) {
                                // Storing the order here gives trackEvent its partner identifier
                                // and gives the rate handler on page 3 its order id.
                                curbsideOrderInfo.setFlyBuyOrder(finalOrder);
                            }

                            if (curbsideOrderInfo != null && curbsideOrderInfo.isFromLink() && AccountManager.getInstance().isSignedIn() && finalOrder != null) {

                                // For orders opened from a link with a signed-in user, the partner
                                // identifier and the account email are joined with "|". The result
                                // is encoded as the detail lookup key.
                                String base64Order = finalOrder.getPartnerIdentifier() + "|" + AccountManager.getInstance().getShopCustomer().getEmail();

                                // The flags keep the key on one line, drop trailing "=" padding,
                                // and use "-" and "_" in place of "+" and "/", so it fits in a
                                // URL.
                                String encode = android.util.Base64.encodeToString(base64Order.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING | android.util.Base64.URL_SAFE);

                                Call<OrderDetail> call = ObreriaRestClient.getService().getOrderDetail(encode);
                                call.enqueue(new Callback<OrderDetail>() {
                                    @Override
                                    public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                                        // Only the first shipment of a non-empty list is sent. The
                                        // adapter forwards it to every page it created.
                                        if (response.body() != null && response.body().getShipments() != null
                                                && !response.body().getShipments().isEmpty()) {
                                            adapter.updateShipment(response.body().getShipments().get(0));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<OrderDetail> call, Throwable t) {
                                        Timber.w(t);
                                    }
                                });
                            }
                            hideProgressBar();
                            // Builds the adapter last, after all flags are set, so its first page
                            // count and pages match the fetch result.
                            initAdapter();
                            return Unit.INSTANCE;
                        });
                    }
                });

        return view;
    }

    /**
     * Maps the order state to a pager position. A cancelled order goes to the last page, en_route
     * to 1, arrived or waiting to count-2, and completed to count-1. With four pages that is 3, 1,
     * 2 and 3.
     */
    void updateTabSelected(Order order) {
        if (order == null) return;

        Timber.d("FlyBuy order state is %s", order.getState());

        // Cancellation is checked before the customer state, so a cancelled order always lands on
        // the last page whatever its customer state.
        if (order.getState().equals("cancelled")) {
            if (adapter != null)
                viewPager.setCurrentItem(adapter.getCount() - 1);
            return;
        }

        String cstate = order.getCustomerState();

        Timber.d("FlyBuy customer state is %s", cstate);

        switch (cstate) {
            case "en_route":
                viewPager.setCurrentItem(1);
                break;
            case "arrived":
            case "waiting":
                viewPager.setCurrentItem(adapter.getCount() - 2);
                break;
            case "completed":
                viewPager.setCurrentItem(adapter.getCount() - 1); //show the rate screen
                // A completed order starts the coupon lookup only from INITIAL. callFlyBuyRewards
                // re-enters this method after setting READED, which then clears the started flag.
                // While READING, repeated calls only hide the loader.
                switch (couponsStatus) {
                    case INITIAL:
                        couponsStatus = CouponStatus.READING;
                        callFlyBuyRewards(order);
                        hideProgressBar();
                        return;
                    case READED:
                        PreferencesManager.getInstance().putBoolean("FLYBUY_ORDER_STARTED", false);
                        hideProgressBar();
                        return;
                    default:
                        hideProgressBar();
                        return;
                }
        }

        // Reached for customer states with no case above, such as "created", where the pager stays
        // where it is.
        hideProgressBar();
    }

    private void hideProgressBar() {

        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    private void showProgressBar() {
        if (progressBar != null && !progressBar.isShowing()) {
            progressBar.show();
        }
    }


    /**
     * Removes the pages the old adapter tracked, then attaches a new adapter, which reads the
     * current flags to pick its pages. Needs fragmentManager and adapter set by initAdapter.
     */
    private void resetAdapter() {
        adapter.clearAll();
        adapter = new CurbsideAdapter(fragmentManager, this);
        viewPager.setAdapter(adapter);
        viewPager.invalidate();
    }

    private void initAdapter() {

        // getChildFragmentManager needs the fragment attached, and the fetch callback can arrive
        // after it has left. In that case no adapter is built.
        if (isAdded()) {
            fragmentManager = getChildFragmentManager();
            adapter = new CurbsideAdapter(fragmentManager, this);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Advances one page, as goToNextTab does, and also clears pending work on the page 0 handler.
     */
    public void nextTab() {
        // ViewPager clamps the index, so calling this on the last page leaves the pager on the
        // last page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        if (advanceEnableLocationScreenHandler != null){
            advanceEnableLocationScreenHandler.removeCallbacksAndMessages(null);
        }
    }

    public void goToNextTab() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void goToPreviousTab() {
        // On page 0 the index clamps to 0, so the pager stays put.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public void enableBottomButton(boolean b) {
        bottomButton.setEnabled(b);
    }

    /**
     * Builds pages from the outer fragment's flags each time a position is requested. It is an
     * inner class so getItem can read closed, hasError and curbsideOrderInfo directly.
     */
    class CurbsideAdapter extends FragmentStatePagerAdapter {

        CurbsidePickUpFragment curbsidePickUpFragment;

        public CurbsideAdapter(FragmentManager fm, CurbsidePickUpFragment fragment) {
            super(fm);
            this.curbsidePickUpFragment = fragment;
        }

        /**
         * Holds only the pages built for positions 0 to 4. Closed, error and cancelled pages are
         * not added, so clearAll, clearFocus and updateShipment skip them.
         */
        private ArrayList<CurbsideFlowFragment> fragments = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {

            // The order of checks sets priority: closed, then hasError, then cancelled. Each
            // returns a single page whatever the position.
            if (closed) {
                CurbsideFlowFragment result = new CurbsideFlowFragment();
                result.setCurbsideOrderInfo(curbsideOrderInfo);
                result.setState(CurbsideFlowFragment.CurbsideState.STATE_CLOSED);
                result.setCurbsidePickUpFragment(curbsidePickUpFragment);
                return result;
            }

            // Building the error page also hides the tab view, blanks the title and hides the
            // bottom bar. The error page replaces the whole flow.
            if (hasError) {
                CurbsidePickUpHomeFragment.showTabView(false);
                title = "";
                ToolBar.getInstance().showTitleText(title);
                showBottomBar(false);

                CurbsideFlowFragment result = new CurbsideFlowFragment();
                result.setErrorMessage(errorMessage);
                result.setCurbsideOrderInfo(curbsideOrderInfo);
                result.setState(CurbsideFlowFragment.CurbsideState.STATE_ERROR);
                result.setCurbsidePickUpFragment(curbsidePickUpFragment);
                return result;
            }

            // A cancelled order gets the error-state page for every position, including any stored
            // errorMessage.
            if (isOrderCancelled()) {
                CurbsidePickUpHomeFragment.showTabView(false);
                CurbsideFlowFragment result = new CurbsideFlowFragment();
                result.setErrorMessage(errorMessage);
                result.setCurbsideOrderInfo(curbsideOrderInfo);
                result.setState(CurbsideFlowFragment.CurbsideState.STATE_ERROR);
                result.setCurbsidePickUpFragment(curbsidePickUpFragment);
                return result;
            }

            switch (position) {
                case 0:
                    CurbsideFlowFragment result = new CurbsideFlowFragment();
                    result.setState(CurbsideFlowFragment.CurbsideState.STATE_BEGIN);
                    result.setCurbsideOrderInfo(curbsideOrderInfo);
                    // The step-one listener saves the car name and color. The bottom button's
                    // claim sends them to FlyBuyManager.
                    result.setOnStepOneCompletedListener(new CurbsideFlowFragment.OnStepOneCompletedListener() {
                        @Override
                        public void onStepOneCompleted(String name, String color) {
                            carName = name;
                            carColor = color;
                        }
                    });
                    result.setCurbsidePickUpFragment(curbsidePickUpFragment);
                    fragments.add(result);
                    return result;
                case 1:
                    result = new CurbsideFlowFragment();
                    result.setCurbsideOrderInfo(curbsideOrderInfo);
                    result.setState(CurbsideFlowFragment.CurbsideState.STATE_ON_THE_WAY);
                    result.setCurbsidePickUpFragment(curbsidePickUpFragment);
                    fragments.add(result);
                    return result;
                case 2:
                    result = new CurbsideFlowFragment();
                    result.setCurbsideOrderInfo(curbsideOrderInfo);
                    result.setState(CurbsideFlowFragment.CurbsideState.STATE_ARRIVED);
                    result.setCurbsidePickUpFragment(curbsidePickUpFragment);
                    fragments.add(result);
                    return result;
                // Positions 3 and 4 both build the complete page.
                case 3:
                case 4:
                    result = new CurbsideFlowFragment();
                    result.setCurbsideOrderInfo(curbsideOrderInfo);
                    result.setState(CurbsideFlowFragment.CurbsideState.STATE_COMPLETE);
                    result.setCurbsidePickUpFragment(curbsidePickUpFragment);
                    fragments.add(result);
                    return result;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // One page while closed or after an error, otherwise four. updateTabSelected uses this
            // count for its count-1 and count-2 targets.
            if (closed || hasError)
                return 1;
            else
                return 4;
        }

        /**
         * Each tracked page is removed in its own transaction through the outer fragment's
         * manager. The list is then emptied so later calls start from nothing.
         */
        public void clearAll() {
            for (int i = 0; i < fragments.size(); i++) {
                fragmentManager.beginTransaction().remove(fragments.get(i)).commit();
            }
            fragments.clear();
        }

        public void clearFocus() {
            for (CurbsideFlowFragment fragment : fragments) {
                fragment.clearFocus();
            }
        }

        /**
         * Sends the shipment to every tracked page. Pages built after this call do not receive it.
         */
        public void updateShipment(OrderShipment shipment) {
            for (CurbsideFlowFragment fragment : fragments) {
                fragment.updateShipment(shipment);
            }
        }
    }

    /**
     * Showing the bar also clears focus on all tracked pages, which hides the keyboard's target
     * before the button returns. It dereferences the adapter, so it needs initAdapter first.
     */
    public void showBottomBar(boolean show) {
        if (show) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            adapter.clearFocus();
        } else
            bottomButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Acts only when true. Passing false leaves the layout and button as they are.
     */
    public void showIamHereButton(boolean b) {
        if (b) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText("I’M HERE");
        }
    }

    /**
     * Shows the layout and button with the "Close" label. The page 3 listener that follows decides
     * what a tap does.
     */
    public void showDoneButton(boolean show) {

        bottomButtonLayout.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setText("Close");
    }

    public int getScrollHeight() {
        // Returns 0 before the first layout pass has measured the scroll view.
        return scrollView.getMeasuredHeight();
    }

    public void setShowNavOnBack(boolean b) {
        this.showNavOnBack = b;
    }

    /**
     * Should be set before onCreateView runs. The fetch uses its redemption code, and an empty
     * string is sent when it is null.
     */
    public void setCurbsideOrderInfo(CurbsideOrderInfo curbsideOrderInfo) {
        this.curbsideOrderInfo = curbsideOrderInfo;
    }

    public void setRating(int i) {
        this.rating = i;
    }

    public void setComments(String s) {
        this.comments = s;
    }

    public boolean isOrderPreviouslyStarted() {
        return orderPreviouslyStarted;
    }

    public boolean isOrderCompleted() {
        return orderCompleted;
    }

    public boolean isOrderCancelled() {
        return orderCancelled;
    }

    /**
     * Builds analytics fields from the order info. With no info the ids stay "", the partner token
     * stays "" and the item count stays 0. Two products with ids A1 and B2 give numOfItems 2 and
     * productIds "A1,B2".
     */
    public void trackEvent(String type, String extra) {

        String flyBuyPartnerToken = "";
        String orderId = "";
        int numOfItems = 0;
        String productIds = "";
        if (curbsideOrderInfo != null) {
            orderId = curbsideOrderInfo.getOrderNumber();
            // The partner token is empty until the fetch callback stores a FlyBuy order on
            // curbsideOrderInfo.
            flyBuyPartnerToken = (curbsideOrderInfo.getFlyBuyOrder() != null) ? curbsideOrderInfo.getFlyBuyOrder().getPartnerIdentifier() : "";

            if (curbsideOrderInfo.getShipment() != null && curbsideOrderInfo.getShipment().getProductLineItems() != null) {
                numOfItems = curbsideOrderInfo.getShipment().getProductLineItems().size();
                ArrayList<String> list = new ArrayList<>();
                for (OrderProduct product : curbsideOrderInfo.getShipment().getProductLineItems())
                    list.add(product.getItemID());
                productIds = StringUtils.join(list.toArray(), ",");
            }
        }
        AnalyticsManager.getInstance().trackCurbsideEvent(type, extra, flyBuyPartnerToken, orderId, productIds, numOfItems);
    }

    /**
     * Method to call the FLYBUY rewards and show, if exists, the FLYBUY pop up
     *
     * @param flyBuyOrder :  Flybuy order object
     */
    public void callFlyBuyRewards(final Order flyBuyOrder) {

        // With the coupon feature off or no signed-in user, the status becomes READED and control
        // returns to updateTabSelected, which then clears the started flag.
        if (!FlyBuyOfferCoupon.loadCurbSideFlyBuyCoupon() || !AccountManager.getInstance().isSignedIn()) {
            couponsStatus = CouponStatus.READED;
            updateTabSelected(flyBuyOrder);
            return;
        }
        showProgressBar();
        ObreriaRestManager.getFlyBuyCoupons(new Callback<List<Coupon>>() {
            @Override
            public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
                // Every outcome marks the lookup READED before calling updateTabSelected again, so
                // the re-entry does not start another lookup.
                couponsStatus = CouponStatus.READED;
                if (response.isSuccessful() && (response.body() != null && response.body().size() > 0)) {

                    Coupon coupon = response.body().get(0);
                    // Only the first coupon is checked. One not yet started opens the dialog, and
                    // one already started saves its lock period end when it has one.
                    if (!FlyBuyOfferCoupon.flyBuyCouponAlreadyStarted(coupon.getStartedAt())) {
                        hideProgressBar();
                        showFlyBuyDialog(response.body().get(0), flyBuyOrder);
                    } else {
                        if (coupon.getLockPeriodEndsAt() != null) {
                            hideProgressBar();
                            FlyBuyOfferCoupon.saveCurbSideFlyBuyEndDate(coupon.getLockPeriodEndsAt());
                            updateTabSelected(flyBuyOrder);
                        } else {
                            hideProgressBar();
                            updateTabSelected(flyBuyOrder);
                        }
                    }
                } else {
                    hideProgressBar();
                    updateTabSelected(flyBuyOrder);
                }
            }

            @Override
            public void onFailure(Call<List<Coupon>> call, Throwable t) {
                couponsStatus = CouponStatus.READED;
                hideProgressBar();
                updateTabSelected(flyBuyOrder);
                Timber.w(t);
            }
        }, FlyBuyOfferCoupon.FlyBuyType.CURBSIDE_PICKUP.getType());
    }

    /**
     * Method to show the flybuy coupon dialog and handle the flybuy coupon options
     *
     * @param coupon            : Flybuy coupon object
     * @param childFlyBuyOrder: Flybuy order object
     */
    public void showFlyBuyDialog(Coupon coupon, final Order childFlyBuyOrder) {

        // Opens a coupon dialog whose two overrides both end by hiding the loader and calling
        // updateTabSelected with the same order.
        FlyBuyOfferCoupon flyBuyOfferCoupon = new FlyBuyOfferCoupon(requireContext(), coupon) {
            @Override
            public void updateCouponStatus(String id, long minutes) {
                showProgressBar();

                // Sends the status "select" with the given value divided by 1000 and truncated.
                // For example, 90000 becomes "90" and 1999 becomes "1".
                FlyBuyCouponStatus flyBuyCouponStatus = new FlyBuyCouponStatus("select", String.valueOf((int) ((minutes / 1000))));

                ObreriaRestClient.getService().updateFlyBuyCouponStatus(id, flyBuyCouponStatus).enqueue(new Callback<FlyBuyCouponStatusResponse>() {
                    @Override
                    public void onResponse(Call<FlyBuyCouponStatusResponse> call, Response<FlyBuyCouponStatusResponse> response) {
                        // On any response the lock period end is saved only when a body came back.
                        // A failure still marks the lookup READED and moves on.
                        couponsStatus = CouponStatus.READED;
                        if (response.body() != null) {
                            FlyBuyOfferCoupon.saveCurbSideFlyBuyEndDate(response.body().getLockPeriodEndsAt());
                        }
                        hideProgressBar();
                        updateTabSelected(childFlyBuyOrder);
                    }

                    @Override
                    public void onFailure(Call<FlyBuyCouponStatusResponse> call, Throwable t) {
                        couponsStatus = CouponStatus.READED;
                        hideProgressBar();
                        updateTabSelected(childFlyBuyOrder);
                        Timber.w(t);
                    }
                });
            }

            @Override
            public void reject() {
                hideProgressBar();
                updateTabSelected(childFlyBuyOrder);
            }
        };
        flyBuyOfferCoupon.dialog.show();
    }


    /**
     * Progress of the coupon lookup for a completed order: INITIAL before it starts, READING while
     * the request is out, READED once it has an answer or was skipped.
     */
    enum CouponStatus {
        INITIAL, READING, READED;
    }

}
