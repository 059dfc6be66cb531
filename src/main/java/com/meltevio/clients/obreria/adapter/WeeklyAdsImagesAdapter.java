/*
 * Pages through weekly ad images in a ViewPager, one ImageView per WeeklyPageItem, each showing a
 * placeholder until the image loader fills it. A click on a page passes its position to the
 * listener set by setOnPagerItemClickListener. refreshWeeklyAdsData replaces the items. Because
 * getItemPosition always reports POSITION_NONE, the pager drops and rebuilds every page on each
 * refresh instead of keeping old ones.
 */
package com.meltevio.clients.obreria.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.WeeklyPageItem;

import java.util.ArrayList;

public class WeeklyAdsImagesAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<WeeklyPageItem> items;
    private UsefulApplication _settings;
    private OnPagerItemClickListener onPagerItemClickListener;

    public WeeklyAdsImagesAdapter(Context ctx, ArrayList<WeeklyPageItem> items, UsefulApplication settings) {
        // Requires an Activity; any other Context type fails the cast.
        this.context = (Activity)ctx;
        this.items = items;
        this._settings = settings;
    }

    @Override
    public int getItemPosition (Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Null items count as an empty pager.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == (View)o;
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
        this.onPagerItemClickListener = listener;
    }


    @Override
    public Object instantiateItem (View collection, final int position) {

        ImageView iv = new ImageView(context, null);
        // Placeholder shown until the loaded image replaces it.
        iv.setImageDrawable(context.getResources().getDrawable(R.drawable.about_bg));

        WeeklyPageItem item = (WeeklyPageItem)getItem(position);

        // Uses the application's loader, which must already exist; no activity is passed.
        _settings.ImageLoader.DisplayImage(item.ImageUrl, null, iv, 400);
        iv.setAdjustViewBounds(true);

        final int pos = position;
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// The listener is read at click time, so one set after the page was built still
            	// receives the click.
            	if (onPagerItemClickListener != null)
            		onPagerItemClickListener.onPagerItemClick(pos);

            }

        });

        ((ViewPager)collection).addView(iv, 0);

        // The returned view is the key the pager later passes to isViewFromObject and destroyItem.
        return iv;
    }

    public Object getItem(int index) {
        return (items == null) ? null : items.get(index);
    }

    public long getItemId(int index) {
        // PageId must be a numeric string, or Long.parseLong throws.
        return (items == null) ? -1 : Long.parseLong(items.get(index).PageId);
    }

    public void refreshWeeklyAdsData(ArrayList<WeeklyPageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Removes the same view that instantiateItem added and returned.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public void finishUpdate(View arg0) {}

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {}

    @Override
    public Parcelable saveState() {
        // No state is saved; the pager rebuilds its pages from the items.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {}

    /**
     * Interface definition for a callback to be invoked when an item in this ViewPager has been clicked.
     */
    public interface OnPagerItemClickListener {

        /**
         * Callback method to be invoked when an item in this ViewPager has been clicked.
         *
         * @param position Position of the pager item.
         */
        void onPagerItemClick(int position);
    }
}
