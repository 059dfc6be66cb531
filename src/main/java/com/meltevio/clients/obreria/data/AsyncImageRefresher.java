/*
 * Loads an image off the UI thread and shows it in the given view. An ImageView receives a bitmap
 * from the application's ImageLoader, while a WebView receives a local file path that is wrapped
 * in an HTML page. The progress spinner is turned on in onPreExecute and off in onPostExecute.
 * Every completion, successful or not, sends the handler a message with what = 5 and the URL.
 */
package com.meltevio.clients.obreria.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.ErrorHandleView;

public class AsyncImageRefresher extends AsyncTask<Void, Void, Object>{
	private View _view;
	private UsefulApplication _settings;
	private String _url;
	private int _size;
	private Activity _context;
	private Handler _handler;
	
	public AsyncImageRefresher(String url, int size, View view, Activity context, UsefulApplication settings, Handler handler) {
		_url = url;
		_view = view;
		_context = context;
		_settings = settings;
		_size = size;
		_handler = handler;
	}
	
	@Override
	protected void onPreExecute() {
		_context.setProgressBarIndeterminateVisibility(true);
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// A null result covers both a failed load and a view that is neither an ImageView nor a
		// WebView; the error dialog is shown only while the app reports itself visible.
		if(result != null){
			if(_view instanceof ImageView)
				((ImageView)_view).setImageBitmap((Bitmap)result);
			else if(_view instanceof WebView){
				String mime = "text/html";
				String encoding = "utf-8";
				// The image is stretched to the full WebView width and loaded from the local file
				// path.
				String data = 
						"<html><body style=\"padding:0;margin:0;\"><img width=\"100%\" src=\"file:///" + 
						(String)result + 
						"\" /></html></body>";
				
				((WebView)_view).loadDataWithBaseURL("fake://not/needed", 
						data,
						mime, 
						encoding,"");
				
				// re-add the view at the front so it gets redrawn
				ViewGroup parent =(ViewGroup)_view.getParent();
				parent.removeView(_view);
				parent.addView(_view, 0);
			}
		}
		else if(_settings.IsVisible){
			ErrorHandleView errorHandler = new ErrorHandleView(_context, null, null);
			errorHandler.dialog.show();
		}
		
		_context.setProgressBarIndeterminateVisibility(false);
		
		Message msg = new Message();
		msg.what = 5;
		msg.obj = _url;
		_handler.sendMessage(msg);
	}

	@Override
	protected Object doInBackground(Void... arg0) {
		Object image = null;
		
		try{
			if(_view instanceof ImageView)
				image = _settings.ImageLoader.getBitmap(_url, _size, false);
			else if(_view instanceof WebView)
				image = _settings.ImageLoader.getFile(_url);
		}
		catch(Exception ex){
			Log.e("image refresh", "failed to refresh image " + ex.getMessage());
		}
		
		return image;
	}
}
