/*
 * Builds offer detail views for the coupon screen, one static method per coupon type, and draws
 * Code 128 barcodes for coupon codes. Each render method empties the shared details container,
 * inflates a type-specific layout, fills it from the Offer's MetaDetails and dates, then adds it
 * to the container. Standard coupons pick among a start countdown, an activation slider or a
 * visible code, depending on StartDate, ActivationDate and ActivationMinutes. Countdown and slider
 * callbacks go to listeners passed in by the caller.
 */
package com.meltevio.clients.obreria.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fedorvlasov.lazylist.ImageLoader;
import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.model.Offer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponRenderer
{
	/**
	 * Returns the inflated details view; the caller keeps it to update the same widgets after
	 * activation or when a countdown ends.
	 */
	public static View renderStandardCoupon(final Offer offer, final Context context, final View mainView, final ViewFlipper flipper, final CountdownView.CountdownListener countdownListner, final ActivationSlider.ActivationSliderListener activationListener)
	{
		FrameLayout detailsContainer = (FrameLayout) mainView.findViewById(R.id.coupon_details_container);
		// Only one details view is shown at a time, so the previous coupon's view is removed
		// first.
		detailsContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        // The flipper supplies layout parameters only; attach is false because the view is added
        // to the container at the end.
        View details = inflater.inflate(R.layout.standard_coupon_details_view, flipper, false);
        CountdownView cvView;
        
        // Each heading and the disclaimer are set only when present, leaving the layout's own text
        // otherwise.
        if(offer.MetaDetails.get("Heading1") != null)
        	((TextView)details.findViewById(R.id.ncoupon_view_heading1)).setText(offer.MetaDetails.get("Heading1"));
        
        if(offer.MetaDetails.get("Heading2") != null)
        	((TextView)details.findViewById(R.id.ncoupon_view_heading2)).setText(offer.MetaDetails.get("Heading2"));
        
        if(offer.MetaDetails.get("Heading3") != null)
			((TextView)details.findViewById(R.id.ncoupon_view_heading3)).setText(offer.MetaDetails.get("Heading3"));
			
		if(offer.MetaDetails.get("Disclaimer") != null)
			((TextView)details.findViewById(R.id.ncoupon_view_description)).setText(offer.MetaDetails.get("Disclaimer"));
		
        // The code is hidden by default and revealed only on the branches that treat the coupon as
        // usable.
        details.findViewById(R.id.identifier_text).setVisibility(View.GONE);
		details.findViewById(R.id.identifier_code).setVisibility(View.GONE);
        
		// A future StartDate shows a countdown until the start and hides the slider, so activation
		// cannot happen early.
		if(offer.StartDate.compareTo(new Date()) > 0)
		{
			cvView = (CountdownView) details.findViewById(R.id.countdown_view_for_soon_available);
			details.findViewById(R.id.section_expires_in_future).setVisibility(View.GONE);
			cvView.setUpCountdownTimer(offer.StartDate.getTime() - new Date().getTime(), offer);
			cvView.setCountdownListener(countdownListner);
	
			details.findViewById(R.id.activation_slider).setVisibility(View.GONE);
		}
		else
		{
			TextView couponWillExpireTextView = (TextView) details.findViewById(R.id.section_coupon_expires_textview);
			couponWillExpireTextView.setText(Html.fromHtml(context.getString(R.string.coupon_will_expire)));
			cvView = (CountdownView) details.findViewById(R.id.countdown_view_for_soon_expired);
			details.findViewById(R.id.section_available_in_future).setVisibility(View.GONE);
			// Counts down to expiration by default; an open activation window replaces this timer
			// further down.
			cvView.setUpCountdownTimer(offer.ExpirationDate.getTime() - new Date().getTime(), offer);
			cvView.setCountdownListener(countdownListner);
			
			if(offer.ActivationDate != null)
			{
				long activationEndTime = offer.ActivationDate.getTime() + offer.ActivationMinutes * 1000 * 60;
				Date activationEndDate = new Date(activationEndTime);
				// Still inside the activation window, so the code is shown straight away instead
				// of the slider.
				if(activationEndDate.compareTo(new Date()) > 0)
				{
					couponWillExpireTextView.setText(Html.fromHtml(context.getString(R.string.coupon_will_expire)));
					
					details.findViewById(R.id.activation_slider).setVisibility(View.GONE);
					
					//Set the code heading
					TextView couponCodeHeading = (TextView) details.findViewById(R.id.identifier_text);
					couponCodeHeading.setText(offer.MetaDetails.get("CouponCodeHeading"));
					details.findViewById(R.id.identifier_text).setVisibility(View.VISIBLE);
					
					//Show the coupon code
					TextView promoCode = (TextView) details.findViewById(R.id.identifier_code);
					
					if (Boolean.parseBoolean(offer.MetaDetails.get("ShowBarcode")))
					{
						CouponRenderer.renderBarcodeSection(offer, details);
					}
					else
					{
						//So that the code is more legible
						promoCode.setTextColor(context.getResources().getColor(R.color.green_text));
						promoCode.setTextSize(24);
					}

					promoCode.setText(offer.MetaDetails.get("AndroidCouponCode"));
					details.findViewById(R.id.identifier_code).setVisibility(View.VISIBLE);
					
					// Time left in the activation window; for example 30 minutes activated 10
					// minutes ago gives 1,800,000 - 600,000 = 1,200,000 ms.
					long activationDuration = offer.getActivationDate().getTime() + offer.ActivationMinutes * 1000 * 60 - new Date().getTime();
					cvView.setUpCountdownTimer(activationDuration, offer);
					cvView.setCountdownListener(countdownListner);
				}
			}
			else
			{
				
				// A positive activation length means the code stays hidden behind the slider; zero
				// or less shows the code at once with no activation step.
				if(offer.ActivationMinutes > 0)
				{
					ActivationSlider slider = (ActivationSlider) details.findViewById(R.id.activation_slider);
					slider.setActivationListener(activationListener);
					slider.setOffer(offer);
				}
				else
				{
					couponWillExpireTextView.setText(Html.fromHtml(context.getString(R.string.coupon_will_expire)));
					
					details.findViewById(R.id.activation_slider).setVisibility(View.GONE);
					
					//Set the code heading
					TextView couponCodeHeading = (TextView) details.findViewById(R.id.identifier_text);
					couponCodeHeading.setText(offer.MetaDetails.get("CouponCodeHeading"));
					details.findViewById(R.id.identifier_text).setVisibility(View.VISIBLE);
					
					//Show the coupon code
					TextView promoCode = (TextView) details.findViewById(R.id.identifier_code);

					if (Boolean.parseBoolean(offer.MetaDetails.get("ShowBarcode")))
					{
						CouponRenderer.renderBarcodeSection(offer, details);
					}
					else
					{
						//So that the code is more legible
						promoCode.setTextColor(context.getResources().getColor(R.color.green_text));
						promoCode.setTextSize(24);
					}

					promoCode.setText(offer.MetaDetails.get("AndroidCouponCode"));
					details.findViewById(R.id.identifier_code).setVisibility(View.VISIBLE);
				}					
			}
		}
		
		
        detailsContainer.addView(details);
        
        return details;
	}
	
	public static View renderImageCoupon(final Offer offer, final Context context, final View mainView, final ViewFlipper flipper, ImageLoader imageLoader)
	{
		FrameLayout detailsContainer = (FrameLayout) mainView.findViewById(R.id.coupon_details_container);
		detailsContainer.removeAllViews();
        
        View innerContainer = LayoutInflater.from(context).inflate(R.layout.image_coupon_details_view, flipper, false);
        WebView webView = (WebView)innerContainer.findViewById(R.id.imgOffer);
    	
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setTag(offer.ImageUrl);
        // Fully transparent, so the container's background shows around the loaded image.
        webView.setBackgroundColor(0x00000000);
        
        // Requires an Activity context; the ImageLoader fills the WebView from offer.ImageUrl.
        imageLoader.DisplayImage( offer.ImageUrl, (Activity)context, webView );
        
        detailsContainer.addView(innerContainer);
        return innerContainer;
	}
	
	public static View renderPromoCoupon(final Offer offer, final Context context, final View mainView, final ViewFlipper flipper)
	{
		FrameLayout detailsContainer = (FrameLayout) mainView.findViewById(R.id.coupon_details_container);
		detailsContainer.removeAllViews();
        
		View innerContainer = LayoutInflater.from(context).inflate(R.layout.promo_coupon_details_view, flipper, false);

        ((TextView)innerContainer.findViewById(R.id.ncoupon_view_heading1)).setText(offer.MetaDetails.get("Heading1"));                
        ((TextView)innerContainer.findViewById(R.id.ncoupon_view_description)).setText(offer.MetaDetails.get("Disclaimer"));
        ((TextView)innerContainer.findViewById(R.id.ncoupon_view_heading2)).setText(offer.MetaDetails.get("Heading2"));
        
        // Month and day without zero padding, then a four-digit year, for both ends of the
        // validity range.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");            
        String validText = "Valid: " + sdf.format(offer.StartDate) + " - " + sdf.format(offer.ExpirationDate);
        ((TextView)innerContainer.findViewById(R.id.ncoupon_view_heading3)).setText(validText);
        
        ((TextView)innerContainer.findViewById(R.id.identifier_text)).setText(offer.MetaDetails.get("PromoCodeHeading"));
        ((TextView)innerContainer.findViewById(R.id.identifier_code)).setText(offer.MetaDetails.get("PromoCode"));
        
        detailsContainer.addView(innerContainer);
        // Returns the container itself rather than the inflated view; findViewById on it still
        // reaches the inflated children.
        return detailsContainer;
	}
	
	/**
	 * Draws the coupon code as a Code 128 barcode into the container's barcode ImageView and makes
	 * it visible.
	 */
	public static void renderBarcodeSection(final Offer offer, final View barcodeContainer)
	{
		ImageView barcodeImage = (ImageView) barcodeContainer.findViewById(R.id.barcode);
		
		barcodeImage.setVisibility(View.VISIBLE);
		
		// Whitespace is stripped before encoding, so "AB 12 3" is encoded as "AB123".
		String cleanedCode = offer.MetaDetails.get("AndroidCouponCode").replaceAll("\\s", "");
		
		Code128Writer cw128 = new Code128Writer();
		
		BitMatrix bcMatrix = null;
		try
		{
			// Sized from the ImageLoader maxima; for example 480 by 800 gives 441 by 160, since
			// 441.6 truncates to 441.
			int barcodeWidth = (int) (ImageLoader.maxWidth * 0.92);
			int barcodeHeight = (int) (ImageLoader.maxHeight * 0.2);
			bcMatrix = cw128.encode(cleanedCode, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
		}
		catch(IllegalArgumentException ex){bcMatrix = new BitMatrix(1,1);}
				
		int wid = bcMatrix.getWidth();
		int hyt = bcMatrix.getHeight();

		int [] pixels = new int[wid*hyt];
		for(int y = 0; y < hyt; y++)
		{
			final int offset = y * wid;
			for (int x = 0; x < wid; x++)
			{
				// Opaque ARGB: a set module gives 0x00 * 0x010101 = 0 (black), an unset one 0xFF *
				// 0x010101 = 0xFFFFFF (white).
				pixels[offset + x] = 0xFF000000 | (bcMatrix.get(x, y) ? 0x00 : 0xFF) * 0x00010101;
			}
		}
		
		Bitmap bmp = Bitmap.createBitmap(wid, hyt, Bitmap.Config.ARGB_8888);
		// Row stride equals the width, matching the offset = y * wid layout filled above.
		bmp.setPixels(pixels, 0, wid, 0, 0, wid, hyt);
		barcodeImage.setImageBitmap(bmp);
	}
}
