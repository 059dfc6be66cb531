/*
 * Shows the user's saved offers, one row per offer, with badges for rows that were recently added,
 * are about to expire or have already expired. Offers load in two steps: refreshData fetches into
 * a pending list, and doUIRefresh later swaps it in and redraws. The other doUIRefresh overload
 * swaps in a given list directly. Both overloads also tell the application's coupon home adapter
 * to update its saved count. updateContext supplies the inflater and must run before any row is
 * drawn.
 */
package com.meltevio.clients.obreria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.data.OfferHelper;
import com.meltevio.clients.obreria.model.Offer;
import com.meltevio.clients.obreria.model.OfferList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletAdapter extends BaseAdapter {

	private OfferList _offers;
	private OfferList _tmpOffers;
    private UsefulApplication _settings;
	private LayoutInflater _inflater;
    
    public WalletAdapter(OfferList offers, UsefulApplication settings) {
        // A null list becomes an empty one, so counts and lookups never meet null.
        _offers = (offers == null) ? new OfferList() : offers;
        _settings = settings;
        // Sets the shared static zero-size params that all badge hiding in getView uses.
        _linearlyHidden.setMargins(0, 0, 0, 0);

    }
	
    public void updateContext(Context context) {
        _inflater = LayoutInflater.from(context);
    }
	
	@Override
	public int getCount() {
		return _offers.getCount();
	}

	@Override
	public Object getItem(int position) {
		return _offers.getOffers().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are offer ids, not positions.
		return _offers.getOffers().get(position).Id;
	}

	
	/**
	 * Zero width and height hide a badge while it stays in the layout tree.
	 */
	private static LinearLayout.LayoutParams _linearlyHidden = new LinearLayout.LayoutParams(0, 0);
	/**
	 * Five days in milliseconds (432,000,000), still within int range.
	 */
	private static long ALMOST_EXPIRING = 1000 * 60 * 60 * 24 * 5;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Offer offer;
		try {
			// Reads the live list on each call, since doUIRefresh can replace it.
			offer = _offers.getOffers().get(position);
		} catch (Exception e) {
			//The offer list may have changed under the list view; return a hidden empty row instead
			View forReturn = _inflater.inflate(R.layout.emptyrow, null);
			forReturn.setVisibility(View.GONE);
			return forReturn;
		}
		
		// A fresh row is inflated on every call, so every badge starts visible until the checks
		// below hide some of them.
		View forReturn = _inflater.inflate(R.layout.wallet_coupons_loaded_row, null);
		
		
		
		//Hide the "loaded" marker unless the offer was recently added
		boolean isNewOffer = false;
		// Linear scan of the application's recently added ids; one match is enough.
		for (String s : _settings.RecentlyAddedCoupons) {
			if (offer.OfferId.equals(s)) {
				isNewOffer = true;
				break;
			}
		}
		
		if (!isNewOffer) {
			ImageView loaded = (ImageView) forReturn.findViewById(R.id.loaded);		
			loaded.setLayoutParams(_linearlyHidden);
		}
		
		
		// An offer expiring in 3 days gives about 259,200,000 ms, below the threshold, so its
		// expiring badge stays shown.
		long expireDiff = offer.ExpirationDate.getTime() - (new Date()).getTime();
		if (expireDiff > ALMOST_EXPIRING) {
			ImageView expiring = (ImageView) forReturn.findViewById(R.id.expiring_soon);		
			expiring.setLayoutParams(_linearlyHidden);
		}
		
		Date now = new Date();
		// Once the expiration date has passed, the expiring badge is hidden too, so an expired
		// offer shows only the expired badge.
		if (now.before(offer.ExpirationDate)) {
			ImageView expired = (ImageView) forReturn.findViewById(R.id.expired);		
			expired.setLayoutParams(_linearlyHidden);
		} else {
			ImageView expiring = (ImageView) forReturn.findViewById(R.id.expiring_soon);		
			expiring.setLayoutParams(_linearlyHidden);
		}
		
		ViewHolder holder = new ViewHolder();
		holder.title = (TextView) forReturn.findViewById(R.id.title);
		holder.validDates = (TextView) forReturn.findViewById(R.id.validDates);
	    forReturn.setTag(holder);
		  
	    // Dates print as two-digit month/day/year.
	    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");		
		holder.title.setText(offer.Title);
		String validText = "Valid from " + sdf.format(offer.StartDate) + " - " + 
				sdf.format(offer.ExpirationDate);
		holder.validDates.setText(validText);
		
		return forReturn;
	}
	
	public void refreshData() {
		// Only stages the new list; nothing on screen changes until doUIRefresh runs.
		_tmpOffers = OfferHelper.getOffers(_settings.User, _settings.ApiCache);		
	}
	
	public void doUIRefresh(OfferList oList) {
		_offers = oList;
		// Drops any staged list so that a later doUIRefresh() does not overwrite this one.
		_tmpOffers = null;
		
		notifyDataSetChanged();
		
		_settings.CouponHomeAdapter.refresh();
	}
	
	public void doUIRefresh() {
		//Applies offers loaded by refreshData, if any
		if (_tmpOffers != null) {
			_offers = _tmpOffers;			
			_tmpOffers = null;
			
			notifyDataSetChanged();
		}
		
		_settings.CouponHomeAdapter.refresh();
	}
	
	public List<String> getOfferIds() {
		List<String> forReturn = new ArrayList<String>();
		// Staged offers take priority, so the ids come from the list about to be shown.
		if (_tmpOffers != null) {
			for(Offer o : _tmpOffers.getOffers()) {
				forReturn.add(o.OfferId);
			}
		} else {
			for(Offer o : _offers.getOffers()) {
				forReturn.add(o.OfferId);
			}
		}
		
		return forReturn;
	}
	
	static class ViewHolder {
        TextView title;
        TextView validDates;
    }

	
}
