/*
 * Feeds the weekly ads list. Position 0 is always the given paging control and each later position
 * is one ad item, so list positions are item indexes shifted by one. While the item list is null
 * it reports two rows, the paging control and a placeholder row. refreshWeeklyAdsData replaces the
 * items and redraws. Ad rows show title, price, optional date terms and a thumbnail loaded through
 * the application's image loader.
 */
package com.meltevio.clients.obreria.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.WeeklyListItem;
import com.meltevio.clients.obreria.view.PagingControl;
import com.meltevio.clients.obreria.view.WeeklyAdsView;

import java.util.ArrayList;
import java.util.List;

public class WeeklyAdsAdapter extends BaseAdapter {

    private Activity _context;
    private LayoutInflater inflater;
    private ArrayList<WeeklyListItem> itemsList;
    private UsefulApplication _settings;
    private PagingControl paginator;


    public WeeklyAdsAdapter(Context ctx, List<WeeklyListItem> objects, UsefulApplication settings, PagingControl paginator) {
        _context = (Activity) ctx;
        // The list is cast to ArrayList, so callers must pass an ArrayList or null.
        itemsList = (ArrayList<WeeklyListItem>)objects;
        inflater = LayoutInflater.from(ctx);
        _settings = settings;
        this.paginator = paginator;
    }


    @Override
    public int getCount() {
        // A null list gives 2 rows (paging control plus placeholder); 5 items give 6 rows.
        return (itemsList != null) ? itemsList.size()+1 : 2;
    }

    @Override
    public Object getItem(int position) {

        // Position 3 maps to itemsList.get(2).
        return (position == 0 || itemsList == null) ? null : itemsList.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        // -1 marks the paging control row.
        return (position == 0) ? -1 : position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the paging control, 1 the placeholder while the list is null, and 2 an ad row.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 PagingControl layout

        return (position == 0)
                ? 0
                : (itemsList == null) ? 1 : 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The paging control row can't be selected or clicked; disabling any row requires
        // areAllItemsEnabled to return false.
        return (position != 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position == 0) {
            // The same paginator instance is returned on every call, and convertView is ignored.
            return paginator;

        } else if (itemsList != null && itemsList.size() != 0) {

            view = (RelativeLayout)convertView;
            ViewHolder vHolder = null;

            if (view == null) {
                view = (RelativeLayout)inflater.inflate(R.layout.weekly_ads_item, null);

                vHolder = new ViewHolder();
                vHolder.thumbnail = (ImageView)view.findViewById(R.id.wa_item_image);
                vHolder.title = (TextView)view.findViewById(R.id.wa_item_title);
                vHolder.description = (TextView)view.findViewById(R.id.wa_item_price);
                vHolder.terms = (TextView)view.findViewById(R.id.wa_item_terms);

                view.setTag(vHolder);
            } else {
                vHolder = (ViewHolder)view.getTag();
            }

            WeeklyListItem item = (WeeklyListItem)getItem(position);

            vHolder.title.setText(item.Title);
            vHolder.description.setText(item.Price);

            String terms = WeeklyAdsView.formattedTermsFromDates(item.ListingStart, item.ListingEnd);
            // Empty terms hide the field, and the VISIBLE in the else branch shows it again on
            // recycled rows.
            if (TextUtils.isEmpty(terms)) {
                vHolder.terms.setVisibility(View.GONE);
            } else {
                vHolder.terms.setText(terms);
                vHolder.terms.setVisibility(View.VISIBLE);
            }

            // Falls back to the activity's application object when the adapter was built with null
            // settings.
            if(_settings == null){
                _settings = (UsefulApplication) _context.getApplication();
            }


            // Creates the shared loader lazily on the application object, so later callers reuse
            // it.
            if (_settings.ImageLoader == null) {
                _settings.ImageLoader = new ImageLoader(_context.getApplicationContext());
            }

            _settings.ImageLoader.DisplayImage(item.ImageUrl, _context, vHolder.thumbnail, 150);
        } else {
            // Reached for a null list; an empty list gives a count of 1, so only the paging
            // control is requested.
            view = inflater.inflate(R.layout.fake_row, null);
        }
        return view;
    }


    public void refreshWeeklyAdsData(ArrayList<WeeklyListItem> items) {        
        this.itemsList = items;
        notifyDataSetChanged();
    }


    private class ViewHolder {
        public TextView description;
        public ImageView thumbnail;
        public TextView title;
        public TextView terms;
    }

}
