/*
 * Shows one carousel banner taken from the fragment's arguments and loads its image URL into a
 * BannerView with Ion. Tapping the image passes the banner's script type and value to the hosting
 * MainActivity and records a "Banner" metrics event with the banner's position and id. The
 * arguments bundle must be set before the view is created; when it holds no banner, the inflated
 * layout is returned with no image and no click listener.
 */
package com.welsavel.obreria.sections.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsavel.obreria.MainActivity;
import com.welsavel.obreria.R;
import com.welsavel.obreria.banners.CarouselBanner;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.sdk.banners.widget.BannerView;
import com.koushikdutta.ion.Ion;
import com.nestorledon.ezapp.FragmentBase;

public class BannerViewFragment extends FragmentBase {

    /**
     * Bundle key for the CarouselBanner parcelable, which HomeFragment writes when it builds each
     * carousel page and onCreateView reads back.
     */
    public static final String BANNER = "BANNER";

    private View mView;

    /**
     * Constructs a new instance of {@link BannerViewFragment}.
     */
    public BannerViewFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The null parent means the layout root's own layout params are not applied here; the
        // pager that hosts the page sizes it.
        mView = inflater.inflate(R.layout.home_banner, null, false);
        final CarouselBanner banner = getArguments().getParcelable(BANNER);

        if (banner == null)
            return mView;

        BannerView bannerView = (BannerView) mView.findViewById(R.id.banner);
        bannerView.setContentDescription(banner.getLabel());
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).handleWelsavelActions(banner.getScriptType(), banner.getScriptValue());
                Metrics.trackSection("Banner", banner.getPosition(), String.valueOf(banner.getId()));
            }
        });
        Ion.with(bannerView).load(banner.getImageUrl());
        return mView;
    }



    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View inflate(Context context) {
        return null;
    }
    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    public String getTitle() {
        return "Banner";
    }

    @Override
    public int getIconId() {
        return R.drawable.circle;
    }
}
