/*
 * Builds the weekly-deals screen for the store saved in preferences. It shows ad cover tiles, an
 * optional banner and a horizontal category strip above a collapsed or expanded list of category
 * listings. onCreateView wires the views and adapters, then starts three REST requests whose
 * callbacks fill the views; without a saved store it shows an empty view that leads to the store
 * locator. All three listing adapters share the one listings list, which getCategories refills in
 * place. A single loader dialog is shared by every request, and the first-run education dialog is
 * chained after the category load succeeds.
 */
package com.obreria.android;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obreria.android.custom.DealsByCategoryListAdapter;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.ObreriaRestManager;
import com.obreria.android.rest.models.AdCover;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.Listing;
import com.obreria.android.rest.models.Location;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.CropTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DealsFragment extends BaseFragment {

    /**
     * Horizontal strip of category tiles; tapping a tile scrolls the outer ScrollView to that
     * category in whichever list is visible.
     */
    private RecyclerView recyclerViewDealsCategory;
    /**
     * Category list used while toggleDeals is unchecked; visible by default.
     */
    private ListView recyclerViewDealsCollapsed;
    /**
     * Category list used while toggleDeals is checked; hidden in onCreateView until the toggle is
     * turned on.
     */
    private ListView recyclerViewDealsExpanded;
    private LinearLayout linearLayoutDeals, linearLayoutDealsBanner;
    private ScrollView scrollView;
    private CheckBox toggleDeals;
    private LinearLayout layoutDealsLabelAndToggle,linearLayoutCategory;
    private TextView textViewShopByCategory;
    /**
     * Client key of the saved store; stays null when no store is saved, which selects the empty
     * view and blocks refreshes.
     */
    private String storeId;
    /**
     * One loader shared by every request; whichever callback calls hideDialog first closes it for
     * all of them.
     */
    private LoaderGif progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared backing list for DealsAdapter and both DealsByCategoryListAdapter instances, so it
     * must be refilled with clear/addAll and never reassigned, or the adapters would keep the old
     * list.
     */
    private List<Listing> listings = new ArrayList<>();
    /**
     * Holds the ad covers; its getView builds tiles that resetAds copies into linearLayoutDeals
     * instead of binding the adapter to a list view.
     */
    private ArrayAdapter<AdCover> adCoverArrayAdapter;
    private DealsByCategoryListAdapter dealsAdapterExpanded;

    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText("Weekly Ad");
        ToolBar.getInstance().enableDefaultTrigger();
        ToolBar.getInstance().enableRightNavShoppingBag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The loader is shown before any request starts and cannot be cancelled by the user; it
        // stays up until a callback or the no-store branch hides it.
        View view = inflater.inflate(R.layout.fragment_deals, container, false);
        progressBar = new LoaderGif(requireContext());
        progressBar.setCancelable(false);
        progressBar.show();
        recyclerViewDealsCategory = view.findViewById(R.id.recyclerViewDealsCategories);
        recyclerViewDealsCollapsed = view.findViewById(R.id.recyclerDealsCollapsedView);
        recyclerViewDealsExpanded = view.findViewById(R.id.recyclerDealsExpandedView);
        toggleDeals = view.findViewById(R.id.toggleDeals);
        layoutDealsLabelAndToggle = view.findViewById(R.id.linearLayoutDealsCategories);
        textViewShopByCategory = view.findViewById(R.id.textViewShopByCategory);
        toggleDeals.setChecked(false);
        recyclerViewDealsCategory.setFocusable(false);
        recyclerViewDealsCollapsed.setFocusable(false);
        recyclerViewDealsExpanded.setFocusable(false);
        // Horizontal, non-reversed layout so category tiles run left to right in a single row.
        recyclerViewDealsCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        recyclerViewDealsCollapsed.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        recyclerViewDealsExpanded.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        final DealsAdapter categoryAdapter = new DealsAdapter();
        // The cast holds because listings is created as an ArrayList; the adapter gets the same
        // list instance, so later refills show up after notifyDataSetChanged.
        final DealsByCategoryListAdapter collapsedAdapter = new DealsByCategoryListAdapter(requireContext(), (ArrayList<Listing>) listings);
        // The expanded adapter is kept in a field so getCategories and onDestroy can reach it;
        // each section toggle re-runs expandListView on the expanded list.
        dealsAdapterExpanded = new DealsByCategoryListAdapter(requireContext(), (ArrayList<Listing>) listings, true) {
            @Override
            public void onToggleExpansion(boolean expanded) {
                super.onToggleExpansion(expanded);
                expandListView(recyclerViewDealsExpanded);
            }
        };

        recyclerViewDealsCategory.setAdapter(categoryAdapter);
        recyclerViewDealsCollapsed.setAdapter(collapsedAdapter);
        recyclerViewDealsExpanded.setAdapter(dealsAdapterExpanded);

        // Only swaps which of the two category lists is visible; both are already bound to the
        // same data.
        toggleDeals.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDialog();
            if (isChecked) {
                recyclerViewDealsCollapsed.setVisibility(View.GONE);
                recyclerViewDealsExpanded.setVisibility(View.VISIBLE);
            } else {
                recyclerViewDealsCollapsed.setVisibility(View.VISIBLE);
                recyclerViewDealsExpanded.setVisibility(View.GONE);
            }
            hideDialog();
        });

        ImageView imageViewStoreLocation = view.findViewById(R.id.imageViewStoreLocation);
        // Loads the saved store image from the app's private files, keeps the centre 60% in each
        // direction, crops it to a circle and falls back to the profile drawable if the file
        // cannot be loaded.
        Picasso.get().load(requireContext().getFileStreamPath("my_store.png"))
                .transform(new CropTransformation(0.6f, 0.6f))
                .transform(new CropCircleTransformation())
                .error(R.drawable.obreria_profile).noFade().into(imageViewStoreLocation);
        TextView textViewStoreName = view.findViewById(R.id.textViewStoreName);

        // Registered here and unregistered in onDestroy, so the listener lives as long as the
        // fragment.
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        // The store's client key becomes storeId, which decides below whether data is requested at
        // all.
        if (PreferencesManager.getInstance().contains("MY_STORE")) {
            Location storeLocation = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
            if (storeLocation != null) {
                storeId = storeLocation.getClientkey();
                // Address2 is shown when it is not null or empty, otherwise Address1.
                String storeAddr = storeLocation.getAddress2() != null && !storeLocation.getAddress2().equals("") ? storeLocation.getAddress2() : storeLocation.getAddress1();
                textViewStoreName.setText(storeAddr);
            }
        }

        TextView buttonChangeStore = view.findViewById(R.id.buttonChangeStore);
        // Adds the underline flag to whatever paint flags are already set rather than replacing
        // them.
        buttonChangeStore.setPaintFlags(buttonChangeStore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        buttonChangeStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToLocator();
            }
        });

        scrollView = view.findViewById(R.id.weeklyAdScrollView);

        // Rounds only the left corners of ad cover images, with a 3 dp radius and no margin.
        final Transformation transformation = new RoundedCornersTransformation(
                ViewFactory.dpToPx(3), 0, RoundedCornersTransformation.CornerType.LEFT);

        // The empty starting list is filled by adCoversCallback; tiles come from getView rather
        // than the adapter's default text binding.
        adCoverArrayAdapter = new ArrayAdapter<AdCover>(getContext(), R.layout.list_item_ads, R.id.textViewTitle, new ArrayList<AdCover>()) {
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                AdCoverViewHolder adCoverViewHolder;
                View adTile;
                // View holder pattern: a new tile caches its child views in its tag, and a reused
                // convertView gets them back from the tag. resetAds always passes null, so it
                // always takes the inflate branch.
                if( convertView == null) {
                    adCoverViewHolder = new AdCoverViewHolder();
                    adTile = LayoutInflater.from(getContext()).inflate(R.layout.list_item_ads, parent, false);
                    adCoverViewHolder.imageViewCover = adTile.findViewById(R.id.imageViewCover);
                    adCoverViewHolder.textViewTitle = adTile.findViewById(R.id.textViewTitle);
                    adCoverViewHolder.textViewDates = adTile.findViewById(R.id.textViewDates);
                    adCoverViewHolder.textViewCTA = adTile.findViewById(R.id.textViewCTA);
                    adTile.setTag(adCoverViewHolder);
                } else {
                    adTile = convertView;
                    adCoverViewHolder = (AdCoverViewHolder) adTile.getTag();
                }
                final AdCover adCover = getItem(position);
                if(adCover != null) {
                    Picasso.get().load(adCover.getImage())
                            .fit()
                            .centerCrop()
                            .transform(transformation)
                            .placeholder(R.drawable.obreria_profile)
                            .error(R.drawable.obreria_profile).into(adCoverViewHolder.imageViewCover);
                    adCoverViewHolder.textViewTitle.setText(adCover.getTitle());
                    // Tiles with type ID 35 show no date range and, when tapped, follow their link
                    // instead of opening the ad detail.
                    if (adCover.getTypeID().intValue() == 35)
                        adCoverViewHolder.textViewDates.setText("");
                    else {
                        SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.US);
                        format.setTimeZone(TimeZone.getTimeZone("US/Central"));
                        // Sale dates are read as seconds since the epoch and multiplied by 1000L
                        // to get milliseconds, e.g. 86400 becomes 86400000. They are then
                        // formatted as month and day in US Central time.
                        String startdate = format.format(new Date(adCover.getSaleStartDate().intValue() * 1000L));
                        String enddate = format.format(new Date(adCover.getSaleEndDate().intValue() * 1000L));
                        adCoverViewHolder.textViewDates.setText("Valid " + startdate + " - " + enddate);
                    }
                    adCoverViewHolder.textViewCTA.setPaintFlags(adCoverViewHolder.textViewCTA.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    // Both branches log the same analytics event with the cover title after
                    // navigating.
                    adTile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (adCover.getTypeID().intValue() == 35)
                                processEventTileLink(adCover.getLink());
                            else {
                                DealsAdFragment dealsAdFragment = new DealsAdFragment();
                                // The detail fragment gets the current store key and the tapped
                                // cover through its fields before it is added to navigation.
                                dealsAdFragment.storeId = storeId;
                                dealsAdFragment.adCover = adCover;
                                NavigationManager.getInstance().add(dealsAdFragment);
                            }
                            AnalyticsManager.getInstance().logEvent("weeklyad_open", "Weekly Ads", "Open Weekly Ad", adCover.getTitle());
                        }
                    });
                }
                return adTile;
            }
        };

        linearLayoutDeals = view.findViewById(R.id.linearLayoutDeals);
        linearLayoutDealsBanner = view.findViewById(R.id.linearLayoutDealsBanner);
        linearLayoutCategory = view.findViewById(R.id.category_Layout);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        final FancyButton buttonFindMyStore;

        {
            // The empty view is inflated for every creation but only attached to frameLayoutDeals
            // when no store is saved.
            emptyView = inflater.inflate(R.layout.fragment_deals_empty, container, false);
            buttonFindMyStore = (FancyButton) emptyView.findViewById(R.id.buttonFindMyStore);
            buttonFindMyStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToLocator();
                }
            });
        }

        // With a store, ad covers, banners and categories are requested in parallel; without one,
        // the loader is closed and the empty view replaces the content.
        if (storeId != null) {
            showDialog();
            getAdCovers(storeId);
            getWeeklyAdBanners();
            getCategories(storeId, categoryAdapter, collapsedAdapter);
        } else{
            hideDialog();
            FrameLayout frameLayout = view.findViewById(R.id.frameLayoutDeals);
            frameLayout.addView(emptyView);
        }

        recyclerViewDealsExpanded.setVisibility(View.GONE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        //Refresh listener
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (storeId != null)
                getCategories(storeId, categoryAdapter, collapsedAdapter);
        });
        return view;
    }

    /**
     * Checking isShowing makes repeated calls harmless when several requests start together.
     */
    private void showDialog() {
        if ((progressBar != null) && (!progressBar.isShowing())) {
            progressBar.show();
        }
    }

    /**
     * Also called from callbacks and lifecycle methods, so the null and showing checks let it run
     * any number of times.
     */
    private void hideDialog() {
        if ((progressBar != null) && (progressBar.isShowing())) {
            progressBar.dismiss();
        }
    }

    /**
     * Links with a cattreeid query parameter are rewritten to an ad-category path, e.g.
     * ...?cattreeid=12 becomes ad-category/12. Other links are passed unchanged. Either way, the
     * hosting activity must be a MainActivity.
     */
    void processEventTileLink(String link) {
        Uri uri = Uri.parse(link);
        boolean hasCattreeId = link.contains("cattreeid");
        if (hasCattreeId)
            link = "ad-category/" + uri.getQueryParameter("cattreeid");
        ((MainActivity) getActivity()).handleLink(link);
    }

    /**
     * On a body, it replaces all covers and rebuilds the tiles through resetBrowseSelection; a
     * null body shows the database error dialog.
     */
    Callback<List<AdCover>> adCoversCallback = new Callback<List<AdCover>>() {
        @Override
        public void onResponse(Call<List<AdCover>> call, Response<List<AdCover>> response) {
            if (response.body() != null) {
                adCoverArrayAdapter.clear();
                adCoverArrayAdapter.addAll(response.body());
                resetBrowseSelection();
            } else {
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<AdCover>> call, Throwable t) {
            hideDialog();
            Timber.e(t);
        }
    };


    private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }
    };

    /**
     * On the first run, scrolls so the deals toggle is roughly halfway up. After 1000 ms it
     * measures the toggle again and anchors the dialog 45 px above it, e.g. toggle at y=800
     * scrolls to 400. Once the flag is set, only the page hint is shown.
     */
    private void showEducationScreen() {
        boolean isToShowEducation = PreferencesManager.getInstance().getBoolean("IS_SHOW_EDUCATION_WEEKLY_AD", false);
        if (!isToShowEducation) {
            try {
                int[] location = new int[2];
                toggleDeals.getLocationOnScreen(location);
                scrollView.scrollTo(0, location[1]/2);

                // The delay lets the scroll settle, so the second getLocationOnScreen sees the
                // toggle's new position rather than the one read before scrolling.
                new Handler().postDelayed(() -> {
                    int[] location1 = new int[2];
                    toggleDeals.getLocationOnScreen(location1);
                    showEducationScreen(0, location1[1] - 45, ViewFactory.dpToPx(4), 0);
                }, 1000L);
            } catch (Exception e) {
                Timber.e(e);
            }
        } else {
            HintManager.getInstance().showDealsPageHint();
        }
    }

    /**
     * Two-step dialog: the first button press moves to step two, swaps the gray and black
     * indicator circles and widens the right margin by 30 dp. The second press closes it and shows
     * the page hint.
     */
    private void showEducationScreen(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext(), R.style.Education_dialog_theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.education_weekly_ad);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView labelHeading = dialog.findViewById(R.id.label_heading);
            TextView labelMessage = dialog.findViewById(R.id.label_msg);
            View imageCircle1 = dialog.findViewById(R.id.image_circle_1);
            View imageCircle2 = dialog.findViewById(R.id.image_circle_2);
            ConstraintLayout layout = dialog.findViewById(R.id.educationAdDialog);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            layout.setLayoutParams(params);
            ImageView imgClose = dialog.findViewById(R.id.imgClose);
            // Closing with the X cancels the dialog without showing the page hint.
            imgClose.setOnClickListener(view -> dialog.cancel());
            Button button = dialog.findViewById(R.id.btn_next);
            button.setOnClickListener(v -> {
                // The step is worked out from the button's current text, so the text resources
                // next and done must differ.
                if (button.getText().equals(getString(R.string.next))) {
                    button.setText(R.string.done);
                    labelHeading.setText(R.string.weekly_ad_edu_title_2);
                    labelMessage.setText(R.string.weekly_ad_edu_content_2);
                    imageCircle1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.badge_circle_gray, null));
                    imageCircle2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.badge_circle_black, null));
                    params.setMargins(leftMargin, topMargin, rightMargin + ViewFactory.dpToPx(30), bottomMargin);
                    layout.setLayoutParams(params);
                } else {
                    dialog.cancel();

                    HintManager.getInstance().showDealsPageHint();
                }
            });
            // The flag is stored before the dialog appears, so the education screen is offered
            // once even if it is dismissed early.
            PreferencesManager.getInstance().putBoolean("IS_SHOW_EDUCATION_WEEKLY_AD", true);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loader that may still be open from an unfinished request.
        hideDialog();
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        if (dealsAdapterExpanded != null)
            dealsAdapterExpanded.clear();
    }

    void goToLocator() {
        // Stores the RETURN_TO_DEALS flag in preferences before the locator opens.
        PreferencesManager.getInstance().putBoolean("RETURN_TO_DEALS", true);
        LocatorFragment locatorFragment = new LocatorFragment();
        NavigationManager.getInstance().open(locatorFragment);
        AnalyticsManager.getInstance().logEvent("weeklyad_changestore", "Weekly Ads", "Change Store", null);
    }

    /**
     * Run after each ad cover response: rebuilds the tiles and logs a Deals tab click.
     */
    public void resetBrowseSelection() {
        resetAds();
        AnalyticsManager.getInstance().logEvent("weeklyad_tab", "Weekly Ads", "Tab Click", "Deals");
    }

    /**
     * Inflates one fresh tile per cover into a plain LinearLayout, so all tiles are laid out
     * inside the ScrollView at once; removing existing views first keeps a reload from duplicating
     * tiles.
     */
    public void resetAds() {
        linearLayoutDeals.removeAllViews();
        int c = adCoverArrayAdapter.getCount();
        for (int i = 0; i < c; i++) {
            View view = adCoverArrayAdapter.getView(i, null, null);
            linearLayoutDeals.addView(view);
        }
        linearLayoutDeals.setVisibility(View.VISIBLE);
    }

    public void getAdCovers(String shortStoreId) {
        // The result arrives in adCoversCallback on the main thread, as Retrofit's enqueue
        // delivers on Android.
        ObreriaRestClient.getService().getAdCovers(shortStoreId, null).enqueue(adCoversCallback);
    }

    private void getWeeklyAdBanners() {
        showDialog();
        ObreriaRestManager.getWeeklyAdBanners(new Callback<List<Banner>>() {
            @Override
            public void onResponse(Call<List<Banner>> call, Response<List<Banner>> response) {
                // Only the first banner is shown. The banner container is hidden if the response
                // failed, is empty, or the fragment has no activity any more.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0 && getActivity() != null) {
                    View view = ViewFactory.getBannerView(response.body().get(0), getActivity(), getContext(), linearLayoutDealsBanner, "weeklyAd");
                    linearLayoutDealsBanner.removeAllViews();
                    linearLayoutDealsBanner.addView(view);
                    linearLayoutDealsBanner.setVisibility(View.VISIBLE);
                } else
                    linearLayoutDealsBanner.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Banner>> call, Throwable t) {
                hideDialog();
                linearLayoutDealsBanner.setVisibility(View.GONE);
                Timber.e(t);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        hideDialog();
    }

    public void getCategories(String storeId, final RecyclerView.Adapter adapter, final DealsByCategoryListAdapter dealsAdapter) {
        // The loader is shown only while there is nothing to display yet, so a pull-to-refresh
        // over existing data uses just the swipe indicator.
        if (listings.isEmpty())
            showDialog();
        Callback<List<Listing>> listingCallback = new Callback<List<Listing>>() {


            @Override
            public void onResponse(Call<List<Listing>> call, Response<List<Listing>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Refilled in place because all three adapters hold this exact list instance.
                    listings.clear();
                    listings.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    dealsAdapter.notifyDataSetChanged();
                    dealsAdapterExpanded.notifyDataSetChanged();

                    // Both lists are passed to the adapter's companion sizing helper after the
                    // data change, and the collapsed list's layout params are then passed to its
                    // init.
                    DealsByCategoryListAdapter.Companion.getListViewSize(recyclerViewDealsCollapsed);
                    DealsByCategoryListAdapter.Companion.getListViewSize(recyclerViewDealsExpanded);
                    DealsByCategoryListAdapter.Companion.init(recyclerViewDealsCollapsed.getLayoutParams());

                    // With categories present, the loader stays up for another 500 ms before it
                    // closes and the education flow starts; with none, it closes at once and the
                    // category section stays as laid out.
                    if (listings.size() > 0) {
                        new Handler().postDelayed(() -> {
                            hideDialog();
                            showEducationScreen();
                        }, 500L);
                        linearLayoutCategory.setVisibility(View.VISIBLE);
                    } else
                        hideDialog();
                } else
                    hideDialog();
                // Runs for every response, success or not, so the swipe indicator always stops
                // once the request ends.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Listing>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                hideDialog();
                Timber.e(t);
            }
        };
       // storeId here is the parameter, which both callers pass from the field.
       ObreriaRestClient.getService().getListings(storeId, null).enqueue(listingCallback);
    }

    void vibrate() {
        // Vibration is on unless the VIBRATE_WEEKLY_AD preference is false; each pulse lasts 30
        // ms.
        if (PreferencesManager.getInstance().getBoolean("VIBRATE_WEEKLY_AD", true)) {
            if (MainActivity.vibe.hasVibrator()) {
                // From Android O a one-shot effect is used, at amplitude 25 on the 1 to 255 scale
                // when the device supports amplitude control and at the default amplitude
                // otherwise; older versions use the plain duration call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (MainActivity.vibe.hasAmplitudeControl())
                        MainActivity.vibe.vibrate(VibrationEffect.createOneShot(30, 25));
                    else
                        MainActivity.vibe.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                } else // Vibration for older APIs
                    MainActivity.vibe.vibrate(30);
            }
        }
    }


    private class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewCategory;
    }

    /**
     * Category tile adapter driven directly by the shared listings list; its count follows
     * listings after getCategories notifies it.
     */
    public class DealsAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the category RecyclerView for layout params but not attached, as
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.recycler_item_deals_category, recyclerViewDealsCategory, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (listings != null) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                Listing listing = listings.get(position);
                categoryViewHolder.bindData(listing);
            }
        }

        @Override
        public int getItemCount() {
            if (listings != null)
                return listings.size();
            return 0;
        }

    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageViewCategory;
        TextView textViewCategory;

        CategoryViewHolder(View view) {
            super(view);
            this.view = view;
            imageViewCategory = view.findViewById(R.id.imageViewCategory);
            textViewCategory = view.findViewById(R.id.textViewCategory);
        }

        /**
         * The first tile gets an 8 dp left margin and the last an 8 dp right margin, with 3 dp
         * elsewhere; middle positions keep their existing margins.
         */
        public void setPosition(int position) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int p = ViewFactory.dpToPx(3);
            int p2 = ViewFactory.dpToPx(8);
            if (position == 0) {
                lp.setMargins(p2, p, p, p);
            } else if (position == listings.size() - 1)
                lp.setMargins(p, p, p2, p);
            view.setLayoutParams(lp);
        }

        /**
         * Binds a circular category image with placeholder and fallback, the category name, and a
         * click that jumps to the same position in the visible list.
         */
        public void bindData(Listing listing) {
            Picasso.get().load(listing.getAsset().getLink())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.obreria_profile)
                    .error(R.drawable.obreria_profile)
                    .into(imageViewCategory);
            textViewCategory.setText(listing.getCategory());

            view.setOnClickListener(view -> {
                vibrate();
                try {

                    // The tile's adapter position is used as the child index in the target list,
                    // and the outer ScrollView moves to that child's top plus 200 dp plus the
                    // height of the ad tiles above. Any failure, such as no child at that index,
                    // is caught and logged.
                    if (toggleDeals.isChecked()) {
                        // In the expanded list the row is selected first, then measured.
                        recyclerViewDealsExpanded.setSelection(getBindingAdapterPosition());
                        View v = recyclerViewDealsExpanded.getChildAt(getBindingAdapterPosition());
                        scrollView.scrollTo(0, v.getTop() + ViewFactory.dpToPx(200) + linearLayoutDeals.getHeight());
                    } else {
                        View v = recyclerViewDealsCollapsed.getChildAt(getBindingAdapterPosition());
                        scrollView.scrollTo(0, v.getTop() + ViewFactory.dpToPx(200) + linearLayoutDeals.getHeight());
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            });
        }
    }

    /**
     * Caches the child views of one ad cover tile; stored as the tile's tag in the ad cover
     * adapter's getView.
     */
    private class AdCoverViewHolder {
        ImageView imageViewCover;
        TextView textViewTitle, textViewDates, textViewCTA;
    }
}
