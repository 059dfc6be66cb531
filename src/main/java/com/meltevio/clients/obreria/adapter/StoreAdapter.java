/*
 * Lists stores, each with a numbered title and a three-line address block that ends in the
 * distance. Stores arrive through refresh, which replaces the backing list and triggers a redraw.
 * Rows reuse a holder kept in the view's tag.
 */
package com.meltevio.clients.obreria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.model.ObreRiaStore;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends BaseAdapter {

	private List<ObreRiaStore> _stores;  
    private LayoutInflater _inflater;

	public StoreAdapter(List<ObreRiaStore> stores) {
		_stores = stores;
	}

	/**
	 * This constructor sets up the inflater that getView needs to build new rows.
	 */
	public StoreAdapter(Context context) {
		_stores = new ArrayList<ObreRiaStore>();
        _inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return _stores.size();
	}

	@Override
	public Object getItem(int position) {
		return _stores.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ObreRiaStore store = _stores.get(position);
		ViewHolder holder;
        
		if (convertView == null) {
            convertView = _inflater.inflate(R.layout.store_list_row, null);
            holder = new ViewHolder();
            
            holder.title = (TextView) convertView.findViewById(R.id.store_list_title);
            holder.address = (TextView) convertView.findViewById(R.id.store_list_address);
    
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		holder.title.setText("Jo-Ann Fabric and Craft # " + store.Id);
	    // Distance is rounded to two decimals: 3.14159 gives round(314.159) = 314, then 314 / 100
	    // gives 3.14 miles.
	    holder.address.setText(store.City + "\n" + store.Address + "\n" + (Math.round(store.Distance * 100.0) / 100.0F) + " miles");
		
		return convertView; 
	}

	public void refresh(List<ObreRiaStore> stores) {
    	// The new list is used as given, and the old one is discarded.
    	_stores = stores;
		notifyDataSetChanged();
	}
	
	static class ViewHolder {
		TextView title;
        TextView address;
    }
}
