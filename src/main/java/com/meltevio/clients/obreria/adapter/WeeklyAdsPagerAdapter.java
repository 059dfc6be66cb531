/*
 * Each page is built in instantiateItem as a placeholder image, which the shared image loader
 * replaces with the item's picture, and is removed in destroyItem. refreshWeeklyAdsData swaps the
 * list and asks the pager to rebuild its pages.
 */
package com.meltevio.clients.obreria.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.WeeklyPageItem;

import java.util.ArrayList;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Full-size weekly ad pages, one zoomable image each; pairs with CustomViewPager, which lets a
 * zoomed page pan before it turns.
 */
public class WeeklyAdsPagerAdapter extends PagerAdapter {

    private Activity context;
    private ArrayList<WeeklyPageItem> items;
    private UsefulApplication _settings;

    public WeeklyAdsPagerAdapter(Context ctx, ArrayList<WeeklyPageItem> items, UsefulApplication settings) {
        // ctx must be an Activity, or this cast fails.
        this.context = (Activity) ctx;
        this.items = items;
        this._settings = settings;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager to drop every page on notifyDataSetChanged, so refreshed items are never
        // shown with old images.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The page object is the view itself.
        return v == (View) o;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        ImageViewTouch iv = new ImageViewTouch(context, null);
        iv.setImageDrawable(context.getResources().getDrawable(R.drawable.about_bg));
        iv.setDoubleTapEnabled(true);

        WeeklyPageItem item = items.get(position);
        // The width comes from resources and is the size requested from the image loader.
        int width = context.getResources().getInteger(R.integer.image_width);
        _settings.ImageLoader.DisplayImage(item.ImageUrl, context, iv, width);

        ((ViewPager) collection).addView(iv, 0);
        return iv;
    }

    public void refreshWeeklyAdsData(ArrayList<WeeklyPageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public void finishUpdate(View arg0) {}

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {}

    @Override
    public Parcelable saveState() {
        // Nothing is saved and restoreState ignores its input, so pages are simply rebuilt.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {}
}
