/*
 * Feeds a list of stores into a list widget, one stores_item row per store. setList replaces the
 * contents and notifies observers. getView reuses recycled rows through a ViewHolder kept in each
 * row's tag and fills them with setStoreView. getStoreViewHolder and setStoreView are static and
 * use no adapter state, so they can bind any view built from a layout with the same ids.
 */
package com.welsavel.obreria.sections.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsavel.obreria.DrawerManager;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.sdk.stores.request.Store;

import java.util.ArrayList;
import java.util.List;

public class StoresAdapter extends BaseAdapter
{
    /**
     * The adapter owns this list; setList copies into it, so later changes to the caller's list do
     * not reach the widget until setList is called again.
     */
    private final List<Store> list = new ArrayList<Store>();
    private LayoutInflater inf;
    private Context context;

    public StoresAdapter(Context context)
    {
        inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * newList must not be null, because addAll throws on null; notifying after the copy makes the
     * widget redraw with the new contents.
     */
    public void setList(List<Store> newList)
    {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Store getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across calls to setList.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Only a newly inflated row gets a new holder; a recycled row already carries its holder
        // in its tag.
        if (view == null)
        {
            view = inf.inflate(R.layout.stores_item, parent, false);
            ViewHolder vh = getStoreViewHolder(view);
            view.setTag(vh);
        }

        // Each store is wrapped through the copy constructor so that the supplemental getters read
        // its data.
        ObreRiaStore item = new ObreRiaStore(getItem(position));
        ViewHolder vh = (ViewHolder) view.getTag();
        setStoreView(vh,item);

        return view;
    }

    /**
     * A field is null when the row layout lacks that id; setStoreView checks this for hours,
     * classes and framing only.
     */
    public static ViewHolder getStoreViewHolder(View view) {
        ViewHolder vh = new ViewHolder();
        vh.name = (TextView) view.findViewById(R.id.name);
        vh.address = (TextView) view.findViewById(R.id.address);
        vh.cityStateZip = (TextView) view.findViewById(R.id.cityStateZip);
        vh.distance = (TextView) view.findViewById(R.id.distance);
        vh.phonenumber = (TextView) view.findViewById(R.id.phoneNumber);
        vh.hours = (TextView) view.findViewById(R.id.hours);
        vh.classes = (TextView) view.findViewById(R.id.classes);
        vh.framing = (TextView) view.findViewById(R.id.framing);

        return vh;
    }

    static class ViewHolder
    {
        public TextView name;
        public TextView address;
        public TextView cityStateZip;
        public TextView distance;
        public TextView phonenumber;
        public TextView hours;
        public TextView classes;
        public TextView framing;
    }

    public static void setStoreView(ViewHolder vh, ObreRiaStore item) {

        String storeNumber = "";
        // For example, a subtitle of "Downtown" with store number "42" shows as "Downtown, # 42";
        // with an empty number it shows just "Downtown".
        if (item.getStoreNumber() != null && !item.getStoreNumber().isEmpty())
        {
            storeNumber = ", # " + item.getStoreNumber();
        }
        vh.name.setText(String.format("%s%s", item.getSubtitle(), storeNumber));

        vh.address.setText(String.format("%s, %s", item.getStreet(), item.getCity()));
        vh.cityStateZip.setText(String.format("%s, %s %s", item.getCity(), item.getState(), item.getZip()));
        // Rounds to two decimals, so a distance of 3.456 shows as "3.46 miles".
        vh.distance.setText(String.format("%.2f miles", item.getDistance()));
        vh.phonenumber.setText(item.getPhone());

        // Hours are shown only when the layout has that view.
        if (vh.hours != null)
            vh.hours.setText(item.getStoreHours());

        // Shows each badge when the store has the feature and hides it otherwise, so a recycled
        // row does not keep its previous store's badges.
        if (vh.classes != null)
            vh.classes.setVisibility(item.getFeatureClasses().equalsIgnoreCase("yes") ? View.VISIBLE : View.GONE);

        if (vh.framing != null)
            vh.framing.setVisibility(item.getFeatureFraming().equalsIgnoreCase("yes") ? View.VISIBLE : View.GONE);
    }


    public static View.OnClickListener getSelectFavoriteStoreClickListener() {

        View.OnClickListener callback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // change the favorite store by opening the store list
                Navigator.navigate().toStoresList();
                // The drawers are closed after navigating, so the store list is not left hidden
                // behind an open drawer.
                DrawerManager.getInstance().closeDrawers();
            }
        };

        return callback;
    }

}
