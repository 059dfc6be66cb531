/*
 * Feeds a two-row list on the coupon home screen: a fixed "see all" row and a row showing how many
 * coupons are saved. getItem builds a fresh Row for each position, and getView binds its text and
 * icon into a recycled row layout. The saved count is passed in at construction. refresh later
 * re-reads it from the application's wallet adapter and redraws the list.
 */
package com.meltevio.clients.obreria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;

import java.io.Serializable;

public class CouponHomeAdapter extends BaseAdapter {

	
	private LayoutInflater _inflater;
    private UsefulApplication _settings;
    private int _savedCoupons;
    
	public class Row implements Serializable {	
		private static final long serialVersionUID = 1L;

		public Row(int imageId, String someText) {
			ImageId = imageId;
			Text = someText;
		}
		
		public int ImageId;
		public String Text;
	}
	
	
	public CouponHomeAdapter(int savedCoupons, Context context, UsefulApplication settings) {
		_savedCoupons = savedCoupons;
        _inflater = LayoutInflater.from(context);
        _settings = settings;
    }
	
	
	
	@Override
	public int getCount() {
		// Fixed count, because getItem only knows positions 0 and 1 and returns null for any other
		// position.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		Row forReturn = null;
		switch (position) {
		case 0:
			forReturn = new Row(R.drawable.all_coupons_icon, "See all coupons");
			break;
		case 1:
			// With 3 saved coupons this reads "3 saved coupons in your wallet".
			forReturn = new Row(R.drawable.wallet_icon, _savedCoupons + " saved coupons in your wallet");
			break;
		}
		return forReturn;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        
		if (convertView == null) {
            // Holder lookups run once per inflated row, and recycled rows reuse the holder stored
            // in their tag.
            convertView = _inflater.inflate(R.layout.coupons_home_row, null);
            holder = new ViewHolder();

            holder.Icon = (ImageView) convertView.findViewById(R.id.c_home_icon);
            holder.SomeText = (TextView) convertView.findViewById(R.id.some_text);

            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

		Row crow = (Row) getItem(position);
		
		holder.SomeText.setText(crow.Text);
		// The drawable is resolved through the application's resources rather than the inflater's
		// context.
		holder.Icon.setImageDrawable(_settings.getResources().getDrawable(crow.ImageId));
		
		return convertView;
	}

	public void refresh() {
		// Takes the count from the shared wallet adapter so both screens agree, and
		// notifyDataSetChanged makes getView run again with the new text.
		_savedCoupons = _settings.WalletAdapter.getCount();
		notifyDataSetChanged();		
	}
	
	static class ViewHolder {
        ImageView Icon;
        TextView SomeText;
    }
}
