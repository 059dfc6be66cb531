/*
 * Builds a sectioned coupon list for an Android list view and lets the user mark favorites or
 * accept an offer in the background. mapOffersForPositions sorts each offer into one of four
 * sections by its activation window or expiration date. It then lays out a flat array with a
 * header slot before each non-empty section, favorites first; getCount, getItem, getItemViewType
 * and getView all read that array and the set of header positions. New data arrives in two steps:
 * refreshData fetches into a pending list, and doUIRefresh swaps it in, rebuilds the layout and
 * notifies the view.
 */
package com.meltevio.clients.obreria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.data.OfferHelper;
import com.meltevio.clients.obreria.db.DBManager;
import com.meltevio.clients.obreria.model.ErrorHandleView;
import com.meltevio.clients.obreria.model.Offer;
import com.meltevio.clients.obreria.model.OfferList;
import com.meltevio.clients.obreria.view.CouponHome;
import com.meltevio.redshop.tools.FlurryWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class AllCouponAdapter extends ArrayAdapter<Object>
		implements
			AdapterView.OnItemClickListener {

	/**
	 * Receives navigation messages; the owner must assign it before an offer is accepted or a row
	 * is clicked, because both send to it.
	 */
	public Handler CallingHandler;
	public Activity CallingActivity;
	/**
	 * View types returned by getItemViewType; getViewTypeCount returns 2 to match these two
	 * values.
	 */
	private static final int SECTION_TYPE = 0;
	private static final int VIEW_TYPE = 1;
	/**
	 * Section keys, also shown as the header text of each section.
	 */
	private static final String SECTION_ACTIVATED = "activated";
	private static final String SECTION_PREV_ACTIVATED = "previously activated";
	private static final String SECTION_PREV_EXPIRED = "previously expired";
	private static final String SECTION_CUR_COUPONS = "current coupons";
	private LayoutInflater _inflater;
	private OfferList _offers;
	/**
	 * Offers fetched by refreshData but not yet shown; doUIRefresh moves them into _offers and
	 * sets this back to null.
	 */
	private OfferList _tmpOffers;
	/**
	 * Header text keyed by flat list position; sectionSet holds the same positions for quick type
	 * checks.
	 */
	private SparseArray<String> sectionPositions;

	private UsefulApplication _settings;
	/**
	 * Accept requests keyed by offer id; AsyncOfferAcceptor removes its entry when it finishes.
	 */
	private HashMap<String, Boolean> _requests;
	private HashSet<Integer> sectionSet;
	/**
	 * Flat row array built by mapOffersForPositions: header slots are never written and stay null,
	 * and every other slot holds an offer.
	 */
	private Offer[] sectionedOffers;
	private DBManager dbMng;
	private Context _context;

	public AllCouponAdapter(OfferList offers, Context context,
			UsefulApplication settings) {
		super(context, 0);
		_offers = offers == null ? new OfferList() : offers;
		_inflater = LayoutInflater.from(context);
		_settings = settings;
		_requests = new HashMap<String, Boolean>();
		// The context must be an Activity, since it drives the progress indicator, header views
		// and error dialogs.
		CallingActivity = (Activity) context;
		dbMng = new DBManager(context);
		_context = context;
		sectionSet = new HashSet<Integer>();
		// Runs last because it needs dbMng, sectionSet and _offers already set.
		mapOffersForPositions();

	}

	@Override
	public int getCount() {
		// Zero until the layout is built; the count includes one slot per non-empty section
		// header.
		return sectionedOffers != null ? sectionedOffers.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Header positions yield the section title string and other positions the Offer, so
		// callers must check the type before casting.
		return sectionSet.contains(position)
				? sectionPositions.get(position)
				: sectionedOffers[position];
	}

	@Override
	public int getItemViewType(int position) {
		return sectionSet.contains(position) ? SECTION_TYPE : VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public  Offer getOfferById(String offerId){
		return _offers != null ? _offers.getOfferById(offerId): null;
	}
	@Override
	public long getItemId(int position) {
		// Headers have no offer and report 0.
		return sectionSet.contains(position)? 0 : sectionedOffers[position].Id;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are not clickable, which is why areAllItemsEnabled returns false.
		int type = getItemViewType(position);
		return type != SECTION_TYPE;
	}

	/**
	 * Accepts one offer off the UI thread: the request and data fetch run in doInBackground, while
	 * the list swap, navigation and error dialog run in onPostExecute on the UI thread.
	 */
	public class AsyncOfferAcceptor extends AsyncTask<Void, Void, Void> {
		private String _offerId;
		private boolean _didAccept;

		public AsyncOfferAcceptor(String offerId) {
			_offerId = offerId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This turns on the activity's progress indicator on the UI thread, and onPostExecute
			// turns it off.
			CallingActivity.setProgressBarIndeterminateVisibility(true);
		}

		/**
		 * On success, both this adapter and the wallet adapter show the data fetched in
		 * doInBackground, the offer is recorded as recently added, and the handler is told to go
		 * to the wallet view. On failure, an error dialog appears only while the app reports
		 * itself visible.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			_requests.remove(_offerId);
			if (_didAccept) {
				_settings.WalletAdapter.doUIRefresh();
				doUIRefresh();
				_settings.RecentlyAddedCoupons.add(_offerId);

				Message msg = new Message();
				msg.what = CouponHome.GO_FORWARD;
				msg.arg1 = CouponHome.WALLET_VIEW;
				CallingHandler.sendMessage(msg);
			} else {
				if (_settings.IsVisible) {
					ErrorHandleView error = new ErrorHandleView(CallingActivity, null,null);
					error.dialog.show();
				}
			}
			CallingActivity.setProgressBarIndeterminateVisibility(false);
		}

		protected Void doInBackground(Void... args) {
			// Signs the user in first when no user id is stored, so acceptOffer gets an authorized
			// user.
			if (_settings.User.Id == null || _settings.User.Id.length() == 0) {
				Log.w("ACA", "auth in async accept");
				_settings.User = OfferHelper.authorizeWithApiV9(_settings);
			}

			Log.w("ACA", "accepting offer");
			_didAccept = OfferHelper.acceptOffer(_offerId, _settings.User,
					_settings.ApiCache);

			// Only fetches here; the fetched lists are displayed later by doUIRefresh in
			// onPostExecute.
			if (_didAccept) {
				_settings.WalletAdapter.refreshData();
				refreshData();
			}

			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// Header rows are built fresh as plain TextViews each time and never reuse convertView.
		if (getItemViewType(position) == SECTION_TYPE) {// SectionView
			TextView sec = new TextView(CallingActivity);

			view = sec;
			sec.setGravity(Gravity.CENTER);
			String section = sectionPositions.get(position);
			sec.setText(section);
			sec.setTypeface(null, Typeface.BOLD);
			sec.setTextColor(Color.parseColor("#9a9999"));
			sec.setTextSize(16);
		} else {// BodyView
			Offer offer;
			try{
				offer = (Offer) getItem(position);
			}catch(Exception e){
				view = _inflater.inflate(R.layout.emptyrow, null);
				view.setVisibility(View.GONE);
				return view;
			}
			
			ViewHolder holder;

			// A recycled header TextView or a LinearLayout is not a coupon row, so a fresh row and
			// holder are built instead.
			if (convertView == null || convertView instanceof TextView
					|| convertView instanceof LinearLayout) {
				convertView = _inflater.inflate(R.layout.all_coupons_row, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.validDates = (TextView) convertView
						.findViewById(R.id.validDates);
				holder.star = (ImageView) convertView
						.findViewById(R.id.favourite_star_btn);

				final ViewHolder starHolder = holder;
				// Attached once per inflated row; it reads the offer from the star's tag, which
				// every bind overwrites, so a recycled row acts on the offer it currently shows.
				holder.star.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// expired or no longer active coupons can't be marked as favorite
						Offer ofr = (Offer) v.getTag(R.id.star_btn_tag);
						// Same window rule as mapOffersForPositions: an activated coupon ends
						// ActivationMinutes after ActivationDate (activated 10:00 with 30 minutes
						// ends 10:30), otherwise ExpirationDate counts; at or past the end the
						// click is ignored.
						if(ofr.ActivationDate != null){
							long timeMillis = ofr.ActivationDate.getTime();
							timeMillis+= (ofr.ActivationMinutes * 1000l) * 60l;
							Date date = new Date(timeMillis);
							if(date.compareTo(new Date())<=0) return;
						}else{
							if(ofr.ExpirationDate.compareTo(new Date())<=0) return;
						}
						
					
						String couponId = ofr.OfferId;
						// The icon and analytics event change only when the database update
						// reports success; adding a favorite also vibrates for 500 ms.
						if (dbMng.isFavoriteCoupon(couponId)) { 
							// coupon is already favorite so need to remove from fav.
							if(dbMng.removeFromFavorite(couponId)){
								starHolder.star.setImageResource(R.drawable.star_off);
								Map<String, String> params=new HashMap<String, String>();
								params.put("OfferId", ofr.OfferId);
								FlurryWrapper.onEvent("Coupon Unmarked As Favorite", params);
							}
						} else { 
							// adding offer to favorites
							if(dbMng.addToFavourite(couponId)){
								starHolder.star.setImageResource(R.drawable.star_on);
								Map<String, String> params=new HashMap<String, String>();
								params.put("OfferId", ofr.OfferId);
								((Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
								FlurryWrapper.onEvent("Coupon Marked As Favorite", params);
							}
							
						}
					}
				});

				

				convertView.setTag(holder);
				view = convertView;
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			// Month and day print without leading zeros.
			SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");

			holder.title.setText(offer.Title);
			String validText = "Valid: " + sdf.format(offer.StartDate) + " - "
					+ sdf.format(offer.ExpirationDate);
			holder.validDates.setText(validText);
			
			//setup values for star icons
			holder.star.setTag(R.id.star_btn_tag, offer);
			
			// The star state is read from the database on every bind, so it reflects favorites
			// changed elsewhere.
			if(dbMng.isFavoriteCoupon(offer.OfferId))
				holder.star.setImageResource(R.drawable.star_on);
			else
				holder.star.setImageResource(R.drawable.star_off);

			
		}

		return view;
	}

	/**
	 * Fetches a fresh offer list into _tmpOffers without touching what is shown, so it can run off
	 * the UI thread; doUIRefresh must follow on the UI thread to display it.
	 */
	public void refreshData() {
		_tmpOffers = OfferHelper.getOffers(_settings, new ArrayList<String>(),
				_settings.ApiCache, null);
	}

	public void doUIRefresh() {
		// Does nothing when no fetched list is pending, and consumes the pending list so a second
		// call is a no-op.
		if (_tmpOffers != null) {
			_offers = _tmpOffers;
			_tmpOffers = null;
			mapOffersForPositions();
			notifyDataSetChanged();
		}
	}

	public void reorderCoupons() {
		//rebuild sections so favorite coupons come first in each section
		mapOffersForPositions();
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds sectionedOffers, sectionSet and sectionPositions from _offers, with sections in the
	 * order activated, current, previously activated, previously expired, and empty sections
	 * omitted. Favorites are pushed to the front with addFirst, so they end up in reverse of their
	 * original order: offers A (favorite), B, C (favorite) become C, A, B.
	 */
	private void mapOffersForPositions() {
		// initializing map with items by section prefix

		HashMap<String, ArrayList<Offer>> offersMap = new HashMap<String, ArrayList<Offer>>();
		offersMap.put(SECTION_ACTIVATED, new ArrayList<Offer>());
		offersMap.put(SECTION_PREV_ACTIVATED, new ArrayList<Offer>());
		offersMap.put(SECTION_PREV_EXPIRED, new ArrayList<Offer>());
		offersMap.put(SECTION_CUR_COUPONS, new ArrayList<Offer>());
		
		LinkedList<Offer> tempQueue = new LinkedList<Offer>();
		for (Offer offer : _offers.getOffers()) {
			// activation date stored locally takes precedence
			Date actDate = dbMng.isActivatedCoupon(offer.OfferId);
			if (actDate != null) {
				offer.ActivationDate = actDate;
			}

			if (offer.ActivationDate != null) {
				long milisec = offer.ActivationDate.getTime();
				// The long literals keep the minutes-to-milliseconds product in long arithmetic;
				// 30 minutes adds 1,800,000 ms.
				milisec += (offer.ActivationMinutes * 1000l) * 60l;

				Date nDate = new Date(milisec);
				// Offers still inside the window go to activated; an offer exactly at or past the
				// end goes to previously activated.
				int result = nDate.compareTo(new Date());

				if (result > 0)
					offersMap.get(SECTION_ACTIVATED).add(offer);
				else if (result <= 0)
					offersMap.get(SECTION_PREV_ACTIVATED).add(offer);
				continue;
			} else {
				// An unactivated offer counts as expired only when its date is strictly before
				// now; one expiring exactly now is still current.
				if (offer.ExpirationDate.compareTo(new Date()) < 0)
					offersMap.get(SECTION_PREV_EXPIRED).add(offer);
				else
					offersMap.get(SECTION_CUR_COUPONS).add(offer);
				continue;
			}

		}

		// How many sections are there?
		int sectionsCount = 0;
		for (String section : offersMap.keySet())
			if (offersMap.get(section).size() > 0)
				sectionsCount++;

		// Sized as _offers.getCount() plus one header per non-empty section, so 5 offers in 2
		// sections give 7 slots.
		sectionedOffers = new Offer[_offers.getCount() + sectionsCount];
		// Existing objects are cleared rather than replaced, so getItem and getView keep reading
		// the same instances.
		if (sectionSet == null) {
			sectionSet = new HashSet<Integer>();
		} else {
			sectionSet.clear();
		}

		if (sectionPositions == null) {
			sectionPositions = new SparseArray<String>();
		} else {
			sectionPositions.clear();
		}

		int position = 0;

		if (offersMap.get(SECTION_ACTIVATED).size() > 0) {

			sectionSet.add(position);
			sectionPositions.put(position, SECTION_ACTIVATED);
			position++;
			
			ArrayList<Offer>offers = offersMap.get(SECTION_ACTIVATED);
			for(Iterator<Offer> iter = offers.iterator(); iter.hasNext();){
				Offer ofr = iter.next();
				if (dbMng.isFavoriteCoupon(ofr.OfferId))
					tempQueue.addFirst (ofr);
				else
					tempQueue.addLast(ofr);
			}
			
			Object[]tempArr = tempQueue.toArray();
			for (Object obj : tempArr) {
				sectionedOffers[position++] = (Offer) obj;
			}

		}
		
		

		if (offersMap.get(SECTION_CUR_COUPONS).size() > 0) {

			sectionSet.add(position);
			sectionPositions.put(position, SECTION_CUR_COUPONS);
			position++;
			ArrayList<Offer>offers = offersMap.get(SECTION_CUR_COUPONS);
			// Cleared so that offers from the previous section are not written again.
			tempQueue.clear();
			for (Offer ofr : offers) {
				if (dbMng.isFavoriteCoupon(ofr.OfferId))
					tempQueue.addFirst (ofr);
				else
					tempQueue.addLast(ofr);
			}
			Object[]tempArr = tempQueue.toArray();
			
			for (Object obj : tempArr) {
				sectionedOffers[position++] = (Offer) obj;
			}

		}

		if (offersMap.get(SECTION_PREV_ACTIVATED).size() > 0) {
			sectionSet.add(position);
			sectionPositions.put(position, SECTION_PREV_ACTIVATED);
			position++;
			ArrayList<Offer>offers = offersMap.get(SECTION_PREV_ACTIVATED);
			tempQueue.clear();
			for (Offer ofr : offers) {
				if (dbMng.isFavoriteCoupon(ofr.OfferId))
					tempQueue.addFirst (ofr);
				else
					tempQueue.addLast(ofr);
			}
			Object[]tempArr = tempQueue.toArray();
			for (Object obj : tempArr) {
				sectionedOffers[position++] = (Offer) obj;
			}

		}

		if (offersMap.get(SECTION_PREV_EXPIRED).size() > 0) {

			sectionSet.add(position);
			sectionPositions.put(position, SECTION_PREV_EXPIRED);
			position++;
			ArrayList<Offer>offers = offersMap.get(SECTION_PREV_EXPIRED);
			tempQueue.clear();
			for (Offer ofr : offers) {
				if (dbMng.isFavoriteCoupon(ofr.OfferId))
					tempQueue.addFirst (ofr);
				else
					tempQueue.addLast(ofr);
			}
			Object[]tempArr = tempQueue.toArray();
			for (Object obj : tempArr) {
				sectionedOffers[position++] = (Offer) obj;
			}

		}

	}

	static class ViewHolder {
		TextView title;
		TextView validDates;
		TextView button;
		ImageView spacer;
		ImageView star;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 0 sends nothing; any other click opens the item one position earlier, and
		// getItem returns the section title instead of an Offer when that slot is a header.
		if (position - 1 >= 0) {
			Message msg = new Message();
			msg.what = CouponHome.GO_FORWARD;
			msg.arg1 = CouponHome.OFFER_VIEW;
			msg.obj = getItem(position - 1);
			CallingHandler.sendMessage(msg);
		}
	}

}
