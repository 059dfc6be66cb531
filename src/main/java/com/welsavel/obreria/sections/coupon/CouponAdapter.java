/*
 * Backs a list of coupons that mixes Promo rows with String section headers. setList sorts promos
 * so those from the user's favorite store come first, then places "My Store Coupons" and "All
 * Coupons" headers around them in totalList. getItemViewType chooses one of three layouts: header,
 * favorite-store coupon or other coupon. getView inflates and binds rows through ViewHolder. The
 * favorite store is read from SettingsManager again at every use, so it can differ between calls.
 */
package com.welsavel.obreria.sections.coupon;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.settings.SettingsManager;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.sdk.promos.promo.ProductInstance;
import com.welsavel.sdk.promos.promo.Promo;
import com.welsavel.sdk.stores.request.Store;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private static final String TAG = CouponAdapter.class.getCanonicalName();

    /**
     * View types must run from 0 to getViewTypeCount() minus one, as BaseAdapter requires;
     * TYPE_MAX_COUNT is therefore 3.
     */
    private static final int TYPE_COUPON = 0;
    private static final int TYPE_MY_COUPON = 1;
    private static final int TYPE_SEPARATOR = 2;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Holds Promo and String header rows together; setList clears and refills it on each call.
     */
    private final List<Object> totalList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public CouponAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return totalList.size();
    }

    @Override
    public Object getItem(int position) {
        return totalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever setList changes the list.
        return position;
    }

    public void setList(List<Promo> newList) {
        // Collections.sort works in place, so the caller's list is reordered too.
        orderList(newList);

        /*
         * This section will insert the separators at the appropriate
         * positions in the list, the position will be different depending
         * how many offers we have in the favorite store
         */

        Store favoriteStore = SettingsManager.getInstance().getFavoriteStore();

        // favstore separator position
        int pos = 0;

         // Finds the first promo not from the favorite store. The plus one allows for the "My
         // Store Coupons" header added at index 0 later. With favorite store 5 and sorted ids [5,
         // 5, 7], i is 2 and pos is 3, giving [My Store Coupons, 5, 5, All Coupons, 7].
         if (favoriteStore != null) {

            Integer favStoreID = favoriteStore.getId();
            for (int i = 0; i < newList.size(); i++) {
                Integer id = getStoreIDFromPromo(newList.get(i));

                if (!id.equals(favStoreID)) {
                    pos = i + 1; // insert separator after all fav store offers
                    break;
                }
            }
        }

        totalList.clear();

        // With no favorite store, an empty list, or a first promo from another store, there are no
        // favorite-store rows, so only "All Coupons" goes in, at index 0. An empty list yields
        // just that header.
        if (favoriteStore == null || newList.isEmpty() ||
            !getStoreIDFromPromo(newList.get(0)).equals(favoriteStore.getId())) {
            pos = 0;
        } else {
            // insert separator at top of the list
            totalList.add("My Store Coupons");
        }

        totalList.addAll(newList);
        totalList.add(pos, "All Coupons");

        notifyDataSetChanged();
    }

    /**
     * Uses the store id of the first product instance and falls back to 0 when the promo, its
     * instance list or that first entry is null. The comparator in orderList takes the last
     * instance instead.
     */
    private Integer getStoreIDFromPromo(Promo promo) {
        Integer storeID = 0;
        if (promo != null &&
                promo.getPis() != null && promo.getPis().get(0) != null) {
            storeID = promo.getPis().get(0).getStoreId();
        }

        return storeID;
    }
    
    /**
     * Puts a promo from the favorite store before one from another store and returns 0 for every
     * other pair. Collections.sort is stable, so those pairs keep their incoming order; the same
     * list is returned.
     */
    public List<Promo> orderList(List<Promo> newList) {

        Collections.sort(newList, new Comparator<Promo>() {
            @Override
            public int compare(Promo offer1, Promo offer2) {

                int ret = 0;

                Store favoriteStore = SettingsManager.getInstance().getFavoriteStore();

                if (favoriteStore != null) {
                    Integer prodStoreID1 = 0;
                    Integer prodStoreID2 = 0;

                    java.util.List<ProductInstance> pis1 = offer1.getPis();
                    // After the loop the id is that of the last instance, or 0 when the list is
                    // empty.
                    for (ProductInstance pi : pis1) {
                        prodStoreID1 = pi.getStoreId();
                    }

                    java.util.List<ProductInstance> pis2 = offer2.getPis();
                    for (ProductInstance pi : pis2) {
                        prodStoreID2 = pi.getStoreId();
                    }

                    if (!prodStoreID1.equals(prodStoreID2)) {

                        // is offer1 from the favorite store
                        if (prodStoreID1.equals(favoriteStore.getId())) {
                            ret = -1;
                        } else if (prodStoreID2.equals(favoriteStore.getId())){
                            // 2 is from the favorite store
                            ret = 1;
                        }
                    }
                }

                return ret;
            }
        });

        return newList;
    }

    @Override
    public int getItemViewType(int position) {
        // Promo rows start as plain coupons and become favorite-store coupons only when their
        // store id matches.
        int viewType = TYPE_COUPON;

        if (totalList.get(position) instanceof String) {
            viewType = TYPE_SEPARATOR;
        } else {
            Promo item = (Promo) totalList.get(position);

            Integer storeID = getStoreIDFromPromo(item);

            Store favoriteStore = SettingsManager.getInstance().getFavoriteStore();
            if (favoriteStore != null) {
                int favStoreID = favoriteStore.getId();

                if (storeID.equals(favStoreID)) {
                    viewType = TYPE_MY_COUPON;
                }
            }
        }

        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only new rows are inflated by type; a recycled convertView comes from a row of the same
        // view type, so its layout already matches.
        if (convertView == null) {
            vh = null;
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_COUPON:
                    convertView = inflater.inflate(R.layout.coupons_item, parent, false);
                    vh = getCouponViewHolder(convertView);
                    break;
                case TYPE_MY_COUPON:
                    convertView = inflater.inflate(R.layout.coupons_my_store_item, parent, false);
                    vh = getMyCouponViewHolder(convertView);
                    break;
                case TYPE_SEPARATOR:
                    convertView = inflater.inflate(R.layout.coupons_item_header, parent, false);
                    vh = getHeaderViewHolder(convertView);
            }

            // The holder is kept as the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        }

        vh = (ViewHolder) convertView.getTag();

        // Only getHeaderViewHolder sets separator, so null here means a coupon row.
        if (vh.separator == null) {
            final Promo item = (Promo) getItem(position);

            // The listener is rebound on every call so a recycled row opens its current promo.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long grpid = item.getGrpid();

                    // Opening the detail screen needs a group id; without one a toast is shown and
                    // an error logged. The metrics event is recorded either way.
                    if (grpid != null) {
                        Navigator.navigate().toCouponDetail(item);
                    } else {
                        Toast.makeText(context, "Could not find product.", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, String.format("Could not find GRPID for promo: %s", item.getProdName()));
                    }

                    com.welsavel.obreria.utils.Metrics.trackSection("Promotions",
                                                                   item.getProdName());

                }
            });
            setCouponView(vh, item);
        } else {
            String item = (String) getItem(position);
            setHeaderView(vh, item);
        }

        return convertView;
    }

    public static ViewHolder getCouponViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.couponTitle    = (TextView)view.findViewById(R.id.coupon_title);
        holder.couponSubtitle = (TextView)view.findViewById(R.id.coupon_subtitle);
        holder.couponValid    = (TextView)view.findViewById(R.id.coupon_validDate);
        holder.couponDetail   = (TextView)view.findViewById(R.id.coupon_details);

        return holder;
    }


    public static ViewHolder getMyCouponViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.couponTitle    = (TextView)view.findViewById(R.id.coupon_my_store_title);
        holder.couponSubtitle = (TextView)view.findViewById(R.id.coupon_my_store_subtitle);
        holder.couponValid    = (TextView)view.findViewById(R.id.coupon_my_store_validDate);
        holder.couponDetail   = (TextView)view.findViewById(R.id.coupon_my_store_details);

        return holder;
    }

    public static ViewHolder getHeaderViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.separator = (TextView)view.findViewById(R.id.coupon_header);

        return holder;
    }

    public static void setCouponView(ViewHolder vh, Promo item) {

        vh.couponTitle.setText(item.getProdName());
        vh.couponTitle.setTextSize(20);
        vh.couponSubtitle.setText(item.getShortDesc());

        String couponDate = item.getSupplementalDataValue("coupon_end_date");

        // Any value containing "none" or "tbd", in any case, shows no date.
        if (couponDate == null || couponDate.isEmpty() || couponDate.toLowerCase().contains("none") || couponDate.toLowerCase().contains("tbd")) {
            couponDate = "";
        }
        else {


            // Short strings with "-" are read as year-month-day: a month text of "03" gives index
            // 2 of the full month names, shown as "Valid thru <month> <day>, <year>". Math.min
            // keeps substring from throwing on values shorter than 10. Other values are shown as
            // they are after "Valid thru ".
            if (couponDate.length() < 20 && couponDate.contains("-")) {
                Log.e(TAG, couponDate);
                String[] dateSplit = couponDate.substring(0, Math.min(10, couponDate.length())).split("-");
                int month = Integer.parseInt(dateSplit[1]);
                dateSplit[1] = (new DateFormatSymbols()).getMonths()[month - 1];
                couponDate = dateSplit[1] + " " + dateSplit[2] + ", " + dateSplit[0];
                couponDate = "Valid thru " + couponDate;
            } else {
                couponDate = "Valid thru " + couponDate;
            }
        }

        vh.couponValid.setText(couponDate);
        vh.couponDetail.setText("VIEW COUPON DETAILS");
    }

    public static void setHeaderView(ViewHolder vh, String text) {
        vh.separator.setText(text);
    }

    /**
     * One holder class serves both layouts: the coupon fields stay null for headers, and separator
     * stays null for coupons.
     */
    static class ViewHolder {
        public TextView couponTitle;
        public TextView couponSubtitle;
        public TextView couponValid;
        public TextView couponDetail;

        public TextView separator;
    }
}
