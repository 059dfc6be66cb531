/*
 * Hosts the app's single-activity shell: a toolbar, a content frame that NavigationManager fills
 * with fragments, a bottom navigation bar and an order status tray. onCreate sets up the app-wide
 * singleton managers first, then routes the launch intent through handleNotification,
 * handleAppLink and handleLink. handleLink reduces every link to a first path segment and uses it
 * to pick which tab to select or which fragment to push. In onStart, the Branch referral callback
 * decides between showing the main layout and handing over to WelcomeActivity, and it parks
 * first-launch links and curbside codes in preferences for later replay. Several pieces of state
 * are shared across callbacks: the selected tab, the keyboard and navigation-bar visibility flags,
 * the permission flags, and whether the activity is running. Because handleLink depends on the
 * managers and the navigation view, it must not run before onCreate has initialized them.
 */
package com.obreria.android;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.obreria.android.analytics.CordialAnalytics;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.OnKeyboardVisibilityChangedListener;
import com.obreria.android.custom.OrderStatusTray;
import com.obreria.android.custom.PickYourDealCouponAdapter;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.CurbsideOrderInfo;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.local.models.SearchRequest;
import com.obreria.android.rest.ConstructorIORestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.SplunkRestManager;
import com.obreria.android.rest.models.AdCover;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.Listing;
import com.obreria.android.rest.models.Message;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.PickYourDealModel;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.ConstructorEvents;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FlyBuyManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.NotificationsManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.OrderStatusManager;
import com.obreria.android.utilities.PlayServicesUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.RadarManager;
import com.obreria.android.utilities.SmilesManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ThemeFactory;
import com.obreria.android.utilities.VersionManager;
import com.obreria.android.utilities.ViewFactory;
import com.quantummetric.instrument.QuantumMetric;
import com.quantummetric.instrument.SessionCookieOnChangeListener;
import com.radiusnetworks.flybuy.sdk.FlyBuyCore;
import com.radiusnetworks.flybuy.sdk.pickup.PickupManager;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.radar.sdk.Radar;
import io.radar.sdk.RadarTrackingOptions;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The fields below are shared between lifecycle callbacks, the Branch callback, broadcast
 * receivers and handleLink, so changing one affects several entry points.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Valid values of screenName that checkScreens acts on. GO_WELCOME_ACTIVITY is also used as an
     * intent extra key, both on its own and with "Login" appended.
     */
    public static final String GO_MAIN_ACTIVITY = "MainActivity";
    public static final String GO_WELCOME_ACTIVITY = "WelcomeActivity";
    /**
     * Broadcast action that accountReceiver listens for. Any received action other than USER_LOGIN
     * is shown as an in-app alert dialog.
     */
    public static final String FOREGROUND_NOTIFICATION = "FOREGROUND_NOTIFICATION";
    /**
     * Static so other code can read it without an activity reference. loadGuestUserId restores it
     * from shared preferences, and checkLocation uses it as the Radar user id when no signed-in
     * user id exists.
     */
    public static String guestUserId;

    BottomNavigationView bottomNavigationView;
    FrameLayout contentLayout;
    /**
     * Boxed flags, first filled from the current grants in onCreate, then updated by the askFor
     * methods and onRequestPermissionsResult. On Android 13 and later, the read flag follows
     * READ_MEDIA_IMAGES and the write flag follows READ_MEDIA_VIDEO.
     */
    public Boolean permissionCamera = false, permissionReadExternal = false, permissionWriteExternal = false, permissionReadImages = false, permissionReadVideos = false;
    /**
     * Static handle assigned at the end of onCreate; it stays null until the first activity has
     * been created.
     */
    public static Vibrator vibe;
    /**
     * True from onSaveInstanceState until the next onResume or onNewIntent. The onCreate and
     * onRestoreInstanceState parameters shadow this field inside those methods.
     */
    public boolean savedInstanceState = false;
    /**
     * Cleared in onPause and set in onResume. It stops the disclosure pop-up and the automatic
     * deal dialog from opening while the activity is not in the foreground.
     */
    private boolean mActivityIsRunning = true;
    FrameLayout frameToolBar;
    /**
     * Changed only by the global layout listener, so the bar is hidden or reshown on keyboard
     * transitions, not on every layout pass.
     */
    boolean isKeyboardShowing = false;
    /**
     * shouldShowNav records whether a screen wants the bottom bar visible, so closing the keyboard
     * does not bring back a bar a screen hid. showNavBarOnBack stops onWindowFocusChanged from
     * reshowing the bar.
     */
    boolean shouldShowNav = true, showNavBarOnBack = false;
    /**
     * Id of the tab whose content is on screen. The tab listener compares against it to ignore
     * reselection, and handleLink uses it to choose between reopening a section directly and
     * clicking its tab.
     */
    int lastNavigationBarItem = R.id.action_home;
    /**
     * Last known device location found by checkLocation; null until a provider returns one, and
     * exposed through getLocation.
     */
    Location location = null;
    /**
     * Registered through LocalBroadcastManager in registerReceiver for USER_LOGIN and
     * FOREGROUND_NOTIFICATION. A login reloads the pick-your-deal offers; every other action is
     * treated as a foreground push.
     */
    BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action goes to the notification branch, so it is shown as an alert built from
            // the intent's extras.
            if (intent.getAction() != null && intent.getAction().equals("USER_LOGIN"))
                getDeals();
            else
                handleForegroundNotification(intent);
        }
    };
    final long minimumLinkInterval = 1000L;
    Map<String, Long> lastLinkMap = new HashMap<>();
    FrameLayout orderStatusTrayBackdrop;
    OrderStatusTray orderStatusTray;
    /**
     * 50 dp converted to pixels once, when the field is initialized.
     * adjustViewBoundsForOrderStatusTray uses it as the content frame's bottom padding so the tray
     * does not cover the content.
     */
    int bottomPaddingForOrderStatusTray = ViewFactory.dpToPx(50);
    /**
     * Zero means not yet measured. The first global layout pass stores the root height, and any
     * later smaller height is read as the soft keyboard being open.
     */
    int originalScreenHeight = 0;
    RelativeLayout mainLayout, loader_rel, rel_mainview;
    OnKeyboardVisibilityChangedListener keyboardVisibilityChangedListener;
    /**
     * Created in onCreate. showLoadingIndicator and hideLoadingIndicator check whether it is
     * already showing, so repeated calls do not stack or fail.
     */
    private LoaderGif loadingIndicator;
    /**
     * Bundle key under which onSaveInstanceState stores the selected tab, for
     * onRestoreInstanceState to reopen.
     */
    static final String SELECTED_ITEM_ID = "SELECTED_ITEM_ID";

    /**
     * Read from the WELCOME_VIEWED preference in onCreate, before the Branch callback runs from
     * onStart. It decides which of the callback's two branches runs.
     */
    boolean welcomeViewed = false;
    boolean prominentDisclosureViewed = false;
    /**
     * "M" matches neither screen constant, so checkScreens does nothing until the Branch callback
     * assigns one of them.
     */
    String screenName = "M";
    /**
     * "DEF" is the sentinel for "no curbside code"; checkScreens skips showCurbside while curbURL
     * is "DEF" or empty. The same literal is also the preference key the code is saved under.
     */
    String curbURL = "DEF";
    /**
     * Runs each time a Branch session starts or restarts (onStart and onNewIntent). It routes the
     * referral data either to a deep link, to a curbside redemption, or to a choice of which
     * screen to show.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            // No referral data means nothing to route; the main screen stays as the rest of the
            // lifecycle left it.
            if (referringParams == null)
                return;
            // Welcome already seen: handle any link, then always reveal the main layout through
            // viewMainScreen.
            if (welcomeViewed) {
                // A canonical URL opens at once if the welcome flow is finished. Otherwise the
                // whole parameter object is stored under BRANCH_FIRST_PARAMS, and onCreate replays
                // it on a later launch.
                if (referringParams.has("$canonical_url")) {

                    if (PreferencesManager.getInstance().getBoolean("WELCOME_VIEWED", false)) {
                        String deepLinkURL = referringParams.optString("$canonical_url");
                        handleLink(deepLinkURL);
                    } else {
                        PreferencesManager.getInstance().putObject("BRANCH_FIRST_PARAMS", referringParams);
                    }
                } else if (referringParams.optString("+non_branch_link").contains("p.a.example") || referringParams.optString("+non_branch_link").contains("appqa.a.example") || (referringParams.optString("~referring_link").contains("p.a.example") || referringParams.optString("~referring_link").contains("appqa.a.example"))) {
                    String referringLink;
                    // Curbside redemption code
                    if (referringParams.optString("+non_branch_link").length() > 0) {
                        referringLink = referringParams.optString("+non_branch_link");
                    } else {
                        referringLink = referringParams.optString("~referring_link");
                    }
                    String[] referringLinkArray = URLDecoder.decode(referringLink).split("r=");
                    if (referringLinkArray.length > 1 && referringLinkArray[1].toString() != null && !referringLinkArray[1].toString().equals("")) {
                        if (referringLinkArray[1].contains("&")) {
                            String[] code = referringLinkArray[1].split("&");
                            if (code.length > 0 && code[0].toString() != null && !code[0].toString().equals("")) {
                                showCurbside(code[0]);
                            }
                        } else {
                            showCurbside(referringLinkArray[1]);
                        }
                    }
                } else {
                    // Any other non-Branch link is opened here, except links containing
                    // "paypalpay" and the URI the activity was launched with. Both checks are
                    // needed because handleAppLink has already opened that URI, and opening it
                    // again would push the screen twice.
                    if (referringParams.optString("+non_branch_link").length() > 0) {
                        String deepLinkURL = referringParams.optString("+non_branch_link");
                        // The link the activity was opened with is opened by handleAppLink already.
                        if (!deepLinkURL.contains("paypalpay") && !deepLinkURL.equals(String.valueOf(getIntent().getData()))) {
                            handleLink(deepLinkURL);
                        }
                    }
                }
                // Runs after every case in this branch, so the loader is replaced by the main
                // layout even when no link was handled.
                viewMainScreen();
            } else {
                // Welcome not yet seen: screenName is set in every case, and checkScreens then
                // either shows the main layout or hands off to WelcomeActivity.
                if (referringParams.has("$canonical_url")) {
                    // A canonical-URL launch always goes to the main screen, even on first run.
                    // The link itself is deferred to BRANCH_FIRST_PARAMS unless the WELCOME_VIEWED
                    // preference is already set.
                    screenName = GO_MAIN_ACTIVITY;
                    if (PreferencesManager.getInstance().getBoolean("WELCOME_VIEWED", false)) {
                        String deepLinkURL = referringParams.optString("$canonical_url");
                        handleLink(deepLinkURL);
                    } else {
                        PreferencesManager.getInstance().putObject("BRANCH_FIRST_PARAMS", referringParams);
                    }
                } else if (referringParams.optString("+non_branch_link").contains("p.a.example") || referringParams.optString("+non_branch_link").contains("appqa.a.example") || (referringParams.optString("~referring_link").contains("p.a.example") || referringParams.optString("~referring_link").contains("appqa.a.example"))) {
                    // Same r= extraction as the branch above, but the code is not shown yet. It is
                    // kept in curbURL for checkScreens and persisted under the preference key
                    // "DEF".
                    String referringLink;
                    // Curbside redemption code
                    if (referringParams.optString("+non_branch_link").length() > 0) {
                        referringLink = referringParams.optString("+non_branch_link");
                    } else {
                        referringLink = referringParams.optString("~referring_link");
                    }
                    String[] referringLinkArray = URLDecoder.decode(referringLink).split("r=");
                    if (referringLinkArray.length > 1 && referringLinkArray[1].toString() != null && !referringLinkArray[1].toString().equals("")) {
                        if (referringLinkArray[1].contains("&")) {
                            String[] code = referringLinkArray[1].split("&");
                            if (code.length > 0 && code[0].toString() != null && !code[0].toString().equals("")) {
                                curbURL = code[0];
                                PreferencesManager.getInstance().putString("DEF", code[0]);
                            }
                        } else {
                            curbURL = referringLinkArray[1];
                            PreferencesManager.getInstance().putString("DEF", referringLinkArray[1]);
                        }
                    }
                    if (!welcomeViewed) {
                        screenName = GO_WELCOME_ACTIVITY;
                    } else {
                        screenName = GO_MAIN_ACTIVITY;
                    }
                } else {
                    if (!welcomeViewed) {
                        screenName = GO_WELCOME_ACTIVITY;
                    } else {
                        screenName = GO_MAIN_ACTIVITY;
                    }
                }
                // Applies the screenName chosen above. For the welcome screen this finishes the
                // activity.
                checkScreens();
            }
        }
    };


    /**
     * Branch is initialized here instead of in onCreate, so the referral callback runs on every
     * start, including returns from the background.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Called before the Branch session starts, so whatever it records is in place before the
        // referral callback runs.
        PreferencesManager.getInstance().processAppOpen();

        // Passes the launch URI, if any, so Branch can resolve it; the result arrives in
        // branchReferralInitListener.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(this.getIntent() != null ? this.getIntent().getData() : null).init();

        // FlyBuy is told about start and stop so it can follow the activity's foreground state.
        FlyBuyCore.INSTANCE.onActivityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlyBuyCore.INSTANCE.onActivityStopped();

        // Closes an open pick-your-deal dialog and cancels the automatic deals request. This stops
        // a late response from trying to show a dialog on a stopped activity.
        if (pickYourDeal != null) {

            if (pickYourDeal.dialog != null) {
                if (pickYourDeal.dialog.isShowing()) {
                    pickYourDeal.dialog.dismiss();
                }
            }
        }

        if (pickYourDealCall != null) {
            pickYourDealCall.cancel();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that inflated views
        // use it.
        setTheme(R.style.AppTheme);
        // Saved fragment state is removed first, so the system does not recreate fragments on its
        // own. onRestoreInstanceState reopens the saved tab instead.
        super.onCreate(removeFragments(savedInstanceState));
        loadingIndicator = new LoaderGif(MainActivity.this);
        setContentView(R.layout.activity_main);

        // Every later step, including handleLink, relies on these singletons. NavigationManager
        // and DialogManager are bound to this activity's fragment manager, so they must be
        // initialized again on each creation.
        NavigationManager.initializeInstance(this.getSupportFragmentManager(), this);
        DialogManager.initializeInstance(this.getSupportFragmentManager(), this);
        AnalyticsManager.initializeInstance(this);
        ConstructorEvents.initializeInstance(this);
        AccountManager.initializeInstance(this);
        CouponManager.initializeInstance();
        HintManager.initializeInstance(this, this);
        FontFactory.initializeInstance(this);
        ThemeFactory.initializeInstance(this);
        OCAPIManager.initializeInstance();
        SmilesManager.initializeInstance();
        OrderStatusManager.initializeInstance(this);
        initializeQuantumMetrics();

        loader_rel = findViewById(R.id.rel_loader);
        rel_mainview = findViewById(R.id.mainview);
        // Read here so that the Branch callback, which runs later from onStart, knows which branch
        // to take.
        welcomeViewed = PreferencesManager.getInstance().getBoolean("WELCOME_VIEWED", false);
        // An activity started from the welcome flow skips the loader and shows the main layout at
        // once. That path also runs the disclosure or location check and the deal lookup.
        if (getIntent().hasExtra(GO_WELCOME_ACTIVITY)) {
            viewMainScreen();
        }


        // Loaded early because checkLocation falls back to guestUserId when no signed-in user id
        // exists.
        loadGuestUserId();
        // The cached closest store is removed on every creation, so it is never reused from an
        // earlier run.
        PreferencesManager.getInstance().remove("CLOSEST_STORE");
        PreferencesManager.getInstance().getCategoryRedirects();
        PreferencesManager.getInstance().getUriRedirects();

        ToolBar toolBar = new ToolBar(MainActivity.this, this);
        toolBar.showTitleIcon();
        toolBar.enableLeftNavSearch();
        toolBar.enableRightNavNotifications();

        orderStatusTrayBackdrop = findViewById(R.id.orderStatusTrayBackdrop);

        // The tray is given this activity before the status check starts, so updates can call back
        // into showOrderStatusTray and the backdrop methods.
        orderStatusTray = findViewById(R.id.orderStatusTray);
        orderStatusTray.setMainActivity(this);
        OrderStatusManager.getInstance().checkForOrderStatusUpdates();

        frameToolBar = findViewById(R.id.frameLayoutToolBar);
        frameToolBar.addView(toolBar);

        PreferencesManager.getInstance().putBoolean("NOTIFY_OFFERS", true);

        bottomNavigationView = findViewById(R.id.navigation);
        // A null tint list leaves the icon drawables in their own colors instead of the default
        // selection tint.
        bottomNavigationView.setItemIconTintList(null);
        // Must run after the view is looked up, because it walks the bar's child views to style
        // the labels.
        applyBottomNavFont();
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Timber.d("onNavigationItemSelect=%s", menuItem);
                final int itemId = menuItem.getItemId();
                // Reselecting the current tab skips navigation but still logs the analytics events
                // below.
                if (lastNavigationBarItem != itemId) {
                    // The coupons tab needs sign-in. The previous tab is clicked again so the
                    // highlight stays where it was, and a login dialog is shown. Its runnable
                    // routes through handleLink("coupons") after sign-in. Returning false tells
                    // the view not to select the item.
                    if (itemId == R.id.action_coupons && !AccountManager.getInstance().isSignedIn()) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                handleLink("coupons");
                            }
                        };
                        bottomNavigationView.findViewById(lastNavigationBarItem).performClick();
                        DialogManager.getInstance().showLoginDialog(runnable, getString(R.string.sign_in_coupon_header), getString(R.string.sign_in_coupon_message));
                        return false;
                    }
                    // Updated before navigating, so any handleLink called while the fragment opens
                    // sees the new tab.
                    lastNavigationBarItem = itemId;
                    navigationItemSelected(menuItem);
                }
                AnalyticsManager.getInstance().logEvent("navigation_bottomnav", "Navigation", "Bottom Nav", menuItem.toString());
                CordialAnalytics.INSTANCE.trackPageBrowse(menuItem.toString());
                return true;
            }
        });


        // Launch routing, in priority order: notification extras, then a VIEW deep link with a
        // path, and if neither applies, home. Because of the short-circuit, handleAppLink is
        // skipped when a notification link was handled.
        if (!handleNotification(getIntent()) && !handleAppLink(getIntent())) {
            NavigationManager.getInstance().openHome();
        }


        // Handle any deep link parameters
        JSONObject branchParams = PreferencesManager.getInstance().getObject("BRANCH_FIRST_PARAMS", JSONObject.class);
        // Replays a canonical link that the Branch callback parked before the welcome flow
        // finished. The entry is removed before opening, so it opens only once.
        if (branchParams != null) {
            if (branchParams.has("$canonical_url")) {
                PreferencesManager.getInstance().remove("BRANCH_FIRST_PARAMS");
                handleLink(branchParams.optString("$canonical_url"));
            }
        }

        // Unregisters first inside registerReceiver, so a repeated call does not deliver each
        // broadcast twice.
        registerReceiver();

        // Records current grants without prompting; the askFor methods do the prompting later.
        permissionCamera = ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // On Android 13 and later the storage permissions are replaced by media permissions. A
        // READ_MEDIA_IMAGES grant sets the read flag; on older versions READ_EXTERNAL_STORAGE sets
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionReadImages = ContextCompat
                    .checkSelfPermission(MainActivity.this,
                            Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            if (permissionReadImages) {
                permissionReadExternal = true;
            }
        } else {
            permissionReadExternal = ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        // Likewise, a READ_MEDIA_VIDEO grant stands in for WRITE_EXTERNAL_STORAGE on Android 13
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionReadVideos = ContextCompat
                    .checkSelfPermission(MainActivity.this,
                            Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            if (permissionReadVideos) {
                permissionWriteExternal = true;
            }
        } else {
            permissionWriteExternal = ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }


        contentLayout = findViewById(R.id.content_frame); // get the frame from the view
        mainLayout = findViewById(R.id.activity_main); // get the root container in the hierarchy
        // Detects the soft keyboard by comparing the root layout's height on each layout pass with
        // the first height measured.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Assumes the keyboard is closed on the first pass; that height becomes the
                // reference for all later passes.
                if (originalScreenHeight == 0) {
                    originalScreenHeight = mainLayout.getMeasuredHeight();
                }

                // Example: a first height of 2000 px followed by 1300 px counts as keyboard open,
                // so the bar and tray are hidden once, on that transition.
                if (mainLayout.getMeasuredHeight() < originalScreenHeight) { // Keyboard is Opened
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        bottomNavigationView.setVisibility(View.GONE);
                        orderStatusTray.setVisibility(View.GONE);
                    }
                } else { // Keyboard is Closed
                    // The bar returns after 250 ms, and only if no screen hid it through
                    // hideNavigationBar.
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        if (shouldShowNav) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showNavigationBar();
                                }
                            }, 250);
                        }
                    }
                }
                // The listener is called on every layout pass with the current state, not only
                // when the state changes.
                if (keyboardVisibilityChangedListener != null) {
                    keyboardVisibilityChangedListener.onKeyboardVisibilityChanged(isKeyboardShowing);
                }
            }
        });

        FlyBuyManager.fetchOrders();

        // A pending curbside code stored under NET_NEW_FLYBUY_REDEMPTION, or an in-progress order
        // flag, triggers the curbside screen. showCurbside ignores an empty code, so the flag
        // alone shows nothing. The pending code is removed so it is used once.
        String curbCode = PreferencesManager.getInstance().getString("NET_NEW_FLYBUY_REDEMPTION", "");
        if (curbCode.length() > 0 || PreferencesManager.getInstance().getBoolean("FLYBUY_ORDER_STARTED", false)) {
            showCurbside(curbCode);
            PreferencesManager.getInstance().remove("NET_NEW_FLYBUY_REDEMPTION");
        }

        // Forwards the Firebase instance token to FlyBuy for push delivery. A failed task or
        // missing token is skipped without retry.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful() || task.getResult() == null || task.getResult().getToken() == null) {
                            return;
                        }
                        FlyBuyCore.INSTANCE.onNewPushToken(task.getResult().getToken());
                    }
                });

        // Each new QuantumMetric session cookie is tagged on Crashlytics, sent to Splunk and
        // copied into Constants for other code to read.
        QuantumMetric.addSessionCookieOnChangeListener(new SessionCookieOnChangeListener() {
            @Override
            protected void onChange(String currentSessionCookie, String userId) {
                FirebaseCrashlytics.getInstance().setCustomKey("QuantumSessionCookie", currentSessionCookie);
                // Integer division happens before the cast, so the timestamp is whole seconds; for
                // example, 12345 ms becomes 12.0.
                SplunkRestManager.passQMEvent((double) (System.currentTimeMillis() / 1000), currentSessionCookie, userId, "Prod");
                Constants.SESSION_COOKIE = currentSessionCookie;
                Constants.USER_COOKIE = userId;
            }
        });
        User user = AccountManager.getInstance().getApiUser();
        // Identifies the user to QuantumMetric and Crashlytics only when a user with a non-empty
        // email is stored.
        if (user != null && !StringUtils.isNullOrEmpty(user.getEmail())) {
            QuantumMetric.sendEvent(344,  user.getEmail());
            FirebaseCrashlytics.getInstance().setUserId(user.getEmail());
        }
        if(AccountManager.getInstance().isSignedIn()){
            AnalyticsManager.getInstance().trackExistingLoggedIn_Ixleza();
        }

        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }


    /**
     * Returns the installed versionName, or "" if the package lookup fails.
     */
    private String getAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return "";
    }

    /**
     * Only the coupons and deals ids are handled; any other id is ignored. setSelectedItemId goes
     * through the tab listener, so the coupons sign-in check still applies.
     */
    public void setTabsSelected(int i) {
        switch (i) {
            case R.id.action_coupons:
                bottomNavigationView.setSelectedItemId(R.id.action_coupons);
                break;
            case R.id.action_deals:
                bottomNavigationView.setSelectedItemId(R.id.action_deals);
                break;
        }
    }


    /**
     * Set by handleIntent from the intent's PATH extra.
     */
    private Uri path;
    private Uri fallBackPath;

    /**
     * Called from onResume. The PATH extra is removed after it is read, so a later resume does not
     * open the same link again.
     */
    private void handleIntent() {
        if (getIntent() != null && getIntent().hasExtra("PATH")) {
            path = Uri.parse(getIntent().getStringExtra("PATH"));
            getIntent().removeExtra("PATH");
            if (!path.equals("")) {
                handleLink(path.toString());
            } else {
                if (!fallBackPath.equals(""))
                    handleLink(fallBackPath.toString());
            }
        }
    }

    /**
     * Applies the screenName chosen by the Branch callback. Any other value, including the initial
     * "M", leaves the screen unchanged.
     */
    public void checkScreens() {

        if (screenName.equals(GO_MAIN_ACTIVITY)) {
            loader_rel.setVisibility(View.GONE);
            rel_mainview.setVisibility(View.VISIBLE);
            // Opens the curbside code captured during first-run routing, unless it is still the
            // "DEF" sentinel or empty.
            if (!curbURL.equals("DEF") && !curbURL.equals("")) {
                showCurbside(curbURL);
            }
        } else if (screenName.equals(GO_WELCOME_ACTIVITY)) {
            // Both paths finish this activity. One reloads the existing WelcomeActivity instance;
            // the other starts a new WelcomeActivity.
            if (!WelcomeActivity.isActive) {
                WelcomeActivity.getInstance().reloadWelcome();
                finish();
            } else {

                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
            }
        }

    }

    /**
     * Posted to the UI thread because it is also called from the Branch callback.
     */
    public void viewMainScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loader_rel.setVisibility(View.GONE);
                rel_mainview.setVisibility(View.VISIBLE);
                prominentDisclosureViewed = PreferencesManager.getInstance().getBoolean("PROMINENT_DISCLOSURE_VIEWED", false);
                // The disclosure dialog shows until it has been accepted once, and only while the
                // activity is running. Its OK button calls checkLocation, so location is never
                // read before the disclosure is acknowledged.
                if (!prominentDisclosureViewed && mActivityIsRunning) {
                    showProminentPopUp(MainActivity.this);
                } else {
                    checkLocation();
                }

                // Runs whichever branch was taken above, so deals are looked up even while the
                // disclosure is still on screen.
                getDeals();
            }
        });

    }

    /**
     * Reads a last known location if permission is held and shares it with notifications,
     * analytics and Radar. Without permission, it prompts only for activities started from the
     * welcome flow.
     */
    private void checkLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The permission prompt is delayed by one second, and only happens when the activity
            // carries the welcome extra. Other launches just report device info without
            // coordinates.
            if (getIntent().hasExtra(GO_WELCOME_ACTIVITY)) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        askForLocationPermission();
                    }
                }, 1000);
            }
        } else {
            // GPS is tried first; the network provider is used only when GPS is disabled or has no
            // cached fix.
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null && locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // Tells the FlyBuy pickup manager that location permission is available.
            PickupManager.Companion.getInstance(null).onLocationPermissionChanged();
        }

        if (location != null) {
            NotificationsManager.updateDeviceInfo(location.getLatitude(), location.getLongitude());
            CordialAnalytics.INSTANCE.updateLocation(location);
            // The Radar user id is the signed-in API user id when there is one, and otherwise the
            // random guest id.
            if (AccountManager.getInstance().getApiUser() != null && AccountManager.getInstance().getApiUser().getId() != null) {
                Radar.setUserId(AccountManager.getInstance().getApiUser().getId().toString());
            } else {
                Radar.setUserId(guestUserId);
            }
            RadarManager.trackNow();
            Radar.startTracking(RadarTrackingOptions.RESPONSIVE);
        } else {
            // With no fix, device info is still updated, just without coordinates.
            NotificationsManager.updateDeviceInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls (handleIntent, the Branch link
        // comparison, the welcome extra checks) see the new launch.
        setIntent(intent);
        savedInstanceState = false;
        // Same priority as in onCreate, but no fallback to home when neither handler claims the
        // intent.
        if (!handleNotification(intent)) {
            handleAppLink(intent);
        }

        // reInit makes Branch run the referral callback again for the new intent.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so code running during the resume already sees that state
        // may be changed.
        savedInstanceState = false;
        super.onResume();
        mActivityIsRunning = true;
        PlayServicesUtils.checkPlayServices(this);
        RadarManager.trackNow();
        VersionManager.checkNow(this);
        // Runs last, after the Play Services, Radar and version checks, to open any PATH link
        // carried by the intent.
        handleIntent();
    }

    @Override
    public void onBackPressed() {
        // With exactly one back stack entry, back closes the activity. Otherwise the toolbar
        // handles it: a custom hardware trigger if a screen set one, or the toolbar's default back
        // action.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            if (ToolBar.getInstance().isCustomHardwareTriggerSet()) {
                ToolBar.getInstance().onHardwareButtonTriggered.onBack();
            } else {
                ToolBar.getInstance().performOnBack();
            }
        }
    }

    @Override
    protected void onDestroy() {
        HintManager.getInstance().onDestroy();
        // Balances registerReceiver from onCreate, so the receiver does not outlive the activity.
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        savedInstanceState = true;
        super.onSaveInstanceState(outState);
        // The selected tab is the only UI state saved; fragments are removed on restore, so this
        // id is what rebuilds the screen.
        outState.putInt(SELECTED_ITEM_ID, bottomNavigationView.getSelectedItemId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reopens the saved tab's root screen, because removeFragments prevents the old fragments
        // from coming back.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(SELECTED_ITEM_ID)) {
            lastNavigationBarItem = savedInstanceState.getInt(SELECTED_ITEM_ID);
            navigationItemSelected(bottomNavigationView.getMenu().findItem(lastNavigationBarItem));
        }
    }

    /**
     * Produces a value from 0 to 9999, so different devices can share a guest id. It is persisted
     * so the same device keeps its id across launches.
     */
    private void createStaticUserId() {
        guestUserId = String.valueOf(new Random().nextInt(10000));
        SharedPreferences.Editor edit = getSharedPreferences("guestUserId", Context.MODE_PRIVATE).edit();
        edit.putString("guestUserId", guestUserId);
        edit.apply();
    }

    /**
     * A null stored value means no id exists yet, so one is created and saved.
     */
    private void loadGuestUserId() {
        SharedPreferences shared = getSharedPreferences("guestUserId", Context.MODE_PRIVATE);
        guestUserId = shared.getString("guestUserId", null);
        if (guestUserId == null) {
            createStaticUserId();
        }
    }

    /**
     * Removes the support library's saved fragment state from the bundle before it reaches
     * super.onCreate. A null bundle is passed through unchanged.
     */
    Bundle removeFragments(Bundle sInstanceState) {
        if (sInstanceState != null) {
            sInstanceState.remove("android:support:fragments");
        }
        return sInstanceState;
    }

    /**
     * toggleSoftInput switches the keyboard's current state, so calling this while the keyboard is
     * open may close it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * The view supplies the window token; any attached view in this window works.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showToolbar() {
        frameToolBar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        frameToolBar.setVisibility(View.GONE);
    }

    /**
     * Padding is added only when the tray appears while the bar is meant to be shown. Any other
     * call resets the bottom padding to zero.
     */
    public void adjustViewBoundsForOrderStatusTray(boolean onAppearing){
        if (onAppearing && shouldShowNav) {
            contentLayout.setPadding(0, 0, 0, bottomPaddingForOrderStatusTray);
        }else{
            contentLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The tray sits above the bar, so it is not shown while the bar is hidden.
     */
    public void showOrderStatusTray(final boolean animated) {
        // Only show if Nav is displayed
        if(bottomNavigationView.getVisibility()==View.VISIBLE) {
            orderStatusTray.show(animated);
        }
    }

    /**
     * Null check because the tray may be hidden before onCreate has looked it up.
     */
    public void hideOrderStatusTray() {
        if (orderStatusTray != null) {
            orderStatusTray.hide();
        }
    }

    /**
     * Also clears showNavBarOnBack, so later focus changes show the bar again.
     */
    public void showNavigationBar() {
        showNavBarOnBack = false;
        shouldShowNav = true;
        bottomNavigationView.setVisibility(View.VISIBLE);
        orderStatusTray.setVisibility(View.VISIBLE);
    }

    /**
     * showOnBack true stops onWindowFocusChanged from bringing the bar back; false lets the next
     * focus gain reshow it.
     */
    public void hideNavigationBar(boolean showOnBack) {
        this.showNavBarOnBack = showOnBack;
        shouldShowNav = false;
        bottomNavigationView.setVisibility(View.GONE);
        orderStatusTray.setVisibility(View.GONE);
    }

    /**
     * Opens the root screen of the given tab; ids not listed leave the content as it is.
     */
    private void navigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_coupons:
                NavigationManager.getInstance().openCoupons();
                break;
            case R.id.action_deals:
                NavigationManager.getInstance().openDeals(false);
                break;
            case R.id.action_home:
                NavigationManager.getInstance().openHome();
                break;
            case R.id.action_menu:
                NavigationManager.getInstance().openMenu();
                break;
            case R.id.action_shop:
                NavigationManager.getInstance().openShop();
                break;
        }
    }

    public boolean handleAppLink(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            List<String> paramList = data.getPathSegments();
            if (paramList != null && !paramList.isEmpty()) {
                handleLink(data.toString());
                return true;
            }
        }
        return false;
    }


    /**
     * The "link" extra wins over "p_dl". An intent with only "required" builds the sort and map
     * below but returns false.
     */
    public boolean handleNotification(Intent intent) {
        if (intent.hasExtra("link") || intent.hasExtra("required")) {
            Comparator<Message> createSorter = new Comparator<Message>() {
                @Override
                public int compare(Message lhs, Message rhs) {
                    // Arguments are reversed, so messages sort newest first and element 0 is the
                    // most recently updated.
                    return rhs.getUpdatedAt().compareTo(lhs.getUpdatedAt());
                }


            };
            List<Message> messages = PreferencesManager.getInstance().getSavedMessages();
            String title = "";
            if (messages.size() > 0) {

                Collections.sort(messages, createSorter);
                title = messages.get(0).getTitle();
            }
            Map<String, String> params = new HashMap<>();
            params.put("c_appNotificationText", title);
        }
        if (intent.hasExtra("link")) {
            handleLink(intent.getStringExtra("link"));
            return true;
        } else if (intent.hasExtra("p_dl")) {
            String link = intent.getStringExtra("p_dl");
            Timber.d("handleNotification=%s", link);
            handleLink(link);
            return true;
        }
        return false;
    }


    /**
     * Unregistering before registering makes repeated calls idempotent, since the same receiver
     * instance is reused.
     */
    void registerReceiver() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction(FOREGROUND_NOTIFICATION);
        loginFilter.addAction("USER_LOGIN");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(accountReceiver);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(accountReceiver, loginFilter);
    }

    void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(accountReceiver);
    }

    /**
     * Shows a push that arrived while the app is open as an alert dialog. p_dl overrides link, and
     * the View button appears only when a non-empty link remains.
     */
    public void handleForegroundNotification(Intent intent) {
        String title = intent.getStringExtra("title");
        String bodyMessage = intent.getStringExtra("body");
        String link = intent.getStringExtra("link");
        if (intent.hasExtra("p_dl")) {
            link = intent.getStringExtra("p_dl");
        }
        Map<String, String> params = new HashMap<>();
        params.put("c_appNotificationText", title);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(bodyMessage);
        if (link != null && !link.isEmpty()) {
            final String finalLink = link;
            dialog.setPositiveButton("View", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    handleLink(finalLink);
                }
            });
        }
        dialog.setNegativeButton("Close", null);
        dialog.create().show();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * True once a fragment's view is in the content frame. handleLink uses it to click a tab
     * first, so a pushed screen has a base screen under it.
     */
    public boolean isBaseSetUp() {
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        return contentFrame.getChildCount() > 0;
    }

    /**
     * Same as the full form with no source view and no completion runnable.
     */
    public void handleLink(String urlStr) {
        handleLink(urlStr, null, null);
    }

    public void handleLink(String urlStr, View view) {
        handleLink(urlStr, view, null);
    }

    /**
     * Routes a link to a screen. Full web URLs are first reduced to an internal path, then the
     * first "/" segment picks the case. Most cases run runWhenCompleted before navigating. Unknown
     * segments, empty input or a finishing activity fall back to home.
     */
    public void handleLink(String urlStr, View view, Runnable runWhenCompleted) {
        if (StringUtils.isNullOrEmpty(urlStr) || this.isDestroyed() || this.isFinishing()) {
            Timber.w("Failed to open deeplink = %s", urlStr);
            NavigationManager.getInstance().openHome();
            return;
        }

        // Links to the main website are passed to OCAPIUtils and go through none of the routing
        // below.
        if (OCAPIUtils.isObreriaDotComFromFullUrl(urlStr)) {
            // Website links are handled separately
            if(runWhenCompleted!=null) {
                runWhenCompleted.run();
            }
            OCAPIUtils.processDotcomLink(urlStr);
            return;
        }

        if (urlStr.startsWith("http://") || urlStr.startsWith("https://")) {
            Uri url = Uri.parse(urlStr);
            List<String> paramList = url.getPathSegments();
            if (paramList != null && !paramList.isEmpty()) {
                // Example part: /home/catalog/476
                // We remove the the string home for internal URL segements
                if (paramList.size() > 1 && paramList.get(0).equals("home")) {
                    urlStr = TextUtils.join("/", paramList.subList(1, paramList.size()));
                } else {
                    // For other URLs keep the first segment and add the query string
                    String query = "";
                    if (url.toString().contains("?")) {
                        int index = url.toString().indexOf("?");
                        query = url.toString().substring(index);
                    }
                    urlStr = paramList.get(0) + "/" + query;
                }
            }
        }

        Timber.d("Opening deeplink = %s", urlStr);
        BottomNavigationView navigationBar;
        // Any failure looking up the bar is logged and sends the user home instead of throwing.
        try {
            navigationBar = ((BottomNavigationView) findViewById(R.id.navigation));
        } catch (Throwable t) {
            Timber.e(t, "Failed to open deeplink = %s", urlStr);
            NavigationManager.getInstance().openHome();
            return;
        }
        // linkArray[0] picks the case. Query parameters are parsed from the whole string, so
        // "search/?q=tape" yields q=tape.
        String[] linkArray = urlStr.split("/");
        Map<String, String> queryParameters = StringUtils.parseQueryParams(urlStr);
        switch (linkArray[0]) {
            // Switches to the deals tab, then opens the catalog's first ad cover for the saved
            // store. The checks below skip "catalog/?..." links that carry no id.
            case "catalog":
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                handleLink("deals");
                if (linkArray.length > 1 && !linkArray[1].startsWith("?")) {
                    // Throws NumberFormatException for a non-numeric id such as "catalog/abc";
                    // nothing here catches it.
                    final Integer catalogID = Integer.parseInt(linkArray[1]);
                    com.obreria.android.rest.models.Location location;
                    // With no saved store, the link is stored under RETURN_TO_DEALS_LINK instead
                    // of fetching.
                    if (PreferencesManager.getInstance().contains("MY_STORE")) {
                        location = PreferencesManager.getInstance().getObject("MY_STORE", com.obreria.android.rest.models.Location.class);
                        // Empty store id when the saved store object cannot be read.
                        final String storeId = location != null ? location.getClientkey() : "";
                        Callback<List<AdCover>> callback = new Callback<List<AdCover>>() {
                            @Override
                            public void onResponse(Call<List<AdCover>> call, Response<List<AdCover>> response) {
                                // A null body shows the database error dialog, an empty list opens
                                // nothing, and a network failure is only logged.
                                if (response.body() != null) {
                                    List<AdCover> list = response.body();
                                    if (list.size() > 0) {
                                        DealsAdFragment fragment = new DealsAdFragment();
                                        fragment.storeId = storeId;
                                        fragment.adCover = list.get(0);
                                        if (linkArray.length > 2){
                                            // The third link segment is a 1-based page, stored
                                            // 0-based; for example, "catalog/476/3" opens at
                                            // startPage 2.
                                            fragment.startPage = Integer.parseInt(linkArray[2])-1;
                                        }
                                        NavigationManager.getInstance().add(fragment);
                                    }
                                } else {
                                    DialogManager.getInstance().showDataBaseError();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<AdCover>> call, Throwable t) {
                                Timber.w(t);
                            }
                        };
                        ObreriaRestClient.getService().getAdCovers(storeId, catalogID).enqueue(callback);
                    } else {
                        PreferencesManager.getInstance().putString("RETURN_TO_DEALS_LINK", urlStr);
                    }
                }
                break;
            // Opens the deals tab if it is not current, then the first listing for the category at
            // the saved store. Without a category id, it reopens the deals root if the deals tab
            // is selected.
            case "ad-category":
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                if (lastNavigationBarItem != R.id.action_deals) {
                    handleLink("deals");
                }
                if (linkArray.length > 1 && !linkArray[1].startsWith("?")) {
                    final Integer categoryID = Integer.parseInt(linkArray[1]);
                    com.obreria.android.rest.models.Location location;
                    if (PreferencesManager.getInstance().contains("MY_STORE")) {
                        location = PreferencesManager.getInstance().getObject("MY_STORE", com.obreria.android.rest.models.Location.class);
                        final String storeId = location != null ? location.getClientkey() : "";
                        Callback<List<Listing>> callback = new Callback<List<Listing>>() {
                            @Override
                            public void onResponse(Call<List<Listing>> call, Response<List<Listing>> response) {
                                // Unlike the catalog case, this requires a successful response as
                                // well as a body; anything else shows the database error.
                                if (response.isSuccessful() && response.body() != null) {
                                    List<Listing> list = response.body();
                                    if (list.size() > 0) {
                                        DealsCategoryFragment fragment = new DealsCategoryFragment();
                                        fragment.listing = list.get(0);
                                        NavigationManager.getInstance().add(fragment);
                                    }
                                } else {
                                    DialogManager.getInstance().showDataBaseError();
                                }
                            }
                            @Override
                            public void onFailure(Call<List<Listing>> call, Throwable t) {
                                Timber.w(t);
                            }
                        };
                        ObreriaRestClient.getService().getListings(storeId, categoryID).enqueue(callback);
                    } else {
                        PreferencesManager.getInstance().putString("RETURN_TO_DEALS_LINK", urlStr);
                    }
                } else {
                    if (lastNavigationBarItem == R.id.action_deals) {
                        NavigationManager.getInstance().openDeals(true);
                    }
                }
                break;
            // When the content frame is empty, the menu tab is clicked first, so the FAQ screen
            // has a base under it.
            case "faqs":
                if (!isBaseSetUp()) {
                    navigationBar.findViewById(R.id.action_menu).performClick();
                }
                HelpCenterFAQFragment helpCenterFAQFragment = new HelpCenterFAQFragment();
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                NavigationManager.getInstance().add(helpCenterFAQFragment);
                break;
            case "message":
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                NotificationsFragment notificationsFragment = new NotificationsFragment();
                // An optional numeric second segment tells the notifications screen which message
                // to scroll to, for example "message/42".
                if (linkArray.length > 1 && !linkArray[1].startsWith("?")) {
                    Integer scrollToId = Integer.parseInt(linkArray[1]);
                    notificationsFragment.scrollToId = scrollToId;
                }
                NavigationManager.getInstance().add(notificationsFragment);
                break;
            // Ensures the menu tab, pushes the programs list, then optionally a program screen
            // named by the second segment. A third segment "detail" picks the coupon detail view
            // for members.
            case "rewards":
                if (!isBaseSetUp()) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    navigationBar.findViewById(R.id.action_menu).performClick();
                }
                if (lastNavigationBarItem != R.id.action_menu) {
                    NavigationManager.getInstance().openMenu();
                }
                LoyaltyProgramsFragment loyaltyProgramsFragment = new LoyaltyProgramsFragment();
                NavigationManager.getInstance().add(loyaltyProgramsFragment);

                String location = linkArray.length > 1 ? linkArray[1] : null;
                String action = linkArray.length > 2 ? linkArray[2] : null;
                if (location != null) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    // Each program case works the same way. A signed-in user with that program's
                    // discount gets the coupon detail (for "detail") or a confirmation screen.
                    // Anyone else gets the program's detail screen. Unknown program names add
                    // nothing beyond the list.
                    switch (location) {
                        case "girlscouts":
                            if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getGirlScoutDiscount() != null) {
                                if (action != null && action.equals("detail")) {
                                    handleLink("coupons");
                                    CouponsGirlScoutDetailFragment couponsGirlScoutDetailFragment = new CouponsGirlScoutDetailFragment();
                                    NavigationManager.getInstance().slideUp(couponsGirlScoutDetailFragment);
                                } else {
                                    LoyaltyProgramsConfirmationFragment loyaltyProgramsConfirmationFragment = new LoyaltyProgramsConfirmationFragment();
                                    loyaltyProgramsConfirmationFragment.programCd = LoyaltyProgramsFragment.GIRL_SCOUTS_CD;
                                    loyaltyProgramsConfirmationFragment.title = "Girl Scout";
                                    NavigationManager.getInstance().add(loyaltyProgramsConfirmationFragment);
                                }
                            } else {
                                LoyaltyProgramsDetailFragment loyaltyProgramsDetailFragment = new LoyaltyProgramsDetailFragment();
                                loyaltyProgramsDetailFragment.programCd = LoyaltyProgramsFragment.GIRL_SCOUTS_CD;
                                NavigationManager.getInstance().add(loyaltyProgramsDetailFragment);
                            }
                            break;
                        case "4h":
                            if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().get4HDiscount() != null) {
                                if (action != null && action.equals("detail")) {
                                    handleLink("coupons");
                                    CouponsGirlScoutDetailFragment couponsGirlScoutDetailFragment = new CouponsGirlScoutDetailFragment();
                                    couponsGirlScoutDetailFragment.couponType = LoyaltyProgramsFragment.FOUR_H_CD;
                                    NavigationManager.getInstance().slideUp(couponsGirlScoutDetailFragment);
                                } else {
                                    LoyaltyProgramsConfirmationFragment loyaltyProgramsConfirmationFragment = new LoyaltyProgramsConfirmationFragment();
                                    loyaltyProgramsConfirmationFragment.programCd = LoyaltyProgramsFragment.FOUR_H_CD;
                                    loyaltyProgramsConfirmationFragment.title = "4-H";
                                    NavigationManager.getInstance().add(loyaltyProgramsConfirmationFragment);
                                }
                            } else {
                                LoyaltyProgramsDetailFragment loyaltyProgramsDetailFragment = new LoyaltyProgramsDetailFragment();
                                loyaltyProgramsDetailFragment.programCd = LoyaltyProgramsFragment.FOUR_H_CD;
                                NavigationManager.getInstance().add(loyaltyProgramsDetailFragment);
                            }
                            break;
                        case "boss":
                            // Unlike the other programs, a member without the "detail" action gets
                            // the program detail screen, not a confirmation.
                            if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getBossDiscount() != null) {
                                if (action != null && action.equals("detail")) {
                                    handleLink("coupons");
                                    CouponsBossDetailFragment couponsBossDetailFragment = new CouponsBossDetailFragment();
                                    NavigationManager.getInstance().slideUp(couponsBossDetailFragment);
                                } else {
                                    LoyaltyProgramsDetailFragment loyaltyProgramsDetailFragment = new LoyaltyProgramsDetailFragment();
                                    loyaltyProgramsDetailFragment.programCd = LoyaltyProgramsFragment.BOSS_CD;
                                    NavigationManager.getInstance().add(loyaltyProgramsDetailFragment);
                                }
                            } else {
                                LoyaltyProgramsDetailFragment loyaltyProgramsDetailFragment = new LoyaltyProgramsDetailFragment();
                                loyaltyProgramsDetailFragment.programCd = LoyaltyProgramsFragment.BOSS_CD;
                                NavigationManager.getInstance().add(loyaltyProgramsDetailFragment);
                            }
                            break;
                        case "teacher":
                            if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getTeacherDiscount() != null) {
                                if (action != null && action.equals("detail")) {
                                    handleLink("coupons");
                                    CouponsGirlScoutDetailFragment couponsGirlScoutDetailFragment = new CouponsGirlScoutDetailFragment();
                                    couponsGirlScoutDetailFragment.couponType = LoyaltyProgramsFragment.TEACHER_CD;
                                    NavigationManager.getInstance().slideUp(couponsGirlScoutDetailFragment);
                                } else {
                                    LoyaltyProgramsConfirmationFragment loyaltyProgramsConfirmationFragment = new LoyaltyProgramsConfirmationFragment();
                                    loyaltyProgramsConfirmationFragment.programCd = LoyaltyProgramsFragment.TEACHER_CD;
                                    loyaltyProgramsConfirmationFragment.title = "Teacher Rewards";
                                    NavigationManager.getInstance().add(loyaltyProgramsConfirmationFragment);
                                }
                            } else {
                                LoyaltyProgramsDetailFragment loyaltyProgramsDetailFragment = new LoyaltyProgramsDetailFragment();
                                loyaltyProgramsDetailFragment.programCd = LoyaltyProgramsFragment.TEACHER_CD;
                                NavigationManager.getInstance().add(loyaltyProgramsDetailFragment);
                            }
                            break;
                        case "military":
                            if (AccountManager.getInstance().isSignedIn() && CouponManager.getInstance().getMilitaryDiscount() != null) {
                                if (action != null && action.equals("detail")) {
                                    handleLink("coupons");
                                    CouponsGirlScoutDetailFragment couponsGirlScoutDetailFragment = new CouponsGirlScoutDetailFragment();
                                    couponsGirlScoutDetailFragment.couponType = LoyaltyProgramsFragment.MILITARY_CD;
                                    NavigationManager.getInstance().slideUp(couponsGirlScoutDetailFragment);
                                } else {
                                    LoyaltyProgramsConfirmationFragment loyaltyProgramsConfirmationFragment = new LoyaltyProgramsConfirmationFragment();
                                    loyaltyProgramsConfirmationFragment.programCd = LoyaltyProgramsFragment.MILITARY_CD;
                                    loyaltyProgramsConfirmationFragment.title = "Military Rewards";
                                    NavigationManager.getInstance().add(loyaltyProgramsConfirmationFragment);
                                }
                            } else {
                                LoyaltyProgramsDetailFragment loyaltyProgramsDetailFragment = new LoyaltyProgramsDetailFragment();
                                loyaltyProgramsDetailFragment.programCd = LoyaltyProgramsFragment.MILITARY_CD;
                                NavigationManager.getInstance().add(loyaltyProgramsDetailFragment);
                            }
                            break;
                    }
                }
                break;
            // Reopens the shop root when the shop tab is current; otherwise clicks the tab so the
            // listener does the switch.
            case "departments":
                if (lastNavigationBarItem == R.id.action_shop) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    NavigationManager.getInstance().openShop();
                } else {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    navigationBar.findViewById(R.id.action_shop).performClick();
                }
                break;
            case "search":
                // Builds an empty-filter search from the q parameter; a missing q searches for "".
                SearchRequest searchRequest = new SearchRequest();
                SearchFilter searchFilter = new SearchFilter();
                String query =  queryParameters.get("q");
                searchRequest.setSearchTerm(query != null ? query :  "");
                SearchFragment searchFragment = new SearchFragment();
                searchRequest.setSearchFilter(searchFilter);
                searchFragment.setSearchRequest(searchRequest);
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                searchFragment.beginSearchWithoutClick();
                break;
            case "deals":
                if (lastNavigationBarItem == R.id.action_deals) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    NavigationManager.getInstance().openDeals(false);
                } else {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    navigationBar.findViewById(R.id.action_deals).performClick();
                }
                break;
            case "web":
                if (linkArray.length > 2) {
                    String webPageType = linkArray[1];
                    String webPageURL;

                    webPageURL = urlStr.replace("web/" + webPageType + "/", "");
                    if (webPageType.equals("internal")) {
                        if(runWhenCompleted!=null) {
                            runWhenCompleted.run();
                        }
                        handleInternalLink(linkArray, webPageURL);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(webPageURL));
                        if(runWhenCompleted!=null) {
                            runWhenCompleted.run();
                        }
                        startActivity(intent);
                    }
                } else {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    NavigationManager.getInstance().openHome();
                }
                break;
            // Switches to the coupons tab first, then fetches the coupon through the in-memory
            // cache. Non-gated coupons open in the detail pager 500 ms later; gated coupons open
            // nothing.
            case "coupon":
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                handleLink("coupons");

                // With no id segment, only the tab switch happens.
                if (linkArray.length>1) {
                    String couponId = linkArray[1];

                    Callback<Coupon> couponCallback = new Callback<Coupon>() {
                        @Override
                        public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                            if (response.body() != null) {
                                final Coupon coupon = response.body();
                                final Handler handler = new Handler();
                                if (null != coupon && !coupon.isGated() ) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            final CouponsDetailPagerFragment couponsDetailPagerFragment = new CouponsDetailPagerFragment();
                                            List<Coupon> couponList = new ArrayList<Coupon>();
                                            couponList.add(coupon);
                                            couponsDetailPagerFragment.coupons = couponList;
                                            couponsDetailPagerFragment.position = 0;
                                            NavigationManager.getInstance().slideUp(couponsDetailPagerFragment);
                                        }
                                    }, 500);
                                }
                            } else {
                                DialogManager.getInstance().showDataBaseError();
                            }
                        }
                        @Override
                        public void onFailure(Call<Coupon> call, Throwable t) {
                            Timber.w(t);
                        }
                    };
                    InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getService().getCoupon(couponId), couponCallback);
                }
                break;
            case "coupons":
                if (lastNavigationBarItem == R.id.action_coupons) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    NavigationManager.getInstance().openCoupons();
                } else {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    navigationBar.findViewById(R.id.action_coupons).performClick();
                }
                break;
            case "shoppinglist":
                ShoppingListFragment shoppingListFragment = new ShoppingListFragment();
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                NavigationManager.getInstance().add(shoppingListFragment);
                break;
            case "promocode":
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                if (linkArray.length > 1) {
                    String promoCode = linkArray[1];
                    // The second segment is added to the basket as a coupon code; "promocode"
                    // alone does nothing.
                    OCAPIManager.getInstance().addCouponToBasket(promoCode, null, null, null, true);
                }
                break;
            // Ensures the menu tab. "menu/account" and "menu/orders" then push their screen,
            // behind a login dialog that runs the same runnable after sign-in.
            case "menu":
                if (lastNavigationBarItem == R.id.action_menu) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    NavigationManager.getInstance().openMenu();
                } else {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    navigationBar.findViewById(R.id.action_menu).performClick();
                }
                if (linkArray.length > 1) {
                    if (linkArray[1].equals("account")) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                MyAccountFragment myAccountFragment = new MyAccountFragment();
                                if(runWhenCompleted!=null) {
                                    runWhenCompleted.run();
                                }
                                NavigationManager.getInstance().add(myAccountFragment);
                            }
                        };
                        if (!AccountManager.getInstance().isSignedIn()) {
                            DialogManager.getInstance().showLoginDialog(runnable, getString(R.string.sign_in_default_message));
                        } else {
                            runnable.run();
                        }
                    } else if (linkArray[1].equals("orders")) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                MyAccountOrdersFragment myAccountFragment = new MyAccountOrdersFragment();
                                if(runWhenCompleted!=null) {
                                    runWhenCompleted.run();
                                }
                                NavigationManager.getInstance().add(myAccountFragment);
                            }
                        };
                        if (!AccountManager.getInstance().isSignedIn()) {
                            DialogManager.getInstance().showLoginDialog(runnable, getString(R.string.sign_in_default_message));
                        } else {
                            runnable.run();
                        }
                    }
                }
                break;
            case "locator":
                // As with FAQs, the menu tab is clicked first when the content frame is empty, so
                // the locator has a base screen.
                if (!isBaseSetUp()) {
                    navigationBar.findViewById(R.id.action_menu).performClick();
                }
                LocatorFragment locatorFragment = new LocatorFragment();
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                NavigationManager.getInstance().add(locatorFragment);
                break;
            // Opens the smiles screen as a slide-up; "smiles/rewards" starts on the rewards view.
            // It does nothing when no API user is stored.
            case "smiles":
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                Runnable smilesRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (AccountManager.getInstance().getApiUser() == null) {
                            return;
                        }
                        SmilesFragment smilesFragment = new SmilesFragment();
                        if (linkArray.length > 1 && linkArray[1].equals("rewards")) {
                            smilesFragment.initOnRewardsView();
                        }
                        NavigationManager.getInstance().slideUp(smilesFragment);
                    }
                };
                // If the launch came from the welcome login, opening waits for the USER_INFO_SAVED
                // broadcast, then one second more. The one-shot receiver unregisters itself on
                // first delivery.
                if (this.getIntent().hasExtra(GO_WELCOME_ACTIVITY + "Login")) {
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            new Handler().postDelayed(smilesRunnable, 1000);
                        }
                    };
                    IntentFilter loginFilter = new IntentFilter();
                    loginFilter.addAction("USER_INFO_SAVED");
                    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, loginFilter);
                    break;
                }
                smilesRunnable.run();
                break;
            case "giftcards":
                // Ensures a base screen and the menu tab, then pushes the gift cards screen on
                // top.
                if (!isBaseSetUp()) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    navigationBar.findViewById(R.id.action_menu).performClick();
                }
                if (lastNavigationBarItem != R.id.action_menu) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    NavigationManager.getInstance().openMenu();
                }
                MenuGiftCardsFragment menuGiftCardsFragment = new MenuGiftCardsFragment();
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                NavigationManager.getInstance().add(menuGiftCardsFragment);
                break;
            case "shop":
                if (lastNavigationBarItem == R.id.action_shop) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    NavigationManager.getInstance().openShop();
                } else {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    navigationBar.findViewById(R.id.action_shop).performClick();
                }
                break;
            // Reopens the home root when home is current; otherwise clicks the home tab.
            case "home":
                if(runWhenCompleted!=null) {
                    runWhenCompleted.run();
                }
                if (lastNavigationBarItem == R.id.action_home) {
                    NavigationManager.getInstance().openHome();
                } else {
                    navigationBar.findViewById(R.id.action_home).performClick();
                }
                break;
            case "login":
                // Shows the login prompt only when signed out. A signed-in user gets no navigation
                // and no completion callback.
                if (!AccountManager.getInstance().isSignedIn()) {
                    if(runWhenCompleted!=null) {
                        runWhenCompleted.run();
                    }
                    DialogManager.getInstance().showLoginDialog("Want the Best Experience?", getString(R.string.sign_in_deep_link));

                    return;
                }
                break;
            // Only links containing "deal/" open anything. The whole normalized link is passed to
            // the deal API as its URL.
            case "deal":
                if (urlStr != null) {
                    if (urlStr.contains("deal/")) {
                        if(runWhenCompleted!=null) {
                            runWhenCompleted.run();
                        }

                        if (AccountManager.getInstance().isSignedIn()) {
                            // The loader and the disabled source view stop repeat taps while the
                            // request is in flight. Both are restored once a response or failure
                            // arrives.
                            showLoadingIndicator();

                            if (view != null) {
                                view.setClickable(false);

                            }
                            new PickYourDeal(MainActivity.this) {
                                @Override
                                public void retrieveDeal(String apiUrl, View view) {
                                    coupons = new ArrayList<>();
                                    Callback<PickYourDealModel> pickYourDealCallback = new Callback<PickYourDealModel>() {

                                        @Override
                                        public void onResponse(Call<PickYourDealModel> call, Response<PickYourDealModel> response) {
                                            if (response.isSuccessful() & response.body() != null) {
                                                pickYourDealModel = response.body();


                                                if (coupons.isEmpty()) {
                                                    coupons.addAll(pickYourDealModel.getDeal_Coupons());
                                                }

                                                // A deal already picked shows its first coupon.
                                                // Otherwise: more than one coupon opens the chooser,
                                                // or the reveal dialog when the first coupon has an
                                                // asset; exactly one opens that coupon; none opens
                                                // the locked-deal dialog.
                                                if (pickYourDealModel.isIs_selected()) {
                                                    //SHOW SELECTED COUPON
                                                    if (!coupons.isEmpty()) {
                                                        Coupon coupon = coupons.get(0).getCoupon();
                                                        dialog = couponClick(coupon, false);
                                                    }
                                                    dialog.show();

                                                } else {
                                                    dealsAdapter = new PickYourDealCouponAdapter(_context, coupons, coupon -> couponClick(coupon, true).show());
                                                    if (coupons.size() > 1) {
                                                        if (coupons.get(0).asset == null)
                                                            dialog = chooseDealDialog();
                                                        else
                                                            dialog = revealDialog();
                                                        dialog.show();

                                                    } else if (coupons.size() == 1) {
                                                        Coupon coupon = coupons.get(0).getCoupon();
                                                        dialog = couponClick(coupon, false);
                                                        dialog.show();

                                                    } else {
                                                        //SEND LOCKED DEAL
                                                        dialog = lockedDeal();
                                                        dialog.show();
                                                    }
                                                }
                                            }
                                            MainActivity.this.hideLoadingIndicator();
                                            if (view != null) {
                                                view.setClickable(true);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<PickYourDealModel> call, Throwable t) {
                                            dialog = lockedDeal();
                                            if (view != null) {
                                                view.setClickable(true);
                                            }
                                            MainActivity.this.hideLoadingIndicator();
                                            Timber.w(t, "Deal can not be obtained on banner Click");
                                        }
                                    };
                                    ObreriaRestClient.getService().getDeal(apiUrl).enqueue(pickYourDealCallback);

                                }

                                @Override
                                public void retrieveDeals() {
                                }

                            }.retrieveDeal(urlStr, view);
                        } else {
                            // Signed-out users get the login prompt, and the source view is made
                            // clickable again.
                            DialogManager.getInstance().showLoginDialog("Want the Best Experience?", getString(R.string.sign_in_deep_link));
                            if (view != null) {
                                view.setClickable(true);
                            }
                        }


                    }
                }


                break;
            // Any unrecognized first segment, including an empty one from a leading "/", sends the
            // user home.
            default:
                NavigationManager.getInstance().openHome();

        }
    }

    /**
     * Applies the two typefaces to each bottom-bar item's small and large label. The instanceof
     * checks skip items where the material library's label ids are missing.
     */
    private void applyBottomNavFont() {
        for (int i = 0; i < bottomNavigationView.getChildCount(); i++) {
            View child = bottomNavigationView.getChildAt(i);
            if (child instanceof BottomNavigationMenuView) {
                BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) child;
                for (int j = 0; j < bottomNavigationMenuView.getChildCount(); j++) {
                    View menuItemView = bottomNavigationMenuView.getChildAt(j);
                    View smallLabelView = menuItemView.findViewById(R.id.navigation_bar_item_small_label_view);
                    if (smallLabelView instanceof TextView) {
                        ((TextView)smallLabelView).setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                    }
                    View largeLabelView = menuItemView.findViewById(R.id.navigation_bar_item_large_label_view);
                    if (largeLabelView instanceof TextView) {
                        ((TextView) largeLabelView).setTypeface(FontFactory.getInstance().getAvenirNextBold());
                    }
                }
            }

        }
    }

    /**
     * Check for permission, ask for permission, and handle the permission response
     */

    public void askForCameraPermission() {

        // Sets permissionCamera at once if already granted. Otherwise it requests the permission,
        // with a rationale dialog first when Android asks for one.
        // BarcodeFragment.PERMISSIONS_CAMERA is the request code, so the result lands in that case
        // of onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                new AlertDialog.Builder(this).setTitle(R.string.permissions_camera_title).setMessage(R.string.permissions_camera_message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.CAMERA}, BarcodeFragment.PERMISSIONS_CAMERA);
                    }
                }).show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, BarcodeFragment.PERMISSIONS_CAMERA);
            }
        } else {
            permissionCamera = true;
        }
    }

    public void askForReadExternalPermission() {

        // On Android 13 and later, image access replaces storage read. Request code 1 is shared
        // with the image request, so both results set permissionReadExternal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askForReadImagesPermission();
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this).setTitle(R.string.permissions_read_title).setMessage(R.string.permissions_read_message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }).show();

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            } else {
                permissionReadExternal = true;
            }
        }
    }

    public void askForWriteExternalPermission() {
        // On Android 13 and later, video access replaces storage write. Codes 3 and 4 share one
        // result case, which also sets the read flag when access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askForReadVideosPermission();
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this).setTitle(R.string.permissions_write_title).setMessage(R.string.permissions_write_message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                    }).show();

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
            } else {
                permissionWriteExternal = true;
            }
        }
    }

    public void askForLocationPermission() {
        // From Android 10, fine and coarse are requested together without a rationale, and only
        // when neither is granted. Earlier versions request fine alone, after a rationale dialog
        // if needed. Request code 0 leads to the background-location follow-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                String[] perms = new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION };
                ActivityCompat.requestPermissions(this, perms, 0);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // The rationale dialog is skipped while finishing, since it would have no
                    // window to attach to.
                    if (!isFinishing()) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.permissions_location_title)
                                .setMessage(R.string.permissions_location_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                    }
                                })
                                .show();
                    }
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, 0);
                }
            }
        }
    }

    public void askForReadImagesPermission() {

        // Image-access counterpart of the read request; a grant here sets permissionReadExternal.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.READ_MEDIA_IMAGES)) {

                new AlertDialog.Builder(MainActivity.this).setTitle(R.string.permissions_read_title).setMessage(R.string.permissions_read_message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                    }
                }).show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
            }
        } else {
            permissionReadExternal = true;
        }
    }

    public void askForReadVideosPermission() {

        // Video-access counterpart of the write request, using code 4; a grant sets
        // permissionWriteExternal.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.READ_MEDIA_VIDEO)) {

                new AlertDialog.Builder(MainActivity.this).setTitle(R.string.permissions_write_title).setMessage(R.string.permissions_write_message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 4);
                    }
                }).show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 4);
            }
        } else {
            permissionWriteExternal = true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes: 0 is location, 1 is read or images, 3 and 4 are write or video, and the
        // camera uses BarcodeFragment's code. Code 5, the background-location request, falls
        // through to default.
        switch (requestCode) {

            case 0:
                // After any foreground location result, on Android 10 and later, background
                // location is requested next if it is not yet held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        }, 5);
                    }
                }
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted foreground location clears the stored API_CAMPAIGN_IDS.
                    PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");
                }
                PickupManager.Companion.getInstance(null).onLocationPermissionChanged();
                break;
            case 1:
                // If request is cancelled, the result arrays are empty.
                permissionReadExternal = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);

                break;
            case 3:
            case 4:
                // If request is cancelled, the result arrays are empty.
                permissionWriteExternal = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                // Write access implies read, so a write grant also sets the read flag.
                if (this.permissionWriteExternal) {
                    this.permissionReadExternal = true;
                }

                break;
            case BarcodeFragment.PERMISSIONS_CAMERA:
                // If request is cancelled, the result arrays are empty.
                permissionCamera = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down events go to the tray first so it can react to touches outside it. The event is
        // always passed on to normal dispatch as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (orderStatusTray != null) {
                orderStatusTray.checkForOutsideTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showOrderStatusTrayBackdrop(float alpha) {
        // Zero or less hides the backdrop; any positive alpha, for example 0.4, shows it at that
        // opacity.
        if (alpha > 0) {
            orderStatusTrayBackdrop.setVisibility(View.VISIBLE);
        } else {
            orderStatusTrayBackdrop.setVisibility(View.GONE);
        }
        orderStatusTrayBackdrop.setAlpha(alpha);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null stops the callbacks.
     */
    public void setKeyboardVisibilityChangedListener(OnKeyboardVisibilityChangedListener listener) {
        keyboardVisibilityChangedListener = listener;
    }

    /**
     * Dismisses the fragment tagged "loginDialog" if one is attached; it is assumed to be a
     * DialogFragment.
     */
    public void dismissCouponScreen(){

        Fragment previous = getSupportFragmentManager().findFragmentByTag("loginDialog");
        if (previous != null) {
            DialogFragment dialog = (DialogFragment)previous;
            if(dialog!=null){
                dialog.dismiss();
            }
        }
    }

    public void showCurbside(String redemptionCode) {

        // Null or empty codes are ignored. Otherwise any login dialog is dismissed and the
        // curbside screen slides up, flagged as opened from a link with the code filled in.
        if (redemptionCode != null && !redemptionCode.equals("")) {
            dismissCouponScreen();
            Fragment previous = getSupportFragmentManager().findFragmentByTag("loginDialog");
            if (previous != null) {
                DialogFragment dialog = (DialogFragment)previous;
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
            CurbsideOrderInfo curbsideOrderInfo = new CurbsideOrderInfo();
            curbsideOrderInfo.setFlyBuyRedemptionCode(redemptionCode);
            curbsideOrderInfo.setFromLink(true);
            CurbsidePickUpHomeFragment curbsidePickUpHomeFragment = new CurbsidePickUpHomeFragment();
            curbsidePickUpHomeFragment.setCurbsideOrderInfo(curbsideOrderInfo);
            NavigationManager.getInstance().slideUp(curbsidePickUpHomeFragment);
        }
    }

    private void showProminentPopUp(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.prominent_disclosure_title);
        alertDialog.setMessage(R.string.prominent_disclosure_description);
        // The second setPositiveButton call replaces this one, so only the listener below is
        // attached.
        alertDialog.setPositiveButton("OK", null);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PreferencesManager.getInstance().putBoolean("PROMINENT_DISCLOSURE_VIEWED", true);
                dialog.dismiss();
                checkLocation();

            }
        });
        // Not cancelable, so the only way out is OK. That records PROMINENT_DISCLOSURE_VIEWED and
        // then runs the location check.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining window focus reshows the bar unless the last hideNavigationBar call asked to
        // keep it hidden until back.
        if(hasFocus && !showNavBarOnBack){
            showNavigationBar();
        }
    }


    @Override
    protected void onPause() {
        // Cleared before super.onPause, so responses arriving during the pause skip the automatic
        // deal dialog.
        mActivityIsRunning = false;
        super.onPause();
    }

    /**
     * Set by getDeals and used by onStop to dismiss the dialog and cancel the pending automatic
     * request.
     */
    private PickYourDeal pickYourDeal;
    private Call<PickYourDealModel> pickYourDealCall;

    private void initializeQuantumMetrics(){
        QuantumMetric.initialize(getString(R.string.Quantum_sub), getString(R.string.Quantum_UUID), this).withBrowserName("8.0.6").start();
    }

    /**
     * For signed-in users only, fetches the current pick-your-deal offer and opens its dialog
     * automatically. loadDealFlag gates the request, and a deal that is already picked records its
     * end date through saveDealFlag instead of showing anything.
     */
    private void getDeals() {

        if (AccountManager.getInstance().isSignedIn()) {
            pickYourDeal = new PickYourDeal(MainActivity.this) {

                // The deal-link handler in handleLink defines its own retrieveDeal, so this
                // override is reached only through pickYourDeal.retrieveDeal. Its view must be
                // non-null, because it is re-enabled without a check.
                public void retrieveDeal(String apiUrl, final View view) {
                    coupons = new ArrayList<>();
                    Callback<PickYourDealModel> pickYourDealCallback = new Callback<PickYourDealModel>() {

                        @Override
                        public void onResponse(Call<PickYourDealModel> call, Response<PickYourDealModel> response) {
                            if (response.isSuccessful() & response.body() != null) {
                                pickYourDealModel = response.body();

                                if (coupons.isEmpty()) {
                                    coupons.addAll(pickYourDealModel.getDeal_Coupons());
                                }

                                if (pickYourDealModel.isIs_selected()) {
                                    //SHOW SELECTED COUPON
                                    if (!coupons.isEmpty()) {
                                        Coupon coupon = coupons.get(0).getCoupon();
                                        dialog = couponClick(coupon, false);
                                    }
                                    dialog.show();

                                } else {
                                    dealsAdapter = new PickYourDealCouponAdapter(_context, coupons, coupon -> couponClick(coupon, true).show());
                                    if (coupons.size() > 1) {
                                        if (coupons.get(0).asset == null)
                                            dialog = chooseDealDialog();
                                        else
                                            dialog = revealDialog();

                                        dialog.show();

                                    } else if (coupons.size() == 1) {
                                        Coupon coupon = coupons.get(0).getCoupon();
                                        dialog = couponClick(coupon, false);
                                        dialog.show();

                                    } else {
                                        //SEND LOCKED DEAL
                                        dialog = lockedDeal();
                                        dialog.show();
                                    }
                                }
                            }

                            view.setClickable(true);
                        }

                        @Override
                        public void onFailure(Call<PickYourDealModel> call, Throwable t) {
                            dialog = lockedDeal();
                            view.setClickable(true);
                            Timber.w(t,"Deal can not be obtained on banner Click");
                        }
                    };
                    ObreriaRestClient.getService().getDeal(apiUrl).enqueue(pickYourDealCallback);

                }

                @Override
                public void retrieveDeals() {
                    coupons = new ArrayList<>();
                    Callback<PickYourDealModel> pickYourDealCallback = new Callback<PickYourDealModel>() {

                        @Override
                        public void onResponse(Call<PickYourDealModel> call, Response<PickYourDealModel> response) {
                            if (response.isSuccessful() & response.body() != null) {
                                pickYourDealModel = response.body();
                                // The dialog opens only when no coupon has been picked and the
                                // activity is in the foreground. With zero coupons nothing is
                                // shown, unlike the deal-link path, which shows the locked dialog.
                                if (!pickYourDealModel.isIs_selected() && mActivityIsRunning) {
                                    coupons.addAll(pickYourDealModel.getDeal_Coupons());
                                    dealsAdapter = new PickYourDealCouponAdapter(_context, coupons, coupon -> couponClick(coupon, true).show());
                                    if (coupons.size() > 1) {
                                        if (coupons.get(0).asset == null)
                                            dialog = chooseDealDialog();
                                        else
                                            dialog = revealDialog();

                                        dialog.show();

                                    } else if (coupons.size() == 1) {
                                        Coupon coupon = coupons.get(0).getCoupon();
                                        dialog = couponClick(coupon, false);
                                        dialog.show();

                                    }
                                } else if (pickYourDealModel.isIs_selected()) {
                                    saveDealFlag(pickYourDealModel.getEnd_date());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PickYourDealModel> call, Throwable t) {
                            Timber.w(t,"Deals can not be obtained on AutoPopulation");
                        }
                    };

                    if (loadDealFlag()) {
                        // The call is kept in pickYourDealCall so onStop can cancel it.
                        pickYourDealCall = ObreriaRestClient.getService().getDeals();
                        pickYourDealCall.enqueue(pickYourDealCallback);
                    }
                }
            };
            pickYourDeal.retrieveDeals();
        }
    }


    /**
     * Walks the link's "/" parts. A part containing "pref" hands the whole URL to parseSearchUrl
     * and stops. A numeric part, optionally ending in ".html" (for example "12345.html" gives
     * 12345), is looked up as a product and opened. When the last part is reached and its lookup
     * fails or it is not numeric, the URL opens in a web view instead.
     */
    static void handleInternalLink(String[] parts, String webPageURL){
        for (final String part: parts){
            if (part.contains("pref")){
                parseSearchUrl(webPageURL);
                break;
            }
            try {
                int productID;
                if (part.contains(".html")){
                    productID = Integer.parseInt(part.replace(".html",""));
                } else {
                    productID = Integer.parseInt(part);
                }
                // Each numeric part starts its own asynchronous lookup, so a link with several
                // numeric parts can open several product screens.
                ConstructorIORestClient.INSTANCE.searchProductById(String.valueOf(productID), new ConstructorIORestClient.SearchProductByIdInterface() {
                    @Override
                    public void onResultSuccess(Product product) {
                        AnalyticsManager.getInstance().trackScreenView(AnalyticsManager.PageType.PRODUCT, product.getName());
                        ShopPDPFragment.addInstance(product, "");
                    }

                    @Override
                    public void onResultFailure(final Throwable error) {
                        if (part.equals(parts[parts.length-1])) {
                            String webPageType = parts[1];
                            String productListingURL = webPageURL.replace("web/" + webPageType + "/", "");
                            WebViewFragment webViewFragment = new WebViewFragment();
                            webViewFragment.url = productListingURL;
                            NavigationManager.getInstance().add(webViewFragment);
                        }
                    }
                });
            } catch (NumberFormatException e) {
                // Non-numeric parts before the last are skipped; only the last one triggers the
                // web view fallback.
                if (part.equals(parts[parts.length-1])){
                    String webPageType = parts[1];
                    String productListingURL = webPageURL.replace("web/" + webPageType + "/", "");
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.url = productListingURL;
                    NavigationManager.getInstance().add(webViewFragment);
                }
                Timber.e(e);
            }
        }

    }

    /**
     * Turns a filtered category URL into a product search. Example: the tail
     * "cat/sub/prefn1=size&prefv1=A%20B%7CC&prefn2=color&prefv2=red" gives category "cat",
     * subcategory "sub", and filters size=["A B","C"] and color=["red"].
     */
    private static void parseSearchUrl(String urlIn) {
        // Construct response by splitting search parameters of URL
        int preFnStartIndicator = urlIn.indexOf("a.example/") + 10;

        // The path after the marker must have at least three "/" parts, category, subcategory and
        // filter string; otherwise nothing opens. If the marker is missing, indexOf returns -1 and
        // parsing starts at index 9.
        String[] baseUrls = urlIn.substring(preFnStartIndicator).split("/");
        int prefCount = 1;
        if (baseUrls.length > 2) {
            String category = baseUrls[0];
            String subCategory = baseUrls[1];
            // Splits only at "&" signs followed by "prefn", so each piece holds one
            // "prefnN=key&prefvN=values" pair.
            String[] preFilters = baseUrls[2].split("&(?=prefn)");
            HashMap<String, ArrayList<String>> filters;
            String key;
            ArrayList<String> filterValues;
            filters = new HashMap<>();
            for (String param : preFilters) {
                // The offset 7 is the length of "prefn1=", so the key runs from there up to the
                // first "&" in the piece. prefCount rises by one per piece to match prefn1, prefn2
                // and so on.
                key = param.substring(param.indexOf("prefn" + prefCount + "=") + 7, param.indexOf('&'));
                String value = param.substring(param.indexOf("prefv" + prefCount + "=") + 7);
                value = value.replace("%20", " ");
                // "%20" becomes a space and "%7C" separates the values, so "A%20B%7CC" gives ["A
                // B", "C"].
                String[] values = value.split("%7C");
                filterValues = new ArrayList<>(Arrays.asList(values));
                filters.put(key, filterValues);
                prefCount++;
            }
            // Categories containing "coupon" open the coupons screen, and the parsed filters are
            // not used.
            if (category.contains("coupon")){
                CouponsFragment couponsFragment = new CouponsFragment();
                NavigationManager.getInstance().add(couponsFragment);
            } else {
                ShopProductsFragment shopProductsFragment = new ShopProductsFragment();
                SearchFilter filter = new SearchFilter();
                // Each pass adds one more filter to the shared SearchFilter and installs a fresh
                // request. The last request therefore carries all filters; with no filters, none
                // is set.
                for (String strKey : filters.keySet()) {
                    filter.addFilter(strKey, filters.get(strKey));
                    SearchRequest request = new SearchRequest();
                    request.setSearchTerm("");
                    request.setSearchFilter(filter);
                    request.setCategory(category, subCategory);
                    shopProductsFragment.setSearchRequest(request);

                }
                NavigationManager.getInstance().open(shopProductsFragment);
            }
        }

    }

    /**
     * Shows the loader only if it exists and is not already showing, so repeated calls are
     * harmless.
     */
    public void showLoadingIndicator(){
        if (loadingIndicator != null && !loadingIndicator.isShowing()){
            loadingIndicator.show();
        }
    }

    /**
     * Dismisses only a loader that is showing, so extra calls after it closes do nothing.
     */
    public void hideLoadingIndicator(){
        if (loadingIndicator != null && loadingIndicator.isShowing()){
            loadingIndicator.dismiss();
        }
    }

}
