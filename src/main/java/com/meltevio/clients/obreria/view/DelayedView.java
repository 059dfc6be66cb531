/*
 * Base for tab content whose data is loaded off the UI thread. As an AsyncTask, it runs the
 * subclass's doInBackground, then dismisses the progress dialog that createTabContent may have
 * shown while handing the tab host a placeholder _view. Subclasses supply doInBackground and their
 * own view. forceReloadData reruns the same work through a new task.
 */
package com.meltevio.clients.obreria.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

public abstract class DelayedView<T> extends AsyncTask<Void, Void, T> implements TabHost.TabContentFactory {
	protected Context _context;
	protected LayoutInflater _inflater;
	private ProgressDialog _pd;
	protected View _view;
	protected String _message;
	private static final String HEADING = "Just a moment...";
	protected boolean _doneCreatingView;
	
	@Override
	protected void onPostExecute(T result) {
		// This runs on the UI thread, so a dismiss that fails (its window already gone) can't
		// succeed on a retry: the dialog reference is dropped instead of blocking that thread.
		if (_pd != null) {
			try {
				_pd.dismiss();
			} catch (Exception ie) {
				_pd = null;
			}
		}
		
		super.onPostExecute(result);
	}
	
	public DelayedView(Context context, String message) {
		_context = context;
		_inflater = LayoutInflater.from(context);
		_message = message;
		_view = new View(context);
		_doneCreatingView = false;
	}
	
	public View createTabContent(String tag) {
		// The dialog is indeterminate and cannot be cancelled by the user. A null message
		// suppresses it; once shown, it stays up until onPostExecute dismisses it.
		if(!_doneCreatingView && _message != null) {
			_pd = ProgressDialog.show(_context, HEADING, _message, true, false);
		}
		return _view;
	}
	
	protected void forceReloadData() {
		// An AsyncTask instance can only be executed once, so a reload runs a fresh task. Each of
		// that task's callbacks forwards to this instance's, which reuses the dialog handling in
		// onPostExecute.
		new AsyncTask<Void, Void, T>() {

			@Override
			protected T doInBackground(Void... params) {
				return DelayedView.this.doInBackground();
			}

			@Override
			protected void onPreExecute() {
				DelayedView.this.onPreExecute();
			}

			@Override
			protected void onPostExecute(T result) {
				DelayedView.this.onPostExecute(result);
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				DelayedView.this.onProgressUpdate(values);
			}

			@Override
			protected void onCancelled(T result) {
				DelayedView.this.onCancelled(result);
			}

			@Override
			protected void onCancelled() {
				DelayedView.this.onCancelled();
			}
			
		}.execute();		
	}
}
