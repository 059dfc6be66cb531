/*
 * Runs the app's main screen. onCreate builds the toolbar, both navigation drawers, the loading
 * overlay and the Navigator, then routes the launch intent. Launch intents, new intents and beacon
 * campaigns all end in the same type/value dispatcher, which can go home, open a web view, open a
 * section, or search promos to open one coupon. Beacon events arrive only between onResume and
 * onPause, where the listener is registered and removed. Other code drives the loading overlay,
 * the favorite-store header and the up-button behaviour through the public methods.
 */
package com.welsavel.obreria;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavel.obreria.account.AccountService;
import com.welsavel.obreria.navigation.AppSectionAware;
import com.welsavel.obreria.navigation.NavDrawerItem;
import com.welsavel.obreria.navigation.NavigatorAdapter;
import com.welsavel.obreria.sections.stores.StoresAdapter;
import com.welsavel.obreria.settings.SettingsManager;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.obreria.utils.network.RequestCallbackFacade;
import com.welsavel.sdk.beacons.SdkBeacons;
import com.welsavel.sdk.beacons.model.SdkBeacon;
import com.welsavel.sdk.beacons.model.SdkBeaconRegion;
import com.welsavel.sdk.beacons.model.SdkBeaconsEventListener;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.config.ConfigManager;
import com.welsavel.sdk.promos.PromosManager;
import com.welsavel.sdk.promos.promo.Promo;
import com.welsavel.sdk.promos.promo.search.PromoSearchResponse;
import com.welsavel.sdk.stores.request.Store;
import com.nestorledon.ezapp.base.PreferencesRepository;
import com.nestorledon.ezapp.base.widgets.AdjustedDrawerLayout;
import com.nestorledon.ezapp.base.widgets.NavigableView;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codechimp.apprater.AppRater;

public class MainActivity extends AppActivityBase implements AppSectionAware, SdkBeaconsEventListener {
	/////////////////////////////////////////////// FIELDS

	public static final int SCANNER_REQUEST_CODE = 9834;

	/////////////////////////////////////////////// PRIVATE FIELDS

	private NavigatorAdapter mNavigatorAdapter;
	/**
	 * Covers the content while work is in progress. setupLoadingScreen makes it swallow taps, and
	 * startLoading and stopLoading show and hide it.
	 */
	private View loadingOverlay;
    private Navigator navigator;
    /**
     * Set by configureUpButton. When it is non-null and has history, back presses step back inside
     * it instead of leaving the screen.
     */
    private WebView webView;
    
	/**
	 * Action types for handleWelsavelActions, matched case-insensitively after trimming, so "URL "
	 * and "url" behave the same.
	 */
	private static final String ACTION_TYPE_NA = "na";
	private static final String ACTION_TYPE_PROMO = "promo";
	private static final String ACTION_TYPE_URL = "url";
	private static final String ACTION_TYPE_SEARCH = "search";
	private static final String ACTION_TYPE_SECTION = "section";
	private static final String ACTION_TYPE_PRODUCT = "product";
	
	/////////////////////////////////////////////// LIFECYCLE

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep handle to MainActivity
        ClientApp.mainActivity = this;

        // new relic setup
        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APP_TOKEN").start(this.getApplication());

        // kick off standard initialization tasks
        AppRater.app_launched(this);
        // Runs before any views exist, so nothing it does can depend on the layout set below.
        AccountService.doDeviceSession();

        // initialize layout and views
        setContentView(R.layout.welsavel_activity_main);
        // configureActivity and the drawer setup need the layout inflated on the previous line,
        // because they look views up by id.
        configureActivity(this);
        setToolbar();
        DrawerManager.getInstance().setDrawers(
                configureNavigationDrawer(),
                configureRightDrawer()
        );
        DrawerManager.getInstance().setDrawerLayout(mDrawerLayout);
        DrawerManager.getInstance().enableRightDrawer(false);

        // initialize and prepare navigator
        setupLoadingScreen();
        // The Navigator must exist before the intent handling below, because every branch of
        // handleWelsavelActions calls it.
        setupNavigator();

        // read anything from previous runs and fire up services
        AccountService.logInSavedUser();
        // Reads the favorite store saved by earlier runs and shows it in the left drawer header
        // built above.
        readUserPreferences();

        // warn about a missing connection
        if(isAirplaneModeOn()) {
            showDialog(MainActivity.this,
                    getString(R.string.general_error_connection_bad_title),
                    getString(R.string.general_error_connection_bad),
                    null,
                    null);
        }
        // check for null intents
        Intent incomingIntent = getIntent();
        // When the intent carries no script extras, the dispatcher still falls back to home. Only
        // a missing intent skips the dispatcher and goes home directly.
        if ( incomingIntent != null ) {
            handleWelsavelActions(incomingIntent);
        }else {
            navigator.toHome();
        }

        // final cleanups
        configureUpButton();
        // Runs last and only records whether GPS is enabled, so it has no effect on the screen set
        // up above.
        trackCustomVariables();
	}

    /**
     * Builds the left drawer with a fixed list of ten entries; the zero entries have no icon. It
     * also refills the header with the favorite-store views and installs the adapter through
     * setNavDrawer.
     */
    private ListView configureNavigationDrawer() {
        List<NavigableView> navItems = new ArrayList<>();
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Home", R.drawable.menu_home));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Coupons", R.drawable.menu_coupons));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Shop", R.drawable.menu_shop));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Stores", R.drawable.menu_stores));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Weekly Ad", R.drawable.menu_weeklyad));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Terms & Conditions", 0));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Privacy Policy", 0));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Contact Us", 0));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Share the App", 0));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "In Store Alerts", 0));

        ViewGroup drawerheaderView = (ViewGroup) findViewById(R.id.ez_drawer_header);
        // Clears any earlier header children so a repeated setup does not stack duplicate headers.
        drawerheaderView.removeAllViews();
        getLayoutInflater().inflate(R.layout.drawer_header_layout, drawerheaderView);

        ListView leftDrawerList = (ListView) findViewById(R.id.navdrawer_items_list);

        // Inflate the add-favorite-store view from drawer_add_favorite_store
        // This view goes inside our header view, which we inflate above
        View addFavoriteView = getLayoutInflater().inflate(R.layout.drawer_add_favorite_store, null);
        View addFavoriteCard = addFavoriteView.findViewById(R.id.storeAddFavoriteCard);
        addFavoriteCard.setOnClickListener(StoresAdapter.getSelectFavoriteStoreClickListener());
        drawerheaderView.addView(addFavoriteView);
        // Must run after the add-favorite view is attached, because it finds both header layouts
        // by id in the activity.
        setFavoriteStoreView();

        mNavigatorAdapter = new NavigatorAdapter(this, mNavigator, navItems);
        setNavDrawer(mNavigatorAdapter);

        return leftDrawerList;
    }

    /** Changes views so that
     * the view for adding a Favorite Store disappears if a
     * store is already selected. This method also sets the
     * display text to reflect the Favorite Store's location. */
    public void setFavoriteStoreView() {
        Store favoriteStore = SettingsManager.getInstance().getFavoriteStore();

        // check if a favorite Store has been selected
        boolean isFavoriteStore = (favoriteStore != null) ?  true: false;

        View favoriteView = findViewById(R.id.storeFavoriteLayout);
        View addFavoriteView = findViewById(R.id.storeAddFavoriteLayout);


        // Only one of the two layouts is visible at a time: with no favorite, only the add prompt
        // shows.
        if (isFavoriteStore == true) {
            favoriteView.setVisibility(View.VISIBLE);
            addFavoriteView.setVisibility(View.GONE);
        } else {
            favoriteView.setVisibility(View.GONE);
            addFavoriteView.setVisibility(View.VISIBLE);
        }


        if (favoriteStore != null) {

            TextView favStoreTv = (TextView) favoriteView.findViewById(R.id.storeFavoriteDisplayText);
            favStoreTv.setText(String.format("%s, %s", favoriteStore.getCity(), favoriteStore.getState()));

            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the store read at the time of the call, so a later
                    // change needs another call to this method to take effect.
                    Navigator.navigate().toStoreDetail(favoriteStore);
                    DrawerManager.getInstance().closeDrawers();
                }
            });

        }
    }

    /**
     * Builds the right drawer with two entries. Any item click just closes the drawers. This
     * method also assigns mDrawerLayout, which later setup code uses.
     */
    private ListView configureRightDrawer() {
        List<NavigableView> navItems = new ArrayList<>();
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Contact Us", 0));
        navItems.add(new NavDrawerItem(this, R.layout.drawer_item, "Share the App", 0));

        ViewGroup drawerheaderView = (ViewGroup) findViewById(R.id.ez_drawer_right_header);
        drawerheaderView.removeAllViews();
        getLayoutInflater().inflate(R.layout.stores_filter_option_drawer_header, drawerheaderView);

        ListAdapter adapter = new NavigatorAdapter(this, mNavigator, navItems);
        mDrawerLayout = (AdjustedDrawerLayout) findViewById(R.id.drawer_frame);
        ListView rightDrawerList = (ListView) findViewById(R.id.ez_drawer_right_list);

        rightDrawerList.setAdapter(adapter);

        rightDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
            }
        });

        return rightDrawerList;
    }

    protected void setupLoadingScreen() {
        loadingOverlay = findViewById(R.id.loadingOverlay);

        // intercept and swallow taps
        loadingOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
    }

    protected void setupNavigator() {
        // Passes the toolbar, the drawer layout and the content_frame container, so the navigator
        // swaps screens inside that frame.
        navigator = Navigator.buildNavigator(this, mToolbar, mDrawerLayout, null, R.id.content_frame);
        Navigator.setIsActivityPaused(false);

        AppToolBarService.initService(this, getResources().getString(R.string.app_long_name));
    }

	private void readUserPreferences() {
        // Reads the favorite from the stored preferences under "prefs" and "favoriteStore", not
        // from SettingsManager. When nothing is stored, the header keeps the state
        // setFavoriteStoreView gave it.
        Store favoriteStore = (Store) PreferencesRepository.getData(this, Object.class, "prefs", "favoriteStore");

        if (favoriteStore != null) {
            View v1 = mDrawerLayout.findViewById(R.id.storeFavoriteLayout);
            View v2 = mDrawerLayout.findViewById(R.id.storeAddFavoriteLayout);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            TextView favStoreTv = (TextView) v1.findViewById(R.id.storeFavoriteDisplayText);
            favStoreTv.setText(String.format("%s, %s", favoriteStore.getCity(), favoriteStore.getState()));
        }
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the paused flag set in onPause, keeping Navigator's view of the activity in step
        // with the lifecycle.
        Navigator.setIsActivityPaused(false);

        // SDK Service Registration
        SdkBeacons srvc = SdkBeacons.getInstance();
        // Paired with the unregister call in onPause, so beacon campaigns only navigate while this
        // screen is in the foreground.
        srvc.registerBeaconEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Navigator.setIsActivityPaused(true);

        // SDK Service Unregistration
        SdkBeacons srvc = SdkBeacons.getInstance();
        srvc.unregisterBeaconEventListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Replaces the stored intent so that later getIntent calls see the newest extras
            // rather than the launch intent.
            setIntent(intent);
            handleWelsavelActions(intent);
        }
    }

    /**
     * Reads the "script_type" and "script_value" extras; either may be absent, and the overload
     * below treats a missing one as empty.
     */
    public void handleWelsavelActions(Intent toCheck) {
        String type = toCheck.getStringExtra("script_type");
        String val = toCheck.getStringExtra("script_value");

        handleWelsavelActions(type, val);
    }

    /**
     * Both inputs are trimmed and nulls become empty, and an empty type or value goes home. For
     * example, type "promo" with value "42" shows the loader and searches for a promo whose group
     * id is 42, while type "section" opens the section named by the value.
     */
    public void handleWelsavelActions(String typeRaw, String valRaw) {


        Log.e(TAG, String.format("type: %s val: %s", typeRaw, valRaw));
        String type = (typeRaw!=null) ? typeRaw.trim(): "";
        String val = (valRaw!=null) ? valRaw.trim(): "";

        if(TextUtils.isEmpty(type) || TextUtils.isEmpty(val)){
            navigator.toHome();
        }else if(ACTION_TYPE_NA.equalsIgnoreCase(type)){
            navigator.toHome();
        }else if(ACTION_TYPE_URL.equalsIgnoreCase(type)) {
            if(!val.startsWith("https://") && !val.startsWith("http://")){
                val = "https://" + val;
            }
            Uri uri = Uri.parse(val);
            navigator.toWebView(uri.toString());
        }else if(ACTION_TYPE_PROMO.equalsIgnoreCase(type)) {
            Navigator.navigate().startLoading();
            // The value must parse as a long. A non-numeric value makes Long.valueOf throw
            // NumberFormatException after the loader is already shown.
            makePromoAndCouponRequest("obreria_perk", 99999, 100, getApplicationContext(), Long.valueOf(val));
        }else if(ACTION_TYPE_SEARCH.equalsIgnoreCase(type) || ACTION_TYPE_PRODUCT.equalsIgnoreCase(type)){
            // search and product actions are ignored
        }else if(ACTION_TYPE_SECTION.equalsIgnoreCase(type)) {
            navigator.toSection(this, val, null);
        }else{
            Log.e(TAG, String.format("No action logic found for action: type: %s val: %s", type, val));
            navigator.toHome();
        }
    }

    /**
     * Runs a promo search for query, radius and result count, then opens the first result whose
     * group id equals grpId. The context parameter is never read.
     */
    public void makePromoAndCouponRequest(String query, double radius, int numResults, Context context, final long grpId) {
        PromosManager.getInstance().findPromos(query, radius, numResults, new RequestCallbackFacade<PromoSearchResponse>() {
            @Override
            public void onComplete(PromoSearchResponse aResult) {
                Log.e(TAG, aResult.getPromos().toString());
                List<Promo> promos = aResult.getPromos();
                Promo promo = null;
                // An empty result list leaves promo null and takes the fallback branch, which
                // stops the loader, goes home and shows a toast.
                for(Promo p : promos) {
                    if(p.getGrpid().equals(grpId)) {
                        promo = p;
                        break;
                    }
                }
                if(promo != null) {
                    Navigator.navigate().toCouponDetail(promo);
                }
                else {
                    Navigator.navigate().stopLoading();
                    Navigator.navigate().toHome();
                    Toast.makeText(getApplicationContext(), "Sorry, it seems there was an error.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int aErrorCode, String aMessage, Exception aEx) {
                // Replaces nulls so the log line never prints "null" and aEx.getMessage() cannot
                // throw. The screen stays where it was and only the loader is hidden.
                aMessage = aMessage==null ? "" : aMessage;
                aEx = aEx==null ? new Exception("") : aEx;
                Log.e(TAG, String.format("Error (%d): %s - %s", aErrorCode, aMessage, aEx.getMessage()));

                Navigator.navigate().stopLoading();
            }
        });
    }

	@Override
	public void receiveEvent(Collection<SdkBeacon> cllctn, SdkBeaconRegion sdkr) {
		// Region events are logged only and trigger no navigation.
		Log.e("", "srvc.receiveEvent - BeaconDevice");
	}
	@Override
	public void receiveEvent(BeaconDevice bd, Campaign cmpgn) {
		Log.e("", "srvc.receiveEvent - BeaconDevice");
        handleBeacons(bd, cmpgn);
	}

    /**
     * Records beacon traffic for every device. A campaign is run through the same dispatcher as
     * intents only when both its script type and its script value are non-null.
     */
    public void handleBeacons(BeaconDevice bd, Campaign cmpgn) {
        if(bd != null){
            Metrics.trackSection("Beacons", "Traffic", bd.getPosition());
            Log.e("", String.format("rcv Beacon Maj: %d Minor: %d Store: %d", bd.getMajorID(), bd.getMinorID(), bd.getStoreID()));

            if(cmpgn != null && cmpgn.getScriptType() != null && cmpgn.getScriptValue() != null){
                Metrics.trackSection("Beacons", "Campaign", bd.getPosition(), cmpgn.getScriptType());
                Log.e("", String.format("Campaign type: %s val: %s", cmpgn.getScriptType(), cmpgn.getScriptValue()));

                handleWelsavelActions(cmpgn.getScriptType(), cmpgn.getScriptValue());
            }else{
                Log.e("", "No Campaign");
            }
        }else{
            Log.e("", "No device");
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == SCANNER_REQUEST_CODE){
			onScanResult(resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void onScanResult(int resultCode, Intent data) {
		// Cancelled or failed scans are ignored. On success, the "barcodeContents" extra opens the
		// product list with two empty extra arguments.
		if(resultCode == RESULT_OK){
			String barcode = data.getStringExtra("barcodeContents");
            navigator.toProductList(barcode, "", "");
		}
	}

    public void startLoading() {
        // The visibility change is queued through Navigator.post instead of being applied
        // directly.
        Navigator.post(new Runnable() {
            @Override
            public void run() {
                loadingOverlay.setVisibility(View.VISIBLE);
            }
        });
    }

    public void stopLoading() {
        Navigator.post(new Runnable() {
            @Override
            public void run() {
                loadingOverlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passing true hides the drawer toggle icon and shows the up arrow. The arrow icon is set on
     * every call.
     */
    public void showHomeAsUp(boolean up) {
        mDrawerToggle.setDrawerIndicatorEnabled(!up);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ez_ic_ab_up);
    }

    public void configureUpButton() {
        configureUpButton(null);
    }

    /**
     * Remembers the web view for onBackPressed, and passing null turns off in-page back. The
     * toolbar's navigation click is routed to onBackPressed, so the up button and the back button
     * behave the same.
     */
    public void configureUpButton(WebView webView) {
        this.webView = webView;
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void showDrawer() {
        // 0 = unlocked
        mDrawerLayout.setDrawerLockMode(0, Gravity.LEFT);
        // Also turns the drawer indicator back on, undoing showHomeAsUp(true).
        mDrawerToggle.setDrawerIndicatorEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Web history is used first; the activity's own back handling runs only when there is no
        // page to go back to.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        }
        else {
            onBackOrUpPressed();
        }
    }

    private void trackCustomVariables() {
        // determine if we have location status
        final LocationManager manager = (LocationManager) getApplicationContext().getSystemService( Context.LOCATION_SERVICE );
        // Only the GPS provider is checked, giving "Yes" or "No".
        String locationServicesOn = manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ? "Yes" : "No";

        // include the value in the sdk info packet
        ConfigManager.getInstance().getInfoPacketMap().put( "locationServices", locationServicesOn );
    }

    public void updateBeaconViews(boolean beaconsEnabled){
        // Looks the switch up through ClientApp.mainActivity, which onCreate sets to this
        // activity.
        Switch sw =  (Switch)ClientApp.mainActivity.findViewById( R.id.ugly_button );
        sw.setChecked(beaconsEnabled);
    }
}
