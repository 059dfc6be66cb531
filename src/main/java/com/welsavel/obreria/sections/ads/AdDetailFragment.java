/*
 * Shows one weekly ad listing on a detail screen. A caller builds the fragment with newInstance,
 * which stores the listing as a parcelable argument under AD_KEY. onCreateView reads it back,
 * inflates the detail layout, sets the toolbar title and fills the image, title, prices, valid
 * date and description views, drawing the regular price struck through.
 */
package com.welsavel.obreria.sections.ads;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.R;
import com.koushikdutta.ion.Ion;
import com.nestorledon.ezapp.FragmentBase;

public class AdDetailFragment extends FragmentBase {
    private View view;
    /**
     * Bundle key shared by newInstance, which writes the listing, and onCreateView, which reads
     * it, so both sides must use this same key.
     */
    private static final String AD_KEY = "detail";


    public static AdDetailFragment newInstance(WeeklyAdPageListing detailData) {
        AdDetailFragment fragment = new AdDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable(AD_KEY, detailData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Weekly Ad";
    }

    @Override
    public int getIconId() {
        return 0;
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    public View inflate(Context context) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weekly_ad_detail_fragment, container, false);
        AppToolBarService.setTitle(getTitle());

        // A listing with all seven fields empty, which is what gets shown when the fragment has no
        // arguments bundle.
        WeeklyAdPageListing adData = new WeeklyAdPageListing("","","","","","","");

        Bundle args = getArguments();
        if(args != null) {
            adData = (WeeklyAdPageListing) args.getParcelable(AD_KEY);
        }

        ImageView weeklyAdImage = (ImageView) view.findViewById(R.id.weeklyAdImage);
        TextView weeklyAdTitle = (TextView) view.findViewById(R.id.weeklyAdTitle);
        TextView weeklyAdSalePrice = (TextView) view.findViewById(R.id.weeklyAdSalePrice);
        TextView weeklyAdRegPrice = (TextView) view.findViewById(R.id.weeklyAdRegPrice);
        TextView weeklyAdValidDate = (TextView) view.findViewById(R.id.weeklyAdValidDate);
        TextView weeklyAdDesc = (TextView) view.findViewById(R.id.weeklyAdDesc);

        // The image is requested only when a location exists, and Ion loads it into the view
        // asynchronously.
        if(adData.getImageLocation() != null) {
            Ion.with(weeklyAdImage)
                    .load(adData.getImageLocation());
        }

        weeklyAdTitle.setText(adData.getTitle());
        weeklyAdSalePrice.setText(adData.getSalePrice());
        weeklyAdRegPrice.setText(adData.getRegularPrice());
        weeklyAdValidDate.setText(adData.getValidDate());
        weeklyAdDesc.setText(adData.getDescription());
        // OR-ing the flag keeps the view's other paint flags and adds a strike-through, marking
        // the regular price as replaced by the sale price.
        weeklyAdRegPrice.setPaintFlags(weeklyAdRegPrice.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);

        return view;
    }
}
