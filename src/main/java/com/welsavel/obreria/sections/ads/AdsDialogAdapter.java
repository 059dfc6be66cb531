/*
 * Supplies the rows of a single-choice category list, each row a radio button beside a category
 * name. setDialogList replaces the names, and setSelectedRadio records the chosen position and
 * redraws. getView checks the radio only in the row whose position matches that choice.
 */
package com.welsavel.obreria.sections.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welsavel.obreria.R;

import java.util.ArrayList;
import java.util.List;

public class AdsDialogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    public static final String CATEGORY_NONE = "None";
    /**
     * Static, so every instance shares one selection and it lasts beyond any single adapter; -1
     * means no row is checked.
     */
    private static int selectedPosition = -1;

    List<String> list = new ArrayList<String>();

    public AdsDialogAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Replacing the names keeps selectedPosition, so the same index stays checked even if it now
     * names a different category.
     */
    public void setDialogList(List<String> newList) {

        list.clear();
        list.addAll(newList);

        notifyDataSetChanged();
    }

    public void setSelectedRadio(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every bind below sets the checked state explicitly: with
        // selectedPosition 2, row 2 is checked and every other row is unchecked.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.weekly_ad_dialog_item,parent,false);
            ViewHolder vh = getDialogViewHolder(convertView);
            convertView.setTag(vh);
        }

        String item = getItem(position);

        ViewHolder vh = (ViewHolder) convertView.getTag();
        if(selectedPosition == position) {
            setDialogView(vh, item, true);
        } else {
            setDialogView(vh, item, false);
        }


        return convertView;
    }

    public static ViewHolder getDialogViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.categorySelection = (RadioButton) view.findViewById(R.id.category_list_radio);
        holder.categoryTitle = (TextView) view.findViewById(R.id.category_list_title);
        return holder;
    }

    public static void setDialogView(ViewHolder vh, String item, Boolean set) {
        vh.categorySelection.setChecked(set);
        vh.categoryTitle.setText(item);
    }

    static class ViewHolder {
        public RadioButton categorySelection;
        public TextView categoryTitle;
    }

}
