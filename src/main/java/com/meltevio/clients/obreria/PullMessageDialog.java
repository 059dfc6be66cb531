/*
 * Non-cancelable, untitled dialog that shows a PullMessage's HTML in a WebView, with an optional
 * action button. setMessage and setListener must be called before the dialog is shown, because
 * onStart reads both. Each onStart reports the message as viewed. A tapped link and the action
 * button both dismiss the dialog and pass a URL to the listener, while the close button only
 * dismisses it.
 */
package com.meltevio.clients.obreria;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.meltevio.clients.obreria.model.PullMessage;

public class PullMessageDialog extends Dialog implements View.OnClickListener {
	/**
	 * Callbacks to the dialog's owner: one when the message has been displayed, and one with the
	 * URL the user chose.
	 */
	public static interface DialogListener {
		public void onMessageViewed(PullMessageDialog dialog, PullMessage message);
		public void onMessageOpenLink(PullMessageDialog dialog, PullMessage message, String url);
	}
	
	private PullMessage message;
	private DialogListener listener;
	
	public PullMessageDialog(Context context) {		
		super(context);
		// The back key cannot dismiss the dialog, so it closes only through the close button, the
		// action button or a link.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Android needs window features requested before setContentView, which is why this comes
		// first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				
		setContentView(R.layout.pull_messaging_dialog);
					
		findViewById(R.id.pull_message_close_button).setOnClickListener(this);
		
		WebView webView = (WebView) findViewById(R.id.pull_message_web_view);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// close the dialog
				PullMessageDialog.this.dismiss();
				
				// notify the listener of the link
				PullMessageDialog.this.listener.onMessageOpenLink(PullMessageDialog.this, message, url);
				
				// Returning true stops the WebView from navigating on its own; the owner decides
				// what to do with the URL.
				return true;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		Button mainButton = (Button) findViewById(R.id.pull_message_button);

		// The action button is shown only when the message has both a link and a button title.
		if (message.getLink() != null && message.getButtonTitle() != null) {
			mainButton.setVisibility(View.VISIBLE);
			mainButton.setText(message.getButtonTitle());
			mainButton.setOnClickListener(this);
		} else {
			mainButton.setVisibility(View.GONE);
		}
		
		WebView webView = (WebView) findViewById(R.id.pull_message_web_view);	
		// With a null base URL, relative links in the message HTML cannot be resolved.
		webView.loadDataWithBaseURL(null, message.getHtml(), "text/html", "UTF-8", null);
		
		listener.onMessageViewed(this, message);
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pull_message_button:
				// close the dialog
				dismiss();	
							
				// notify the listener of the link
				listener.onMessageOpenLink(this, message, message.getLink());
				break;
			case R.id.pull_message_close_button:
				// Closing this way does not notify the listener, unlike the action button.
				dismiss();
				break;
		}
	}
	
	public void setMessage(PullMessage message) {
		this.message = message;
	}
	
	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
	
}
