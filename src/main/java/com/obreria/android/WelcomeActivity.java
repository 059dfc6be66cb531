/*
 * Runs the onboarding flow. A pager shows five page layouts and a Next/Skip bar moves through
 * them, and the last step swaps the pager for a sign-in panel. Each page gets its behaviour in
 * setUpPage as the adapter inflates it: the location and notification pages ask for permissions,
 * and every permission result moves on one page. The store-locator page fills its list through
 * getLocations, which geocodes on a worker thread and then calls the REST client from the UI
 * thread. A login broadcast or the do-it-later button ends in openMainScreen, and the static
 * instance and isActive fields let other screens reach a living instance.
 */
package com.obreria.android;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.Location;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.NonSwipeableViewPager;
import com.obreria.android.utilities.PreferencesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * First-run onboarding: a row of pages ending with the store chooser, then the sign-in / create
 * account choice. Leaving it marks the welcome as viewed and starts MainActivity.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * False while an instance is alive but stopped behind another screen; MainActivity then asks
     * that instance to reload instead of starting a new one.
     */
    public static boolean isActive = true;

    /** Set when a store is picked on the onboarding store chooser. */
    public static boolean fromNewOnboardingScreen = false;

    /**
     * Latest created instance. onDestroy clears it only while it still points at the dying
     * activity, so an older instance finishing late does not wipe a newer one.
     */
    private static WelcomeActivity instance;

    /**
     * Request codes for requestPermissions; onRequestPermissionsResult does not compare them and
     * advances a page for either one.
     */
    private static final int PERMISSION_LOCATION = 1;
    private static final int PERMISSION_NOTIFICATIONS = 2;

    /**
     * Page layouts in display order. The store locator must stay last, because onPageSelected and
     * nextPage treat index PAGES.length - 1 as the final page, and the store load there uses the
     * adapter that setUpPage builds for this layout.
     */
    private static final int[] PAGES = {
            R.layout.fragment_discover_essentails,
            R.layout.layout_reward_loyality,
            R.layout.layout_location,
            R.layout.layout_stay_in_touch,
            R.layout.layout_store_locator
    };

    /**
     * Set true in onSaveInstanceState and false again in onResume, so other code can check whether
     * state has already been saved.
     */
    public boolean savedInstanceState = false;
    public FrameLayout frameToolBar;

    private NonSwipeableViewPager viewPagerWelcome;
    private View viewpagerScreens;
    private View navBox;
    private View onboardingProfileScreen;
    private TextView textViewNext;
    private LoaderGif progressBar;
    /**
     * Null until the pager inflates the store-locator page; onPageSelected checks for null before
     * reading its items.
     */
    private RadioAdapter<Location> storeAdapter;

    public static WelcomeActivity getInstance() {
        return instance;
    }

    /**
     * Registered in onCreate for AccountManager.USER_LOGIN local broadcasts and unregistered in
     * onDestroy; it leaves onboarding with the signed-in extra set.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openMainScreen(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window and layout are built with
        // AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_welcome);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

        // The navigation and dialog singletons are bound to this activity's fragment manager; the
        // DialogManager.getInstance() calls in getLocations rely on this having run.
        NavigationManager.initializeInstance(getSupportFragmentManager(), this);
        DialogManager.initializeInstance(getSupportFragmentManager(), this);
        AnalyticsManager.initializeInstance(getApplicationContext());
        FontFactory.initializeInstance(getApplicationContext());

        progressBar = new LoaderGif(this);

        frameToolBar = findViewById(R.id.frameLayoutToolBar);
        // The toolbar is attached but stays hidden and gone during onboarding; reloadWelcome and
        // onBackPressed hide it again whenever fragments are cleared.
        ToolBar toolBar = new ToolBar(this, this);
        frameToolBar.addView(toolBar);
        toolBar.hideToolbar();
        frameToolBar.setVisibility(View.GONE);

        viewpagerScreens = findViewById(R.id.viewpagerScreens);
        navBox = findViewById(R.id.navBox);
        onboardingProfileScreen = findViewById(R.id.onboarding_profileScreen);
        viewPagerWelcome = findViewById(R.id.viewPagerWelcome);
        TabLayout tabLayoutDots = findViewById(R.id.tabLayoutDots);
        textViewNext = findViewById(R.id.textViewNext);
        TextView textViewSkip = findViewById(R.id.textViewSkip);

        viewPagerWelcome.setAdapter(new WelcomePagerAdapter());
        // A limit equal to the page count keeps every page alive, so each page's listeners and the
        // store adapter are built once and survive paging back and forth.
        viewPagerWelcome.setOffscreenPageLimit(PAGES.length);
        tabLayoutDots.setupWithViewPager(viewPagerWelcome, true);
        viewPagerWelcome.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On the last page Next reads Done. The store list is fetched only while it is
                // still empty, so returning to the page keeps earlier results. The empty search
                // makes getLocations fall back to the device's last known position when permission
                // is held.
                textViewNext.setText(position == PAGES.length - 1 ? R.string.done : R.string.next);
                if (position == PAGES.length - 1 && storeAdapter != null && storeAdapter.mItems.isEmpty()) {
                    getLocations("");
                }
            }
        });

        // Next either moves one page or, past the last one, opens the sign-in panel; Skip opens
        // the panel at once.
        textViewNext.setOnClickListener(v -> nextPage());
        textViewSkip.setOnClickListener(v -> showProfileScreen());

        FancyButton buttonSignIn = findViewById(R.id.buttonSignIn);
        FancyButton buttonCreateAccount = findViewById(R.id.buttonCreateAccount);
        TextView doItLaterButton = findViewById(R.id.doItLaterButton);
        buttonSignIn.setOnClickListener(v -> AccountManager.getInstance().showJasLoginUI(false));
        buttonCreateAccount.setOnClickListener(v -> AccountManager.getInstance().showJasRegistrationUI());
        // Leaving without signing in sends MainActivity only the base extra.
        doItLaterButton.setOnClickListener(v -> openMainScreen(false));

        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter(AccountManager.USER_LOGIN));

        reloadWelcome();
    }

    /** Starts the onboarding over from its first page. */
    public void reloadWelcome() {
        // Pops every back-stack entry, the bottom one included, so no fragment stays above the
        // onboarding views.
        getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ToolBar.getInstance().hideToolbar();
        frameToolBar.setVisibility(View.GONE);
        viewPagerWelcome.setCurrentItem(0, false);
        textViewNext.setText(R.string.next);
        viewpagerScreens.setVisibility(View.VISIBLE);
        navBox.setVisibility(View.VISIBLE);
        onboardingProfileScreen.setVisibility(View.GONE);
    }

    /**
     * With five pages, from index 3 next is 4 and the pager moves; from index 4 next is 5, which
     * is not below PAGES.length, so the sign-in panel is shown instead.
     */
    private void nextPage() {
        int next = viewPagerWelcome.getCurrentItem() + 1;
        if (next < PAGES.length) {
            viewPagerWelcome.setCurrentItem(next, true);
        } else {
            showProfileScreen();
        }
    }

    /**
     * Hides the pager and its Next/Skip bar together; onBackPressed brings them back through
     * reloadWelcome.
     */
    private void showProfileScreen() {
        viewpagerScreens.setVisibility(View.GONE);
        navBox.setVisibility(View.GONE);
        onboardingProfileScreen.setVisibility(View.VISIBLE);
    }

    private void openMainScreen(boolean signedIn) {
        // The viewed flag is stored before MainActivity starts, and finish() removes this screen
        // from the task. The login extra uses the GO_WELCOME_ACTIVITY key with "Login" appended.
        PreferencesManager.getInstance().putBoolean("WELCOME_VIEWED", true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.GO_WELCOME_ACTIVITY, true);
        if (signedIn) {
            intent.putExtra(MainActivity.GO_WELCOME_ACTIVITY + "Login", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Runs once per inflated page and picks the wiring by comparing the layout id; pages with
     * other layouts get no extra behaviour.
     */
    private void setUpPage(int layout, View page) {
        if (layout == R.layout.layout_location) {
            page.findViewById(R.id.enable_location).setOnClickListener(v -> {
                // Either location permission already held just advances; otherwise
                // onRequestPermissionsResult advances once the user answers.
                if (hasLocationPermission()) {
                    nextPage();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_LOCATION);
                }
            });
        } else if (layout == R.layout.layout_stay_in_touch) {
            page.findViewById(R.id.enable_notification).setOnClickListener(v -> {
                // The notification runtime permission exists only from API 33; on older devices,
                // or when it is already granted, the button advances straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_NOTIFICATIONS);
                } else {
                    nextPage();
                }
            });
        } else if (layout == R.layout.layout_store_locator) {
            RecyclerView locationRecyclerView = page.findViewById(R.id.locationRecyclerView);
            EditText searchBar = page.findViewById(R.id.searchBar);
            // The adapter starts with an empty list. Each row adds the store name and complete
            // address on top of the base binding.
            storeAdapter = new RadioAdapter<Location>(this, new ArrayList<>()) {
                @Override
                public void onBindViewHolder(RadioAdapter.ViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    holder.storeName.setText(mItems.get(position).getName());
                    holder.storeAddress.setText(mItems.get(position).getCompleteAddress());
                }
            };
            locationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            locationRecyclerView.setAdapter(storeAdapter);
            page.findViewById(R.id.buttonSearch).setOnClickListener(v -> {
                // The search text is trimmed, so input of only spaces counts as empty and falls
                // back to the last known position.
                ToolBar.getInstance().hideKeyboard();
                getLocations(searchBar.getText().toString().trim());
            });
        }
    }

    /**
     * Either fine or coarse permission counts, because getLocations only needs a last known fix
     * from the network or GPS provider.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the query map in stages. The search text is always put in. For non-empty text, the
     * worker thread adds the first geocoder match's coordinates, since geocoding can block. For
     * empty text with permission, the UI thread adds the last known fix. The two cases exclude
     * each other, so lat and lng are set at most once.
     */
    private void getLocations(String search) {
        Map<String, String> options = new HashMap<>();
        options.put("search", search);

        progressBar.show();
        new Thread(() -> {
        if (!search.equals("") && Geocoder.isPresent()) {
            List<Address> addresses = null;
            try {
                // Up to ten matches are requested but only the first is read, and only if it has
                // both coordinates; on an I/O error the search goes out by text alone.
                addresses = new Geocoder(this, Locale.US).getFromLocationName(search, 10);
            } catch (IOException e) {
                Timber.e(e);
            }
            if (addresses != null && addresses.size() > 0 && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
                options.put("lat", Double.toString(addresses.get(0).getLatitude()));
                options.put("lng", Double.toString(addresses.get(0).getLongitude()));
            }
        }
        // Everything below runs back on the UI thread: the last-known-location lookup, the
        // request, and the adapter updates in its callbacks.
        runOnUiThread(() -> {

        if (search.equals("") && hasLocationPermission()) {
            android.location.LocationManager locationManager = (android.location.LocationManager) getSystemService(LOCATION_SERVICE);
            android.location.Location lastLocation = null;
            try {
                if (locationManager != null) {
                    // The network provider is tried first and GPS only when it returns null. A
                    // SecurityException or an unknown provider is logged and the query proceeds
                    // without coordinates.
                    lastLocation = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                    if (lastLocation == null) {
                        lastLocation = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Timber.w(e);
            }
            if (lastLocation != null) {
                options.put("lat", Double.toString(lastLocation.getLatitude()));
                options.put("lng", Double.toString(lastLocation.getLongitude()));
            }
        }

        // The request goes through InMemoryCacheManager. Both callbacks dismiss the progress
        // indicator that was shown before the thread started.
        InMemoryCacheManager.INSTANCE.enqueueCaching(ObreriaRestClient.getService().getLocations(options), new Callback<List<Location>>() {
            @Override
            public void onResponse(@NonNull Call<List<Location>> call, @NonNull Response<List<Location>> response) {
                progressBar.dismiss();
                // A failed, null or empty response keeps the current list and shows the no-results
                // message. A non-empty one replaces the list and clears the selection with -1.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    storeAdapter.mItems = response.body();
                    storeAdapter.mSelectedItem = -1;
                    storeAdapter.notifyDataSetChanged();
                } else {
                    DialogManager.getInstance().showMessage(getString(R.string.locator_no_results));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Location>> call, @NonNull Throwable t) {
                progressBar.dismiss();
                Timber.w(t);
                DialogManager.getInstance().showBadConnectionError();
            }
        });
        });
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Moves on whether the permission was granted or denied, so a refusal does not hold the
        // user on the page that asked.
        nextPage();
    }

    @Override
    public void onBackPressed() {
        // Back first pops a fragment. popBackStack is asynchronous, so a count of 1 here means the
        // last entry is going and the toolbar is hidden again. Next, the sign-in panel restarts
        // onboarding, then the pager steps back a page, and only on page 0 does the default back
        // apply.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                ToolBar.getInstance().hideToolbar();
                frameToolBar.setVisibility(View.GONE);
            }
        } else if (onboardingProfileScreen.getVisibility() == View.VISIBLE) {
            reloadWelcome();
        } else if (viewPagerWelcome.getCurrentItem() > 0) {
            viewPagerWelcome.setCurrentItem(viewPagerWelcome.getCurrentItem() - 1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any start counts as active again, whether the instance was just created or came back to
        // the front.
        isActive = true;
    }

    @Override
    protected void onResume() {
        savedInstanceState = false;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        savedInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stop caused by finishing leaves isActive true; a stop because another screen covers
        // this one sets it false.
        isActive = isFinishing();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        if (instance == this) {
            instance = null;
            // isActive is reset only when this was still the current instance, matching the
            // instance check.
            isActive = true;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is inflated, wired by setUpPage, then added to the container. The returned
            // view is the page key, which isViewFromObject compares by identity.
            View page = LayoutInflater.from(container.getContext()).inflate(PAGES[position], container, false);
            setUpPage(PAGES[position], page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem returned. With the offscreen limit
            // covering every page, the pager keeps all pages.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
