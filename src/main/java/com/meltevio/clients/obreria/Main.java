/*
 * Runs a map-capable activity with five tabs: Home, Coupons, Weekly Ads, a Shop tab that opens a
 * web page, and a More tab holding a store locator. Menu choices, back presses, the barcode result
 * and incoming intents go to the tab views as Message codes sent to the Handlers each view
 * exposes. onStart registers this activity for pull messages and connectivity broadcasts, and
 * onStop undoes both, so those callbacks only run while the activity is started. onResume acts on
 * the current intent and then replaces it, and the popups are built lazily through showDialog and
 * onCreateDialog.
 */
package com.meltevio.clients.obreria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.meltevio.clients.obreria.adapter.AllCouponAdapter;
import com.meltevio.clients.obreria.data.MemoryReleaseHelper;
import com.meltevio.clients.obreria.data.OfferHelper;
import com.meltevio.clients.obreria.data.PullMessagingManager;
import com.meltevio.clients.obreria.db.DBManager;
import com.meltevio.clients.obreria.model.Offer;
import com.meltevio.clients.obreria.model.OfferList;
import com.meltevio.clients.obreria.model.PullMessage;
import com.meltevio.clients.obreria.model.User;
import com.meltevio.clients.obreria.view.About;
import com.meltevio.clients.obreria.view.CouponHome;
import com.meltevio.clients.obreria.view.ObreRiaHome;
import com.meltevio.clients.obreria.view.WeeklyAdsView;
import com.meltevio.redshop.tools.FlurryWrapper;
import com.google.android.maps.MapActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends MapActivity so the More tab's store locator can switch to a map view. Implements the
 * pull-messaging listener so messagesReceived is called while this activity is registered with the
 * manager.
 */
public class Main extends MapActivity implements PullMessagingManager.PullMessagingListener {
    private static final String TAG = "Main";

    /* Expired coupon message */
    private static final String PREV_ACTIVATED_MSG = "This coupon was valid only for a limited amount of time and may not be used again.";
    /**
     * Shown by DLG_EXPIRED, while PREV_ACTIVATED_MSG is shown by DLG_PREV_ACTIVATED; both use the
     * same "Expired coupon" title.
     */
    private static final String EXPIRED_MSG = "This coupon has expired and is no longer valid.";

    /* Email validation regex */
    private static final String MAIL_REGEX = "([_A-Za-z0-9-]+)(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})";

    /* Dialogs */
    public static final int DLG_EXPIRED = 0, DLG_PREV_ACTIVATED = 1, DLG_ACTIVATE = 2, DLG_LOGIN = 3, DLG_EMPTY_STRING = 4, DLG_INVALID_EMAIL = 5, DLG_NO_INTERNET = 6, DLG_EMPTY_LIST_VIEW = 7, DLG_PULL_MESSAGE = 8;

    /* Message id sent to the weekly ads tab when the connection comes back */
    public static final int RELOAD_DATA_IF_NEEDED_ID = 900901;

    /* Tabs */
    private static TabHost _tabHost;
    /**
     * Tag of the Shop tab, compared in onTabChanged; selecting that tab never leaves it current.
     */
    public static final String SHOP_TAB = "shopTab";
    /**
     * These indices follow the order of addTab calls in onCreate: Home 0, Coupons 1, Weekly Ads
     * (tag "Stores Tab") 2, Shop 3, More 4. Reordering the tabs means changing these values too,
     * and BROWSE_TAB shares index 3 with the Shop tab.
     */
    public static final int HOME_TAB = 0, COUPONS_TAB = 1, STORES_TAB = 2,
            BROWSE_TAB = 3, ABOUT_TAB = 4;

    /* Handlers */
    private Handler _couponHandler, _weeklyAdsHandler, _moreHandler, _storesHandler;

    /* Settings */
    private UsefulApplication _settings;
    /**
     * Used to hide the soft keyboard each time a non-Shop tab is selected.
     */
    private InputMethodManager _keyboardControl;
    /**
     * Kept so the menu code can ask whether the store locator is active and switchToFindStore can
     * open it.
     */
    private About aboutView;
    /**
     * Built once in onCreate and shown only while a login request runs.
     */
    private ProgressDialog pBar;

    /* Tab change handler */
    private final TabHost.OnTabChangeListener _tabChangeListener = new TabHost.OnTabChangeListener() {
        // Selecting Shop opens the web page and moves the selection back to the last real tab, so
        // Shop acts as a button. Selecting any other tab tells the coupon view it is being left,
        // hides the keyboard, logs the switch and remembers the new tab.
        @Override
        public void onTabChanged(String tabId) {
            /* tab Shop */
            if (SHOP_TAB.equals(tabId)) {
                // Reselecting the previous tab calls this listener again with that tab's tag,
                // which runs the else branch and keeps previousTab on a real tab.
                switchTab(previousTab);
                String url = "http://www.shop.example//?utm_source=App&utm_medium=Browse&utm_campaign=SmartPhone";

                // An ACTION_VIEW intent on an http URL is handled by whatever browser the device
                // offers.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
            }
            /* Any other tab */
            else {
                /* notify the coupon tab that it is being left */
                if (previousTab == COUPONS_TAB) {
                    // previousTab still holds the tab being left at this point, because it is only
                    // updated further down, so this fires exactly when leaving Coupons.
                    Message msg = new Message();
                    msg.what = CouponHome.COUPON_REORDER;
                    _couponHandler.sendMessage(msg);
                }
                /* hide keyboard */
                _keyboardControl.hideSoftInputFromWindow(
                        _tabHost.getApplicationWindowToken(), 0);

                // Logs the tab tag, such as "Coupons Tab", as the "Tab Id" parameter of a "Tab
                // Switch" event.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Tab Id", tabId);
                FlurryWrapper.onEvent("Tab Switch", params);

                /* we store this for the shop tab click */
                previousTab = _tabHost.getCurrentTab();

                /* if no internet let user know */
                if( !Main.this.isOnline() && !tabId.equalsIgnoreCase("Coupons Tab") 
						&& !tabId.equalsIgnoreCase("Home Tab") && !tabId.equalsIgnoreCase("About Tab") ){
                    // The tag checks exempt Home, Coupons and More from the warning, and Shop
                    // never reaches this branch. Only the Weekly Ads tab ("Stores Tab") shows the
                    // no-internet dialog while offline.
                    showDialog(DLG_NO_INTERNET);
                }
            }
        }
    };
    /**
     * Starts at 0 (Home), the tab shown first. It is read when Shop is selected to know where to
     * return.
     */
    public int previousTab = 0;

    /**
     * Tracks whether the store locator shows its map (true) or list (false).
     * storesOptionItemSelcted sets it, and onPrepareOptionsMenu reads it to offer the other view.
     */
    private boolean _isMapVisible = true;

    /**
     * Created in onCreate, but it only has this activity as a listener and only checks for
     * messages between onStart and onStop.
     */
    private PullMessagingManager pullMessagingManager;
    /**
     * Registered in onStart and unregistered in onStop; that pairing must be kept, because
     * unregistering a receiver that was never registered throws.
     */
    private NetworkConnectionStateReceiver networkConnectionStateReceiver;

    /**
     * Called at application start
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "OnCreate");
        super.onCreate(savedInstanceState);

        // Must come before setContentView or Android throws. It enables the title-bar spinner that
        // onResume turns on while a coupon is being accepted.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.main);
        // The application object holds the shared coupon and wallet adapters, the phone number and
        // the IsVisible flag that the lifecycle methods keep up to date.
        _settings = (UsefulApplication) this.getApplication();
        _keyboardControl = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        /* progress bar indicator */
        pBar = new ProgressDialog(this);
        pBar.setIndeterminate(true);
        pBar.setTitle("Loading");

        /* Setup tabs */
        TabHost.TabSpec spec;

        // A plain activity must find the TabHost by android.R.id.tabhost and call setup() before
        // adding any tab.
        _tabHost = (TabHost) findViewById(android.R.id.tabhost);
        _tabHost.setup();
        _tabHost.setOnTabChangedListener(_tabChangeListener);

        /* Tab 1 - Home */
        spec = _tabHost.newTabSpec("Home Tab");
        spec.setIndicator("Home", getResources().getDrawable(R.drawable.obreria_home_icon_selector));

        // Each tab's content is a view object created here, so all tab views live for as long as
        // this activity.
        spec.setContent(new ObreRiaHome(this, "Loading home"));
        _tabHost.addTab(spec);

		/* Tab 2 - Coupon */
        spec = _tabHost.newTabSpec("Coupons Tab");
        spec.setIndicator("Coupons", getResources().getDrawable(R.drawable.coupons_icon_selector));

        // The coupon view gets the application settings so it can use the shared adapters.
        CouponHome couponView = new CouponHome(this, "Loading Coupons",	_settings);

        // we initialize the member variable so we can call
        // the handler functions.
        _couponHandler = couponView.Handler;
        spec.setContent(couponView);
        _tabHost.addTab(spec);

		/* Tab 3 - Weekly Ads */
        spec = _tabHost.newTabSpec("Stores Tab");
        spec.setIndicator("Weekly Ads",	getResources().getDrawable(R.drawable.stores_icon_selector));

        // The Weekly Ads handler receives back presses and the reload request from the
        // connectivity receiver.
        WeeklyAdsView weeklyAds = new WeeklyAdsView(this, "Loading...", _settings);
        _weeklyAdsHandler = weeklyAds.Handler;

        spec.setContent(weeklyAds);
        _tabHost.addTab(spec);

        /* Tab 4 - Shop */
        spec = _tabHost.newTabSpec(SHOP_TAB);
        spec.setIndicator("Shop", getResources().getDrawable(R.drawable.browse_icon_selector));

        // An empty placeholder is enough, because selecting this tab immediately switches back to
        // the previous tab.
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return new View(Main.this);
            }
        });
        _tabHost.addTab(spec);

        /* Tab 5 - About ~ more tab */
        spec = _tabHost.newTabSpec("About Tab");
        spec.setIndicator("More", getResources().getDrawable(R.drawable.about_icon_selector));

        // we initialize the member variable so we can call
        // the handler functions.
        aboutView = new About(this);
        // About exposes two handlers: AboutHandler receives back presses, and Handler receives the
        // store-locator commands for location, list or map, pause and showing a store.
        _moreHandler = aboutView.AboutHandler;

        _storesHandler = aboutView.Handler;

        // we set the content of this tab
        spec.setContent(aboutView);
        _tabHost.addTab(spec);

        // Stays null if parsing fails, in which case the loop below keeps the default tab text
        // colours.
        ColorStateList tabTextColors = null;

        /* Set the colors for the tab text */
        XmlResourceParser xpp = getResources().getXml(R.color.tab_text_selector);

        try {
            // The catch covers any parsing failure, so bad colour XML only logs a warning.
            tabTextColors = ColorStateList.createFromXml(getResources(), xpp);
        } catch( Exception e ) {
            Log.w( "Shop-Main", "Could not parse colors");
        }

		/* Set the tab background image */
        for (int i = 0; i < _tabHost.getTabWidget().getChildCount(); i++) {
            // Each indicator made by setIndicator(String, Drawable) holds a title TextView with id
            // android.R.id.title, and that id is what the colouring relies on.
            View tabView = _tabHost.getTabWidget().getChildAt(i);

            TextView tv = (TextView) tabView.findViewById(android.R.id.title);
            if( tabTextColors != null ) {
                tv.setTextColor(tabTextColors);
            }
            tabView.setBackgroundResource(R.drawable.tab_bg);
        }

        // Only constructed here. onStart adds the listener and starts checking.
        pullMessagingManager = new PullMessagingManager(this);
        networkConnectionStateReceiver = new NetworkConnectionStateReceiver();
    }

    /**
     * Handles switching between Tabs
     */
    public static void switchTab(int tab) {
        // Static, so other classes can change the tab; it acts on the TabHost stored by the most
        // recently created Main.
        _tabHost.setCurrentTab(tab);
    }

    /**
     * Tells About to show the store finder first, so the More tab opens on that screen.
     */
    public void switchToFindStore() {
        aboutView.showFindStore();
        switchTab(ABOUT_TAB);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this answer; no driving route is ever shown.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 is the barcode encoder started by encodeCodeForBarcode. Its "data" extra
        // is decoded into a Bitmap and passed to the coupon view as SHOW_BARCODE.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                byte[] byteArray = intent.getByteArrayExtra("data");

                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);

                // send it to our handler.
                Message msg = new Message();
                msg.what = CouponHome.SHOW_BARCODE;
                msg.obj = bitmap;
                _couponHandler.sendMessage(msg);
            }
        }
    }

    // keep the latest intent so onResume can handle it.
    @Override
    public void onNewIntent(Intent intent) {
        Log.w("Shop main", "new intent " + intent.getAction());

        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent() in the onResume that follows return this
        // new intent rather than the launch intent.
        this.setIntent(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = false;

        // The menu is rebuilt each time it is about to open, so it is cleared first to drop the
        // items of the tab shown last time.
        menu.clear();

        MenuInflater inflater = getMenuInflater();

        // Returning false keeps the menu from opening, which is what happens on Home, Weekly Ads
        // and on More while the store locator is not active.
        switch (_tabHost.getCurrentTab()) {
            case COUPONS_TAB:
                inflater.inflate(R.menu.coupons_menu, menu);
                result = true;
                break;

            case ABOUT_TAB:
                // The map menu appears when the store locator is active, and also when aboutView
                // is null. Exactly one of the list and map items is shown, chosen from
                // _isMapVisible.
                if (aboutView == null || aboutView.isStoreLocatorActive()) {
                    inflater.inflate(R.menu.map_menu, menu);

                    MenuItem _storesListItem = menu.findItem(R.id.switch_to_list);
                    MenuItem _storesMapItem = menu.findItem(R.id.switch_to_map);

                    /* show the right option list/map */
                    if (_isMapVisible) {
                        // The map is showing, so only the option to switch to the list is offered.
                        _storesMapItem.setVisible(false);
                        _storesListItem.setVisible(true);
                    } else {
                        _storesMapItem.setVisible(true);
                        _storesListItem.setVisible(false);
                    }
                    result = true;
                }

                break;

            case BROWSE_TAB:
                inflater.inflate(R.menu.category_menu, menu);
                result = true;
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Each tab view keeps its own back stack, so a back press becomes a GO_BACK message for
        // the current tab's view.
        Message msg = new Message();

        switch (_tabHost.getCurrentTab()) {
            case COUPONS_TAB:
                msg.what = CouponHome.GO_BACK;
                _couponHandler.sendMessage(msg);
                break;
            case STORES_TAB:
                msg.what = WeeklyAdsView.GO_BACK;
                _weeklyAdsHandler.sendMessage(msg);
                break;
            case ABOUT_TAB:
                msg.what = About.GO_BACK;
                _moreHandler.sendMessage(msg);
                break;
            default:
                // Home, and any other tab, fall through to the default behaviour, which leaves the
                // activity.
                super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // call based on the current tab.
        switch (_tabHost.getCurrentTab()) {
            case COUPONS_TAB:
                result = couponOptionItemSelcted(item.getItemId());
                break;
            case ABOUT_TAB:
                result = storesOptionItemSelcted(item.getItemId());
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Returns true when the id is one of the three store-locator items; any other id returns false
     * without calling the superclass.
     */
    public boolean storesOptionItemSelcted(int item) {
        boolean result = true;
        Message msg = new Message();

        switch (item) {
            case R.id.use_current_location:
                msg.what = About.USE_CURRENT_LOCATION;
                _storesHandler.sendMessage(msg);

                break;

            case R.id.switch_to_list:
                // The flag is updated before the message goes out, so the next
                // onPrepareOptionsMenu offers the opposite choice, here the map.
                _isMapVisible = false;
                msg.what = About.SWITCH_TO_LIST;
                _storesHandler.sendMessage(msg);

                break;

            case R.id.switch_to_map:
                _isMapVisible = true;
                msg.what = About.SWITCH_TO_MAP;
                _storesHandler.sendMessage(msg);

                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Refresh is the only coupon menu action, and it asks the coupon view to reload.
     */
    public boolean couponOptionItemSelcted(int item) {
        boolean result;
        Message msg = new Message();

        switch (item) {
            case R.id.menu_refresh:
                result = true;
                msg.what = CouponHome.REFRESH;
                _couponHandler.sendMessage(msg);
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Creates a custom tab indicator view with a title and an icon.
     */
    private View generateTabIndicator(String title, int icon) {
        // Inflates R.layout.tab with no parent and fills its tab_title text and tab_icon image.
        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout rl = (RelativeLayout) inf.inflate(R.layout.tab, null);

        TextView tv = (TextView) rl.findViewById(R.id.tab_title);
        tv.setText(title);

        ImageView iv = (ImageView) rl.findViewById(R.id.tab_icon);
        iv.setImageResource(icon);

        return rl;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Adding the listener and starting the checks here, then undoing both in onStop, means
        // messagesReceived only runs while the activity is started.
        pullMessagingManager.addPullMessagingListener(this);
        pullMessagingManager.startChecking();

        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver may get the current state as
        // soon as it is registered and ask Weekly Ads to reload if online.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkConnectionStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // References under the tab host are released before the activity is torn down. The
        // receiver was already unregistered in onStop, so the field is only cleared here.
        MemoryReleaseHelper.unbindReferences(this, android.R.id.tabhost);
        super.onDestroy();
        networkConnectionStateReceiver = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // IsVisible is cleared in both onPause and onStop, and set again only in onResume.
        _settings.IsVisible = false;

        pullMessagingManager.removePullMessagingListener(this);
        pullMessagingManager.stopChecking();

        this.unregisterReceiver(networkConnectionStateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        _settings.IsVisible = false;

        // The store-locator side of About is told of every pause through its command handler.
        Message msg = new Message();
        msg.what = About.PAUSE;
        _storesHandler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything below reads getIntent(), which onNewIntent keeps set to the most recent
        // intent.
        _settings.IsVisible = true;

        /* Detect intents from other tabs etc */
        Intent intent = getIntent();

        Message msg;

        // The "globalTracking" extra is a serialized HashMap merged into the shared
        // ExtraTrackingParams before the "Home - Presented" event is logged.
        if (intent.hasExtra("globalTracking")) {
            UsefulApplication.ExtraTrackingParams.putAll((HashMap<String, String>) intent.getSerializableExtra("globalTracking"));
            FlurryWrapper.onEvent("Home - Presented");
        }

        Uri coupondata = intent.getData();
        // A data URI whose host is "offer" is treated as a request to accept a coupon. Its first
        // path segment is the offer id, lowercased, so a path "/AB12" gives "ab12".
        if (coupondata != null && coupondata.getHost() != null && coupondata.getHost().equals("offer")) {
            //--- Auto-accept the coupon
            List<String> params = coupondata.getPathSegments();
            String offerIdLower = params.get(0).toLowerCase();

            _tabHost.setCurrentTab(Main.COUPONS_TAB);
            // Turns on the spinner enabled by requestWindowFeature in onCreate while the coupon is
            // accepted in the background.
            setProgressBarIndeterminateVisibility(true); //--- spinning wheel

            // The acceptor is an inner class of the shared AllCouponAdapter, so it is created
            // through that instance and runs asynchronously.
            AllCouponAdapter.AsyncOfferAcceptor task = _settings.AllCouponAdapter.new AsyncOfferAcceptor(offerIdLower);
            task.execute();
        }
        
        /* view a coupon */
        String action = intent.getAction();
        // At most one action branch runs. After any non-null action, the intent is swapped for a
        // bare ACTION_MAIN so a later resume does not repeat it; intents without an action are
        // left in place.
        if (action != null) {
            if (action.equals("com.meltevio.clients.obreria.VIEW_COUPON")) {
            	/* switch to coupon tab */
            	_tabHost.setCurrentTab(Main.COUPONS_TAB);

                /* make the wallet tab up to date with seen coupon */
                OfferList oList = (OfferList) intent.getSerializableExtra("offerList");
                // The wallet adapter is refreshed from the "offerList" extra before the coupon
                // view moves forward to OFFER_VIEW with the "offer" extra.
                _settings.WalletAdapter.doUIRefresh(oList);

                Offer offer = (Offer) intent.getSerializableExtra("offer");

                msg = new Message();
                msg.what = CouponHome.GO_FORWARD;
                msg.arg1 = CouponHome.OFFER_VIEW;
                msg.obj = offer;
                _couponHandler.sendMessage(msg);
            }

			/* refresh wallet view */
            else if (action.equals("com.meltevio.clients.obreria.RELOAD_WALLET")) {
				/* switch to coupon tab */
                _tabHost.setCurrentTab(Main.COUPONS_TAB);

                /* make the wallet tab up to date with seen coupon */
                OfferList oList = (OfferList) intent.getSerializableExtra("offerList");
                _settings.WalletAdapter.doUIRefresh(oList);

                // Same wallet refresh as VIEW_COUPON, but the coupon view moves to WALLET_VIEW and
                // gets no offer.
                msg = new Message();
                msg.what = CouponHome.GO_FORWARD;
                msg.arg1 = CouponHome.WALLET_VIEW;
                _couponHandler.sendMessage(msg);
            }

			/* view a category */
            else if (action.equals("com.meltevio.clients.obreria.VIEW_CATEGORY")) {
                String categoryId = intent.getStringExtra("categoryid");

                _tabHost.setCurrentTab(Main.BROWSE_TAB);
            }

			/* show a message */
            else if (action.equals(Intent.ACTION_VIEW)) {
                String message = intent.getStringExtra("message");

                // An ACTION_VIEW intent without a "message" extra does nothing here.
                if (message != null) {
                    AlertDialog alert = new AlertDialog.Builder(this).create();
                    alert.setMessage(message);
                    // The empty listener still adds an Ok button, and pressing an AlertDialog
                    // button dismisses the dialog.
                    alert.setButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    alert.show();
                }
            }
			/* auto accept a coupon */
            else if (action.equals("com.meltevio.clients.obreria.ACCEPT_COUPON")) {
                // The "offerId" extra is used exactly as given, unlike the deep-link path above,
                // which lowercases it.
                String offerId = intent.getStringExtra("offerId");

                _tabHost.setCurrentTab(Main.COUPONS_TAB);
                setProgressBarIndeterminateVisibility(true);       // spinning wheel
                AllCouponAdapter.AsyncOfferAcceptor task = _settings.AllCouponAdapter.new AsyncOfferAcceptor(offerId);
                task.execute();
            }

            // this open the product page.
            else if (action.equals("com.meltevio.clients.obreria.VIEW_PRODUCT")) {
                String productId = intent.getStringExtra("productId");

                // switch to the browse tab.
                _tabHost.setCurrentTab(Main.BROWSE_TAB);

                // view the product overview.
                Intent advance = new Intent(this, ProductOverview.class);
                // ProductOverview reads the product id from the "id" extra; the Browse tab is
                // selected before it opens.
                advance.putExtra("id", productId);

                startActivity(advance);
            }

            // clear the intent.
            this.setIntent(new Intent(Intent.ACTION_MAIN));
        }
    }

    /**
     * Delayed initialization of dialogs, called first time dialog is displayed
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The activity calls this once per dialog id and reuses the result afterwards. Content
        // that changes per showing, like pull messages, is set in onPrepareDialog instead.
        Dialog dialog = null;
        AlertDialog.Builder builder;
        String message = null;

        switch (id) {
            // Deliberately falls through: DLG_EXPIRED sets its text first, and the null check
            // below keeps it, while DLG_PREV_ACTIVATED arrives with message still null.
            case DLG_EXPIRED:
                message = EXPIRED_MSG;
            case DLG_PREV_ACTIVATED:
                if (message == null)
                    message = PREV_ACTIVATED_MSG;

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Expired coupon").setMessage(message)
                        .setPositiveButton("Ok", null);

                dialog = builder.create();
                break;

            case DLG_NO_INTERNET:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.conn_problems))
                        .setMessage(getString(R.string.no_internet))
                        .setPositiveButton("Ok", null);

                dialog = builder.create();
                break;

            case DLG_EMPTY_LIST_VIEW:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.empty_list_view))
                        .setMessage(getString(R.string.list_view_empty_msg))
                        .setPositiveButton("Ok", null);

                dialog = builder.create();
                break;

            case DLG_INVALID_EMAIL:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.invalid_email))
                        .setMessage(getString(R.string.enter_valid_email))
                        .setPositiveButton("Ok", null);

                dialog = builder.create();
                break;

            // Reuses the invalid-email title but asks the user to enter an email, since the field
            // was left empty.
            case DLG_EMPTY_STRING:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.invalid_email))
                        .setMessage(getString(R.string.enter_email))
                        .setPositiveButton("Ok", null);

                dialog = builder.create();
                break;

            case DLG_ACTIVATE:
                // args must carry "activation_minutes", "offer_id" and "activation_date" in
                // milliseconds. With 30 minutes the text reads "You will have 30 minutes from now
                // to redeem it."
                final long min = args.getLong("activation_minutes");

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Are you sure?")
                        .setMessage(
                                "This is a one-time use coupon. You will have "
                                        + min + " minutes from now to redeem it.")
                        .setPositiveButton("Continue",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        DBManager db = new DBManager(
                                                Main.this);

                                        String offerId = args
                                                .getString("offer_id");

                                        long time = args.getLong("activation_date");

                                        // The coupon view is only told of the activation when the
                                        // database reports it was stored. The activation time
                                        // travels as a string of milliseconds.
                                        if (db.addToActivated(offerId, new Date(time))) {
                                            Message msg = new Message();

                                            msg.what = CouponHome.COUPON_ACTIVATED;
                                            msg.obj = String.valueOf(time);
                                            _couponHandler.sendMessage(msg);
                                        }
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Message msg = new Message();

                        // Cancelling tells the coupon view to reset its slider.
                        msg.what = CouponHome.RESET_SLIDER;
                        _couponHandler.sendMessage(msg);

                    }
                });

                dialog = builder.create();
                break;

            case DLG_LOGIN:
                builder = new AlertDialog.Builder(this);

                // This EditText is created once along with the cached dialog and is cleared after
                // Ok, so the next showing starts empty.
                final EditText tv = new EditText(this);

                builder.setTitle("Login").setMessage(R.string.login_message).setView(tv);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input is turned into null, which makes loginUser show
                        // DLG_EMPTY_STRING.
                        if (!TextUtils.isEmpty(tv.getText().toString())) {
                            loginUser(tv.getText().toString());
                        } else {
                            loginUser(null);
                        }
                        tv.setText("");
                    }
                });

                builder.setNegativeButton("Cancel", null);

                dialog = builder.create();

                break;

            case DLG_PULL_MESSAGE:
                // Only the dialog and its listener are set up here; the message is set on every
                // showing by onPrepareDialog.
                PullMessageDialog pullDialog = new PullMessageDialog(this);
                dialog = pullDialog;
                pullDialog.setListener(new PullMessageDialogListener());
                break;

        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
            case DLG_PULL_MESSAGE:
                PullMessageDialog pullMessageDialog = (PullMessageDialog) dialog;
                // Rebuilds the PullMessage from the Bundle that messagesReceived made with
                // toBundle().
                pullMessageDialog.setMessage(new PullMessage(args));
                break;
            default:
                super.onPrepareDialog(id, dialog, args);
                break;
        }
    }

    private void loginUser(String email) {
        final String userEmail = email;

        if (email == null) {
            // no email entered
            showDialog(Main.DLG_EMPTY_STRING);

        } else if (!email.matches(MAIL_REGEX)) {
            // bad email
            showDialog(Main.DLG_INVALID_EMAIL);

        } else {
        /* Log in with email */
            AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    // Sets the progress text and shows the spinner on the UI thread before the
                    // request starts.
                    if (pBar != null) {
                        pBar.setMessage(getString(R.string.login_in_progress));
                        pBar.show();
                    }
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    // Runs off the UI thread. Login counts as successful only when both the
                    // returned Id and Token are non-empty.
                    User user = OfferHelper.authorizeWithEmail(Main.this, userEmail, _settings.PhoneNumber);

                    if (TextUtils.isEmpty(user.Id) || TextUtils.isEmpty(user.Token)) {
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Both outcomes show a toast. Only success tells the coupon view to remove its
                    // login prompt.
                    if (result != null && result) {
                        Toast.makeText(Main.this, R.string.login_success, Toast.LENGTH_SHORT).show();

						/* Update our collections */
                        Message msg = new Message();
                        msg.what = CouponHome.REMOVE_LOGIN;
                        _couponHandler.sendMessage(msg);
                    } else {
                        Toast.makeText(Main.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    }

                    // The progress dialog is dismissed whether login succeeded or not.
                    if (pBar != null && pBar.isShowing()) {
                        pBar.dismiss();
                    }
                }
            };

            // The email is passed as a parameter, but doInBackground uses the captured userEmail.
            task.execute(email);
        }
    }

    public void encodeCodeForBarcode(String code) {
        // send this to the barcode encoder
        Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
        // Asks an external encoder to render the code as a CODE_128 barcode. Its result returns to
        // onActivityResult under request code 0.
        intent.putExtra("ENCODE_FORMAT", "CODE_128");
        intent.putExtra("ENCODE_DATA", code);

        startActivityForResult(intent, 0);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online, and no active network counts as
        // offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /* manager callback */

    @Override
    public void messagesReceived(PullMessagingManager manager, List<PullMessage> messages) {
        // Only the first message is shown, and an empty list shows nothing.
        if (messages.size() > 0) {
            PullMessage message = messages.get(0);

            // Passing the Bundle makes onPrepareDialog fill the cached dialog with this message
            // every time.
            showDialog(Main.DLG_PULL_MESSAGE, message.toBundle());
        }
    }

    /* receiver for connectivity changes */
    private class NetworkConnectionStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity change. Only a change to online asks Weekly Ads to
            // reload; going offline sends nothing.
            boolean isOnline = Main.this.isOnline();
            if (isOnline) {
                // obtainMessage binds the message to the Weekly Ads handler, so sendToTarget
                // delivers it there.
                Message msg = _weeklyAdsHandler.obtainMessage(RELOAD_DATA_IF_NEEDED_ID);
                msg.sendToTarget();
            }
        }
    }

    // main activity implementation of the pull messaging dialog listener
    // interface
    private class PullMessageDialogListener implements PullMessageDialog.DialogListener {

        @Override
        public void onMessageViewed(PullMessageDialog dialog, PullMessage message) {
            // Records that the user saw the message so the manager can track it.
            pullMessagingManager.markMessageAsViewed(message);
        }

        @Override
        public void onMessageOpenLink(PullMessageDialog dialog, PullMessage message, String link) {

            // The click is recorded before the link is parsed, so it is counted even when the
            // scheme is not handled.
            pullMessagingManager.markMessageAsClicked(message);

            Uri uri = Uri.parse(link);
            String scheme = uri.getScheme();

            // A "store" link needs both the location and storeId query parameters, for example
            // location=L&storeId=7. If either is missing nothing happens; otherwise the store is
            // queued to About and the finder is shown.
            if ("store".equals(scheme)) {
                String location = uri.getQueryParameter("location");
                String storeId = uri.getQueryParameter("storeId");

                if (location != null && storeId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("location", location);
                    bundle.putString("storeId", storeId);
                    _storesHandler.obtainMessage(About.SHOW_STORE, bundle).sendToTarget();
                    switchToFindStore();
                }

            } else if ("coupon".equals(scheme)) {
                String couponId = uri.getHost();
                if (couponId != null) {
                    Offer offer = _settings.AllCouponAdapter.getOfferById(couponId);
                    if (offer != null) {
                        switchTab(Main.COUPONS_TAB);
                        _couponHandler.obtainMessage(CouponHome.GO_FORWARD, CouponHome.OFFER_VIEW, 0, offer).sendToTarget();
                    }
                }

            } else if ("weeklyad".equals(scheme)) {

                // A "weeklyad" link just selects tab index 2, the Weekly Ads tab.
                switchTab(Main.STORES_TAB);

            } else if ("http".equals(scheme) || "https".equals(scheme)) {

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Web links open in a new task. Links with any other scheme are ignored.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
}
