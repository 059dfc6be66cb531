package com.welsavel.sdk.beacons.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.beacons.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A default RelativeLayout view that implements the {@link com.welsavel.sdk.beacons.ui.SdkUiOptIn} interface.
 * This subclass of RelativeLayout provides xml <code>&lt;style/&gt;</code> capability.
 */
public class OptInView extends RelativeLayout implements SdkUiOptIn {

	View yesButton;
	View noButton;
	View contentBody;

	public OptInView(Context context) {
		// Force usage of two-arg constructor
		this(context, null);
	}

	/**
	 * Default style attribute, so apps can theme every OptInView from their theme.
	 */
	public OptInView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gps_sdk_beacons_optinViewStyle);
	}

	public OptInView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int yesButtonStyling = 0;
		int noButtonStyling = 0;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gps_sdk_beacons_OptInView, defStyle, 0);
		if (a != null) {
			try {
				yesButtonStyling = a.getResourceId(R.styleable.gps_sdk_beacons_OptInView_gps_sdk_beacons_yesButtonStyle, 0);
				noButtonStyling = a.getResourceId(R.styleable.gps_sdk_beacons_OptInView_gps_sdk_beacons_noButtonStyle, 0);
			} finally {
				a.recycle();
			}
		}

		// Subclasses can return 0 to get the default layout.
		int layoutId = getContentLayoutId();
		if (layoutId == 0) {
			layoutId = R.layout.gps_sdk_beacons__optinview_default;
		}
		LayoutInflater.from(context).inflate(layoutId, this, true);

		// Each overridable initializer falls back to the standard ID when it returns null. Any
		// view still missing is reported together by validateViews.
		contentBody = initializeContentBody();
		if (contentBody == null) {
			contentBody = findViewById(R.id.gps_sdk_beacons__optin_webview);
		}

		yesButton = initializeYesButton();
		if (yesButton == null) {
			yesButton = findViewById(R.id.gps_sdk_beacons__optin_yes_button);
		}

		noButton = initializeNoButton();
		if (noButton == null) {
			noButton = findViewById(R.id.gps_sdk_beacons__optin_no_button);
		}

		ArrayList<String> validationErrors = validateViews();
		if (validationErrors.size() > 0) {
			throw new IllegalStateException("Your OptInView class (" + getClass().getSimpleName() + ") must address the following errors: \n" + TextUtils.join("\n", validationErrors));
		}

		// A resource ID of 0 means the attribute was not set, so no styling is applied.
		if (yesButtonStyling > 0) {
			applyTextStyle(context, asTextView(yesButton), yesButtonStyling);
		}

		if (noButtonStyling > 0) {
			applyTextStyle(context, asTextView(noButton), noButtonStyling);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void applyTextStyle(Context context, TextView textView, int styleRef) {
		if (context != null && textView != null && styleRef > 0 && !isInEditMode()) {
			int[] attribs = {android.R.attr.textColor, android.R.attr.background};
			// obtainStyledAttributes expects the attribute array in ascending order. After
			// sorting, binarySearch finds each attribute's index in the returned TypedArray.
			Arrays.sort(attribs);
			int styledTextColorRef = 0;
			int styledBackgroundRef = 0;

			TypedArray a = context.obtainStyledAttributes(styleRef, attribs);
			if (a != null) {
				try {
					styledTextColorRef = a.getResourceId(Arrays.binarySearch(attribs, android.R.attr.textColor), 0);
					styledBackgroundRef = a.getResourceId(Arrays.binarySearch(attribs, android.R.attr.background), 0);
				} finally {
					a.recycle();
				}
			}

			if (styledTextColorRef > 0) {
				int color = getResources().getColor(styledTextColorRef);
				textView.setTextColor(color);
			}

			if (styledBackgroundRef > 0) {
				Drawable background = getResources().getDrawable(styledBackgroundRef);
				// setBackground exists only from JELLY_BEAN onward. Older versions need the
				// deprecated call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					textView.setBackground(background);
				} else {
					textView.setBackgroundDrawable(background);
				}
			}
		}
	}

	/**
	 * Returns one message per required view that is missing. An empty list means the view is
	 * usable.
	 */
	ArrayList<String> validateViews() {
		ArrayList<String> errors = new ArrayList<String>();
		if (contentBody == null) {
			errors.add(getResources().getString(R.string.gps_sdk_beacons__missingContentBodyView));
		}

		if (yesButton == null) {
			errors.add(getResources().getString(R.string.gps_sdk_beacons__missingYesButtonView));
		}

		if (noButton == null) {
			errors.add(getResources().getString(R.string.gps_sdk_beacons__missingNoButtonView));
		}

		return errors;
	}

	@Override
	public void setOptInViewsOnClickListener(OnClickListener clickListener) {
		// The yes and no buttons share one listener, which tells them apart by view ID. The
		// constructor has already checked that both are non-null.
		yesButton.setOnClickListener(clickListener);
		noButton.setOnClickListener(clickListener);
	}

	public void setYesButtonStyling(Context context, int resId) {
		applyTextStyle(context, asTextView(yesButton), resId);
	}

	public void setNoButtonStyling(Context context, int resId) {
		applyTextStyle(context, asTextView(noButton), resId);
	}

	/**
	 * Override and return the layout resource ID to include in this subclass. It must include views with IDs:
	 * <ul>
	 *     <li>Yes Button = <code>{@value com.welsavel.sdk.beacons.R.id#gps_sdk_beacons__optin_yes_button}</code></li>
	 *     <li>No Button = <code>{@value com.welsavel.sdk.beacons.R.id#gps_sdk_beacons__optin_no_button}</code></li>
	 *     <li>Content Body Web View = <code>{@value com.welsavel.sdk.beacons.R.id#gps_sdk_beacons__optin_webview}</code></li>
	 * </ul>
	 * @return a layout resource ID to include
	 */
	protected int getContentLayoutId() {
		return R.layout.gps_sdk_beacons__optinview_default;
	}

	/**
	 * Override this method if the yes button must be assigned to another view, other than
	 * the one initialized by <code>{@value com.welsavel.sdk.beacons.R.id#gps_sdk_beacons__optin_yes_button}</code>.
	 *
	 * @return Yes button view. Never <code><b>null</b></code>.
	 */
	protected View initializeYesButton() {
		return findViewById(R.id.gps_sdk_beacons__optin_yes_button);
	}

	/**
	 * Override this method if the no button must be assigned to another view, other than
	 * the one initialized by <code>{@value com.welsavel.sdk.beacons.R.id#gps_sdk_beacons__optin_no_button}</code>.
	 *
	 * @return No button view. Never <code><b>null</b></code>.
	 */
	protected View initializeNoButton() {
		return findViewById(R.id.gps_sdk_beacons__optin_no_button);
	}

	/**
	 * Override this method if the content body must be assigned to another view, other than
	 * the one initialized by <code>{@value com.welsavel.sdk.beacons.R.id#gps_sdk_beacons__optin_webview}</code>.
	 *
	 * @return The content body view. Never <code><b>null</b></code>.
	 */
	protected View initializeContentBody() {
		return findViewById(R.id.gps_sdk_beacons__optin_webview);
	}

	/**
	 * Returns the yes button view
	 *
	 * @return the yes button view
	 */
	protected View getYesButton() {
		return yesButton;
	}

	/**
	 * Returns the no button view
	 *
	 * @return the no button view
	 */
	protected View getNoButton() {
		return noButton;
	}

	/**
	 * Returns the content body view
	 *
	 * @return the content body view
	 */
	protected View getContentBody() {
		return contentBody;
	}

	protected void onOptInViewCreated() {
		// intended for subclass intercept
	}

	@Override
	public void setOptInMessaging(String htmlMessaging) {
		setOptInMessagingAsWebView(htmlMessaging);
	}

	/**
	 * Convenience method for returning a TextView from one of the yes/no buttons
	 * @param buttonView the yesButton or noButton view
	 * @return the TextView, or <code><b>null</b></code>
	 */
	TextView asTextView(View buttonView) {
		// Returns null when the view is not a TextView. Callers then skip styling, because
		// applyTextStyle ignores a null TextView.
		TextView textView = null;
		if (buttonView != null) {
			try {
				textView = (TextView) buttonView;
			} catch (Exception e) {
				WelsavelSdk.getLogger().d("OptInView", "Could not cast our " + buttonView.getClass().getSimpleName() + " to TextView.");
			}
		}
		return textView;
	}

	/**
	 * Show a web view and load it
	 *
	 * @param htmlMessaging messaging eventually loaded into the webview
	 */
	void setOptInMessagingAsWebView(String htmlMessaging) {
		// Null or empty content hides the body instead of loading a blank page.
		if (TextUtils.isEmpty(htmlMessaging)) {
			if (contentBody.getVisibility() == View.VISIBLE) contentBody.setVisibility(View.GONE);
		} else {
			try {
				if (contentBody.getVisibility() == View.INVISIBLE || contentBody.getVisibility() == View.GONE) {
					contentBody.setVisibility(View.VISIBLE);
				}
				// A content body that is not a WebView fails this cast. The catch block then hides
				// it.
				WebView webView = (WebView) contentBody;
				webView.loadDataWithBaseURL(null, htmlMessaging, "text/html", "UTF-8", null);
			} catch (Exception e) {
				WelsavelSdk.getLogger().d("OptInView", "Could not cast our content body to WebView, hiding.");
				if (contentBody.getVisibility() == View.VISIBLE) contentBody.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setOptInLearnMoreUrl(String urlString) {
		// not needed for this implementation
	}
}
