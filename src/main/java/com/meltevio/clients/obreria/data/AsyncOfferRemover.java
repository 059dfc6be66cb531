/*
 * Removes an offer in the background and reloads the wallet and all-coupons adapters' data on that
 * same thread. Then, on the UI thread, it refreshes their views and sends the handler a message
 * with what = 1 and the offer id.
 */
package com.meltevio.clients.obreria.data;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.ErrorHandleView;

public class AsyncOfferRemover extends AsyncTask<Void, Void, Void>{

	private UsefulApplication _settings;
	private String _offerId;
	private Handler _handler;
	private Activity _context;
	private boolean _didRemove;
	
	public AsyncOfferRemover(String offerId, UsefulApplication settings, Handler handler, Activity context){
		_offerId = offerId;
		_settings = settings;
		_handler = handler;
		_context = context;
	}
	
	@Override
	protected void onPreExecute() {
		_context.setProgressBarIndeterminateVisibility(true);
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// On failure the error dialog appears only if the app is visible, and no message is sent.
		if(_didRemove) {
			(_settings.WalletAdapter).doUIRefresh();
			(_settings.AllCouponAdapter).doUIRefresh();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = _offerId;
			_handler.sendMessage(msg);
		}
		else if(_settings.IsVisible){
			ErrorHandleView errorHandler = new ErrorHandleView(_context, null, null);
			errorHandler.dialog.show();
		}
		
		_context.setProgressBarIndeterminateVisibility(false);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// _didRemove is written here and read in onPostExecute; AsyncTask runs onPostExecute after
		// doInBackground returns, so the result is seen there.
		_didRemove = OfferHelper.removeOffer(_offerId, _settings.User, _settings.ApiCache);

		if(_didRemove){
			_settings.WalletAdapter.refreshData();
			_settings.AllCouponAdapter.refreshData();
		}
		
		return null;
	}

}
