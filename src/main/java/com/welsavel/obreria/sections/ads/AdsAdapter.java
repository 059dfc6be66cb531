/*
 * Feeds weekly ad listings to a list view, one row per listing. setList replaces the contents
 * after dropping listings with repeated titles, then tells the view to redraw. getView inflates a
 * row only when no recycled one is given, caches the row's child views in a ViewHolder kept as its
 * tag, and binds the listing through setAdsView.
 */
package com.welsavel.obreria.sections.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavel.obreria.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Final, so the same list instance is cleared and refilled on every setList.
     */
    private final List<WeeklyAdPageListing> list = new ArrayList<WeeklyAdPageListing>();


    public AdsAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void setList(List<WeeklyAdPageListing> newList) {
        // Titles are the keys, so listings that share a title collapse into one. LinkedHashMap
        // keeps the position of the title's first appearance, but put replaces its value: for [A
        // titled x, B titled y, C titled x] the result is [C, B].
        Map<String,WeeklyAdPageListing> adMap = new LinkedHashMap<String,WeeklyAdPageListing>();

        for (WeeklyAdPageListing item : newList) {
            adMap.put(item.getTitle(), item);
        }

        list.clear();
        list.addAll(adMap.values());

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WeeklyAdPageListing getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when setList reorders or drops items.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only new rows are inflated and get a holder built; a recycled row already carries its
        // holder in its tag.
        if(view == null) {
            view = inflater.inflate(R.layout.weekly_ad_item,parent,false);
            ViewHolder vh = getAdsViewHolder(view);
            view.setTag(vh);
        }

        WeeklyAdPageListing item = getItem(position);

        ViewHolder vh = (ViewHolder) view.getTag();
        setAdsView(vh, item , view);

        return view;
    }

    public static ViewHolder getAdsViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.adImage = (ImageView) view.findViewById(R.id.weeklyAdImage);
        holder.adTitle = (TextView) view.findViewById(R.id.weeklyAdTitle);
        holder.adSalePrice = (TextView) view.findViewById(R.id.weeklyAdSalePrice);
        holder.adRegPrice = (TextView) view.findViewById(R.id.weeklyAdRegPrice);
        holder.adValidDate = (TextView) view.findViewById(R.id.weeklyAdValidDate);
        holder.adDescription = (TextView) view.findViewById(R.id.weeklyAdDesc);

        return holder;
    }

    public static void setAdsView(ViewHolder vh, WeeklyAdPageListing item, View view) {
        vh.adTitle.setText(item.getTitle());
        vh.adSalePrice.setText(item.getSalePrice());
        vh.adRegPrice.setText(item.getRegularPrice());
        // The flag is OR-ed in, so binding the same recycled row again leaves it unchanged.
        vh.adRegPrice.setPaintFlags(vh.adRegPrice.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);

        vh.adValidDate.setText(item.getValidDate());
        vh.adDescription.setText(item.getDescription());

        // A location that is empty or contains the marker text shows the bundled empty-ad
        // drawable; any other location is loaded by Ion. Both branches set the image, so a
        // recycled row's previous picture is replaced.
        if(item.getImageLocation().contains("image_not_available") || item.getImageLocation().isEmpty()) {
            vh.adImage.setImageDrawable(view.getResources().getDrawable(R.drawable.bg_weeklyad_empty));
        } else {
            Ion.with(vh.adImage)
                    .load(item.getImageLocation());
        }
    }

    static class ViewHolder {

        public TextView adSalePrice;
        public TextView adRegPrice;
        public TextView adTitle;
        public TextView adDescription;
        public TextView adValidDate;
        public ImageView adImage;
    }
}
