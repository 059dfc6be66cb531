/*
 * Shows one weekly-ad catalog as a swipeable pager of page images, with the deals listed on the
 * selected page below it. onCreateView wires the views and starts the page request once an ad
 * cover is set; the Retrofit callback then stores the pages, builds the pager adapter and selects
 * the start page. Page selection, whether by swiping or by the four arrow buttons, drives both the
 * page counter and the deal list. AdPageFragment pages share the parent's GestureImageView and
 * loader, opening a full-screen zoom overlay that takes over the toolbar until it is closed.
 */
package com.obreria.android;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.AdCover;
import com.obreria.android.rest.models.AdPage;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;

import io.branch.referral.util.BranchEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DealsAdFragment extends BaseFragment {

    /**
     * Store id passed to the ad-pages request; read only when onCreateView starts that request.
     */
    public String storeId;

    /**
     * Must be assigned before the fragment is created: onCreate reads it for the title and
     * onCreateView needs its id to request pages.
     */
    public AdCover adCover;
    NestedScrollView scrollView;
    GestureImageView gestureImageView;
    ViewPager viewPagerAdPages;
    ImageButton imageButtonAdLeft;
    ImageButton bottomImageButtonAdLeft;
    ImageButton imageButtonAdRight;
    ImageButton bottomImageButtonAdRight;
    TextView textViewAdPageCounter;
    TextView bottomTextViewAdPageCounter;
    TextView textViewListedDeals;
    RecyclerView adDealsRecycler;
    LoaderGif progressBar;
    /**
     * Replaced wholesale by the response body; empty until the request succeeds, so the pager and
     * deal list show nothing until then.
     */
    List<AdPage> adPageList = new ArrayList<>();
    /**
     * Page index shown first after the pages load.
     */
    Integer startPage = 0;
    /**
     * Page whose deals the recycler lists; null until resetDeals first picks a page, so the list
     * counts zero items until then.
     */
    AdPage adPage;

    public DealsAdFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";

        // The title is set here, before the view exists, so adCover has to be assigned before the
        // fragment is added.
        if (adCover != null && adCover.getTitle() != null) {
            title = adCover.getTitle();
        }

        hideMenu = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deals_ad, container,false);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        gestureImageView = (GestureImageView) rootView.findViewById(R.id.gestureImageView);
        viewPagerAdPages = (ViewPager) rootView.findViewById(R.id.viewPagerAdPages);
        imageButtonAdLeft = (ImageButton) rootView.findViewById(R.id.imageButtonAdLeft);
        bottomImageButtonAdLeft = (ImageButton) rootView.findViewById(R.id.bottomImageButtonAdLeft);
        imageButtonAdRight = (ImageButton) rootView.findViewById(R.id.imageButtonAdRight);
        bottomImageButtonAdRight = (ImageButton) rootView.findViewById(R.id.bottomImageButtonAdRight);
        textViewAdPageCounter = (TextView) rootView.findViewById(R.id.textViewAdPageCounter);
        bottomTextViewAdPageCounter = (TextView) rootView.findViewById(R.id.bottomTextViewAdPageCounter);
        textViewListedDeals = (TextView) rootView.findViewById(R.id.textViewListedDeals);
        adDealsRecycler = (RecyclerView) rootView.findViewById(R.id.adDealsRecycler);
        // One loader instance is shared with every AdPageFragment, so the page request and image
        // zooms all show and dismiss the same indicator.
        progressBar = new LoaderGif(getContext());
        DealsAdapter dealsAdapter = new DealsAdapter();
        adDealsRecycler.setAdapter(dealsAdapter);

        // Drawing into the padding with a 40dp inset on each side lets the edges of the
        // neighbouring pages show, with a 10dp gap between pages.
        viewPagerAdPages.setClipToPadding(false);
        viewPagerAdPages.setPadding(ViewFactory.dpToPx(40),0,ViewFactory.dpToPx(40),0);
        viewPagerAdPages.setPageMargin(ViewFactory.dpToPx(10));
        // The list sits inside the NestedScrollView, so the outer view does the scrolling instead
        // of the recycler.
        adDealsRecycler.setNestedScrollingEnabled(false);

        viewPagerAdPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int position) {
                Timber.d("Page selected %d",position);
                updatePageCounter(position);
                // Every page change, swipe or button, refreshes both the counter text and the deal
                // list.
                resetDeals(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        imageButtonAdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going below page 0 or past the last page is ignored by the ViewPager, so no
                // bounds check is needed here.
                viewPagerAdPages.setCurrentItem(viewPagerAdPages.getCurrentItem() - 1,true);
            }
        });

        bottomImageButtonAdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerAdPages.setCurrentItem(viewPagerAdPages.getCurrentItem() - 1,true);
                // The bottom arrows sit below the deal list; jumping back to the top brings the
                // new page image into view.
                scrollView.scrollTo(0,0);
            }
        });

        imageButtonAdRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerAdPages.setCurrentItem(viewPagerAdPages.getCurrentItem() + 1,true);
            }
        });

        bottomImageButtonAdRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerAdPages.setCurrentItem(viewPagerAdPages.getCurrentItem() + 1,true);
                scrollView.scrollTo(0,0);
            }
        });

        // Pages are requested only when the cover has an id; otherwise the pager stays empty.
        if (adCover != null && adCover.getId() != null) {
            getAdPages(storeId,adCover.getId(),adCover.getTypeID());
        }

        // Falls back to "Weekly Ad" and an empty catalog id when the cover or its fields are
        // missing, so the event is always logged.
        String adSectionName = "Weekly Ad";
        String catalogId = "";
        if (adCover != null) {
            if (adCover.getTitle() != null) adSectionName = adCover.getTitle();
            if (adCover.getId() != null) catalogId = adCover.getId().toString();
        }

        new BranchEvent("browse_weekly_ad_section")
                .addCustomDataProperty("c_appAdSectionName", adSectionName)
                .addCustomDataProperty("c_appAdCatalogIdentifier", catalogId)
                .logEvent(getContext());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity)getActivity()).showNavigationBar();
    }

    /**
     * Skipped when the fragment is detached, because the response can arrive after the user has
     * left.
     */
    public void resetAdPages() {
        if (!isAdded()) return;

        // Builds a new adapter over the current adPageList, so the pager reflects the latest
        // response.
        viewPagerAdPages.setAdapter(new AdPagerAdapter(getChildFragmentManager()));
        // Makes the pager's height equal its width plus both 40dp paddings; for example, a 1000px
        // width with dpToPx(40) giving 100px produces a height of 1200px.
        viewPagerAdPages.getLayoutParams().height = (viewPagerAdPages.getWidth() + ViewFactory.dpToPx(40) * 2) * 1;
    }

    /**
     * Picks the page whose deals are listed and then refreshes the recycler; the update runs
     * inside the listener passed to getAvailableActivity.
     */
    public void resetDeals(final int position) {
        getAvailableActivity(new IActivityEnabledListener() {
            @Override
            public void onActivityEnabled(FragmentActivity activity) {
                // An out-of-range position keeps the previously chosen page, but the list is still
                // refreshed.
                if (position >= 0 && position < adPageList.size()) {
                    adPage = adPageList.get(position);
                }
                adDealsRecycler.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes the same counter text to both the top and bottom labels and dims whichever arrows
     * cannot move further.
     */
    public void updatePageCounter(int position) {
        if (!isAdded()) return;

        // Formats the ARGB colour int as hex and drops the two alpha digits; an opaque colour
        // 0xFF1A2B3C becomes "FF1A2B3C" and then "1A2B3C" for the font tag.
        String hexColor = String.format("%X", ContextCompat.getColor(getContext(), R.color.primaryDark)).substring(2);
        int pageNum = position + 1;
        int totalPages = viewPagerAdPages.getAdapter().getCount();
        int numDeals = 0;

        if (!adPageList.isEmpty()) {
            numDeals = adPageList.get(position).getDeals().size();
        }

        String numDealsText = "";
        // The bottom arrows and counter appear only when the page has deals; with 1 deal the
        // suffix reads " (1 item)" and with 3 deals " (3 items)".
        if (numDeals > 0) {
            numDealsText = " (" + numDeals + " " + (numDeals > 1 ? "items" : "item") + ")";
            toggleBottomVisibility(View.VISIBLE);
        } else {
            toggleBottomVisibility(View.INVISIBLE);
        }

        String html = String.format("Page <b><font color=\"#%s\">%s</font></b> of <b><font color=\"#%s\">%s</font></b>%s", hexColor, pageNum, hexColor, totalPages, numDealsText);
        textViewAdPageCounter.setText(Html.fromHtml(html));
        bottomTextViewAdPageCounter.setText(Html.fromHtml(html));

        Float left, right;
        left = 1f;
        right = 1f;
        // Sets the left arrow to 25% opacity on the first page and the right arrow on the last; a
        // one-page ad dims both.
        if (pageNum == 1) left = .25f;
        if (pageNum == totalPages) right = .25f;

        imageButtonAdLeft.setAlpha(left);
        bottomImageButtonAdLeft.setAlpha(left);
        imageButtonAdRight.setAlpha(right);
        bottomImageButtonAdRight.setAlpha(right);
    }

    /**
     * INVISIBLE, not GONE, keeps the space these views take in the layout.
     */
    public void toggleBottomVisibility(int visibility) {
        bottomImageButtonAdRight.setVisibility(visibility);
        bottomImageButtonAdLeft.setVisibility(visibility);
        bottomTextViewAdPageCounter.setVisibility(visibility);
    }

    /** REST CALLBACKS **/

    Callback<List<AdPage>> adPagesCallback = new Callback<List<AdPage>>() {
        @Override
        public void onResponse(Call<List<AdPage>> call, Response<List<AdPage>> response) {
            // The loader is dismissed on every outcome, because getAdPages shows it before each
            // request.
            progressBar.dismiss();

            if (response.body() != null && !response.body().isEmpty()) {
                adPageList = response.body();
                // The adapter is rebuilt before updatePageCounter, which reads the adapter's count
                // for the total. The explicit resetDeals and counter calls cover the case where
                // setCurrentItem lands on the page already selected and no page-selected event
                // fires.
                resetAdPages();
                resetDeals(startPage);
                updatePageCounter(startPage);
                viewPagerAdPages.setCurrentItem(startPage,true);
            } else {
                // A null or empty body is treated the same way and shows the database error
                // dialog.
                DialogManager.getInstance().showDataBaseError();
            }
        }

        @Override
        public void onFailure(Call<List<AdPage>> call, Throwable t) {
            progressBar.dismiss();
            Timber.d(t);
        }
    };

    /**
     * Shows the loader and enqueues the request asynchronously; adPagesCallback dismisses the
     * loader and fills the pager.
     */
    public void getAdPages(String storeId, Integer adCoverId, Integer adTypeId) {
        progressBar.show();
        ObreriaRestClient.getService().getAdPages(storeId,adCoverId,adTypeId).enqueue(adPagesCallback);
    }

    /** ADAPTERS **/

    class AdPagerAdapter extends FragmentPagerAdapter {
        public AdPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return adPageList.size();
        }

        /**
         * Each page gets its data and the parent's shared zoom view and loader through fields, not
         * through arguments.
         */
        @Override
        public Fragment getItem(int position) {
            AdPageFragment f = new AdPageFragment();
            f.adCover = adCover;
            f.adPage = adPageList.get(position);
            f.toView = gestureImageView;
            f.progressBar = progressBar;
            return f;
        }
    }

    /**
     * One pager page. Tapping its image opens the parent's shared GestureImageView as a
     * full-screen zoom overlay.
     */
    public static class AdPageFragment extends Fragment {

        AdCover adCover;
        AdPage adPage;
        ImageView toView;
        LoaderGif progressBar;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.pager_item_ads, container,false);
            ImageView imageViewAd = rootView.findViewById(R.id.imageViewAd);

            if (adPage != null) {
                Picasso.get().load(adPage.getImage()).fit().into(imageViewAd);
            }

            GestureImageView gestureImageView = (GestureImageView)toView;
            // Caps pinch zoom at 3x on the shared view; every page applies the same setting.
            if (gestureImageView != null) gestureImageView.getController().getSettings().setMaxZoom(3);

            imageViewAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openZoomView();
                }
            });

            return rootView;
        }

        /**
         * Needs the loader, zoom view and page; it returns quietly if any of them is missing. The
         * image is loaded into the shared view, and the loader stays up until Picasso reports
         * success or error. The toolbar switches to a "Pinch to Zoom" title with a Close button,
         * and both Close and the hardware back button lead to closeZoomView.
         */
        private void openZoomView() {
            if (progressBar == null || toView == null || adPage == null) return;
            progressBar.show();
            Picasso.get().load(adPage.getImage()).fit().into(toView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    progressBar.dismiss();
                }

                @Override
                public void onError(Exception e) {
                    progressBar.dismiss();
                }
            });
            ((MainActivity)getActivity()).hideNavigationBar(true);
            toView.setVisibility(View.VISIBLE);
            ToolBar.getInstance().showTitleText("Pinch to Zoom");
            ToolBar.getInstance().disableLeftNav();
            ToolBar.getInstance().enableRightNavCustom("Close", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeZoomView();
                }
            });
            ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
                @Override
                public void onBack() {
                    closeZoomView();
                }
            });
        }

        /**
         * Undoes each change made by openZoomView: hides the overlay, shows the navigation bar,
         * restores the cover title and back navigation, removes the Close button and unhooks the
         * back-button handler.
         */
        private void closeZoomView() {
            toView.setVisibility(View.GONE);
            ((MainActivity)getActivity()).showNavigationBar();
            ToolBar.getInstance().showTitleText(adCover.getTitle());
            ToolBar.getInstance().enableLeftNavBack();
            ToolBar.getInstance().disableRightNav();
            ToolBar.getInstance().removeOnHardwareButtonTriggered();
        }
    }

    /**
     * Lists the deals of adPage; resetDeals swaps the page and notifies this adapter.
     */
    public class DealsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against adDealsRecycler instead of the given parent; attachToRoot is false,
            // so the row is only laid out with that view's params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_deals_details,adDealsRecycler,false);
            return new ViewHolderDeal(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolderDeal vh = (ViewHolderDeal)holder;
            vh.bindData(holder.itemView.getContext(), adPage.getDeals().get(position));
        }

        @Override
        public int getItemCount() {
            if (adPage != null) return adPage.getDeals().size();
            return 0;
        }
    }
}
