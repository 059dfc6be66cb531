/*
 * Drives the coupon screen: a ViewFlipper whose displayed child follows a stack of view indices,
 * with the all-coupons list as the entry point. List taps, countdown expiries and slider
 * activations all become Messages on the public Handler, which renders offer details through
 * CouponRenderer, pushes or pops the stack, and reorders the shared adapter. Opening an offer
 * takes two passes through GO_FORWARD: the first checks expiry and renders the details, and a
 * delayed second pass flips to them. The state the passes share is currentDetailsView,
 * currentOffer and activationSlider. An activation first opens a dialog in onActivated, and a
 * later COUPON_ACTIVATED message then reveals the code, so currentOffer must be set by then.
 */
package com.meltevio.clients.obreria.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meltevio.clients.obreria.Main;
import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.adapter.AllCouponAdapter;
import com.meltevio.clients.obreria.data.OfferHelper;
import com.meltevio.clients.obreria.model.Offer;
import com.meltevio.redshop.tools.FlurryWrapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

@SuppressLint("NewApi")
public class CouponHome extends DelayedView<Void> implements AdapterView.OnItemClickListener, CountdownView.CountdownListener, ActivationSlider.ActivationSliderListener
{   
    /**
     * Matched case-insensitively against Offer.Type to choose a renderer; a type matching none of
     * these leaves the previous details view in place.
     */
    private final static String TYPE_IMAGE = "image";
    private final static String TYPE_STANDARD = "standard";
    private final static String TYPE_PROMO = "promo";

    /**
     * Child indices given to the flipper's setDisplayedChild; OFFER_VIEW and ALL_COUPONS_VIEW both
     * select child 1.
     */
    public final static int HOME_VIEW = 0;
    public final static int ALL_COUPONS_VIEW = 1;
    public final static int WALLET_VIEW = 2;
    public final static int OFFER_VIEW = 1;
    
    /**
     * Values of Message.what understood by Handler.
     */
    public final static int GO_FORWARD = 2;
    public final static int GO_BACK = 1;
    public final static int COUPON_REFRESHED = 5;
    public final static int COUPON_REORDER = 6;
    public final static int RESET_SLIDER = 7;
    public final static int COUPON_ACTIVATED = 8;
    public final static int REMOVE_LOGIN = 9;
	public final static int REMOVE_COUPON = 3;
	public final static int REFRESH = 4;
	public final static int SHOW_BARCODE = 10;
	
    private final ViewFlipper _flipper;
    private UsefulApplication _settings;
    private View currentDetailsView;

    /**
     * HOME_VIEW stays at the bottom and the top is always the flipper child on screen; GO_BACK on
     * HOME_VIEW finishes the Activity instead of popping.
     */
    private Stack<Integer> _viewStack = new Stack<Integer>();    
	/**
	 * Entries are removed by string key on GO_BACK (when msg.obj is set) and on COUPON_REFRESHED.
	 */
	private HashMap<String, Boolean> _requests;   
	
	/**
	 * Stored by onActivated and read by COUPON_ACTIVATED, which dereferences it without a null
	 * check.
	 */
	private Offer currentOffer;
	
	/**
	 * Found only when a standard coupon is rendered and cleared once it is activated; resetSlider
	 * tolerates null.
	 */
	private ActivationSlider activationSlider;
	private TextView tvLogin;
	
	public CouponHome(final Context context, String stringValue, UsefulApplication appSettings)
    {
        super(context, null);
        
        _settings = appSettings;
        _requests = new HashMap<String, Boolean>();
       
        _view = _inflater.inflate(R.layout.coupons_home, null);
                
        _flipper = (ViewFlipper) _view.findViewById(R.id.coupon_flipper);
        // The adapter lives on the shared settings object so other code reaches the same instance;
        // the Handler field initializer has already run after super(), so CallingHandler receives
        // a live Handler here.
        _settings.AllCouponAdapter = new AllCouponAdapter(null, _context, _settings);
        _settings.AllCouponAdapter.CallingHandler = Handler;
        // Seeds the stack so peek() in GO_BACK and onCountdownFinished never meets an empty stack.
        _viewStack.push(HOME_VIEW);
        execute();
                
    }
    
	private void setupAllCouponsView()
	{
		ListView lv = (ListView) _view.findViewById(R.id.all_coupon_list);
		ImageView header = new ImageView(_context);
		header.setImageDrawable(_context.getResources().getDrawable(R.drawable.all_coupons_header));
		header.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		header.setAdjustViewBounds(true);
		FrameLayout ll = new FrameLayout(_context);
        // The header image sits in a white, full-width frame so it fills the row behind the
        // centered drawable.
        ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        ll.setBackgroundColor(Color.WHITE);
        ll.addView(header);
        
		// The header counts in the list's item count, which REFRESH relies on: a count below 2
		// means no coupon rows.
		lv.addHeaderView(ll);
		
		// Requires the Context passed to the constructor to be an Activity; the cast fails
		// otherwise.
		_settings.AllCouponAdapter.CallingActivity = (Activity) _context;
		lv.setAdapter(_settings.AllCouponAdapter);
		lv.setOnItemClickListener(_settings.AllCouponAdapter);
	}
    
	@Override
	protected void onPostExecute(Void result)
	{
		// Coupon data is requested only after the list and adapter are wired up in doInBackground.
		OfferHelper.refeshAll(_settings, (Activity) _context);
		_doneCreatingView = true;
	}
	
	@Override
	protected Void doInBackground(final Void...voids)
	{
		this.setupAllCouponsView();
		
		return null;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long length)
	{
		Message msg = new Message();
		msg.what = GO_FORWARD;
		msg.arg1 = OFFER_VIEW;
		// getAdapter() returns the header-wrapping adapter, so position already includes the
		// header row; a tap on the header yields null data and takes the plain navigation branch.
		msg.obj = adapter.getAdapter().getItem(position);
		
		Handler.sendMessage(msg);
	}
	
	public Handler Handler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			switch(msg.what)
			{
			case GO_FORWARD:
				// Any target other than child 1 with an Offer attached is plain navigation; child
				// 1 with an Offer starts the render-then-flip sequence.
				if(!(msg.arg1 == 1 && msg.obj != null))
				{
					((Activity) _context).setProgressBarIndeterminateVisibility(false);
					// Plain navigation also clears the progress indicator that the render pass
					// turned on.
					_viewStack.push(msg.arg1);
					_flipper.setDisplayedChild(_viewStack.peek());
					_settings.AllCouponAdapter.reorderCoupons();
				}
				else
				{
					if(msg.arg1 == 1 && msg.obj != null)
					{		
						Offer offer = (Offer) msg.obj;
						// If this coupon is already activated then check if the activation has expired
						if(offer.ActivationDate != null)
						{
							// Activation end in epoch milliseconds; for example 30 activation
							// minutes adds 30 * 60000 = 1,800,000 ms to ActivationDate.
							final long activationEndTime = offer.ActivationDate.getTime() + offer.ActivationMinutes * 1000 * 60;
							Date activationEndDate = new Date(activationEndTime);
							// A lapsed activation or expired coupon shows a dialog and breaks out
							// before anything is rendered or pushed.
							if(activationEndDate.compareTo(new Date()) <= 0)
							{
								((Main) _view.getContext()).showDialog(1, null);
								break;
							}
							
						}
						// If this coupon was not activated check to see if it has expired or not
						else
						{
							if(offer.ExpirationDate.compareTo(new Date()) <= 0)
							{
								((Main) _view.getContext()).showDialog(0, null);
								break;
							}
							
						}
						
						((Activity) _context).setProgressBarIndeterminateVisibility(true);
						
						if (TYPE_STANDARD.equalsIgnoreCase(offer.Type))
						{
							currentDetailsView = CouponRenderer.renderStandardCoupon(offer, _context, _view, _flipper, CouponHome.this, CouponHome.this);
							// Kept so RESET_SLIDER can rewind it; image and promo coupons leave
							// the previous reference untouched.
							activationSlider = (ActivationSlider) _view.findViewById(R.id.activation_slider);
						}
						else if (TYPE_IMAGE.equalsIgnoreCase(offer.Type))
						{
							currentDetailsView = CouponRenderer.renderImageCoupon(offer, _context, _view, _flipper, _settings.ImageLoader);
						}
						else if (TYPE_PROMO.equalsIgnoreCase(offer.Type))
						{
							currentDetailsView = CouponRenderer.renderPromoCoupon(offer, _context, _view, _flipper);
						}
						Message waitsome = new Message();
						waitsome.what = GO_FORWARD;
						waitsome.arg1 = OFFER_VIEW;
						// This follow-up carries no obj, so after 500 ms it takes the plain branch
						// above, pushes OFFER_VIEW and flips to the rendered details.
						Handler.sendMessageDelayed(waitsome, 500);
					}
				}
				break;
			case GO_BACK:
				// Back on the home view leaves the screen entirely.
				if(_viewStack.peek() == HOME_VIEW)
					((Activity) _context).finish();
	            else
	            {
		            if (_viewStack.size() > 1)
		            {
		            	if(currentDetailsView != null)
		    			{
		            		// Both countdowns are stopped before leaving so their timers do not
		            		// keep firing for a view no longer shown.
		            		final CountdownView countdownView = (CountdownView) currentDetailsView.findViewById(R.id.countdown_view_for_soon_available);
							if(countdownView != null)
								countdownView.stopTimer();
							
							final CountdownView countdownViewEx = (CountdownView) currentDetailsView.findViewById(R.id.countdown_view_for_soon_expired);
							if(countdownViewEx != null)
								countdownViewEx.stopTimer();
		    			}
		            	
		               _viewStack.pop();
		               _flipper.setDisplayedChild(_viewStack.peek());
		               // Back at the root only, so the details view is dropped and later countdown
		               // callbacks skip their details-view update.
		               if(_viewStack.size() == 1)
		            	   currentDetailsView = null;
		            }
		            else
		            {
		            	_viewStack.empty();
		            	_viewStack.push(HOME_VIEW);
		            	_flipper.setDisplayedChild(_viewStack.peek());
		            }
	            }
				if(msg.obj != null)
				{
					_requests.remove((String) msg.obj);
				}
			break;				
		case COUPON_REFRESHED:
			_requests.remove(msg.obj);
			break;
		case REFRESH:
			// The no-internet dialog appears only when the list holds just its header and the
			// device is offline; the refresh below is requested either way.
			if(((ListView) _view.findViewById(R.id.all_coupon_list)).getCount() < 2 && !((Main) _view.getContext()).isOnline())
			{
				((Main) _view.getContext()).showDialog(Main.DLG_NO_INTERNET, null);	
			}
			
			OfferHelper.refeshAll(_settings, (Activity) _context);
			break;
		case COUPON_REORDER:
			_settings.AllCouponAdapter.reorderCoupons();
			break;
		case RESET_SLIDER:
			resetSlider();
			break;
		case COUPON_ACTIVATED:
				// The full activation length, because activation has just happened; CouponRenderer
				// instead computes what remains when reopening an already activated coupon.
				long activationDuration = currentOffer.ActivationMinutes * 1000 * 60;
				
				TextView couponWillExpireTextView = (TextView) currentDetailsView.findViewById(R.id.section_coupon_expires_textview);
				couponWillExpireTextView.setText(Html.fromHtml(_context.getString(R.string.coupon_will_expire)));
				// Relies on currentDetailsView being a standard coupon view; the same findViewById
				// calls are made on it below.
				currentDetailsView.findViewById(R.id.activation_slider).setVisibility(View.GONE);
				activationSlider = null;
						
				//Set the code heading
				TextView couponCodeHeading = (TextView) currentDetailsView.findViewById(R.id.identifier_text);
				couponCodeHeading.setText(currentOffer.MetaDetails.get("CouponCodeHeading"));
				currentDetailsView.findViewById(R.id.identifier_text).setVisibility(View.VISIBLE);
				
				//Show the coupon code
				TextView promoCode = (TextView) currentDetailsView.findViewById(R.id.identifier_code);

				// parseBoolean yields true only for "true" ignoring case, so a missing ShowBarcode
				// entry keeps the plain-text code.
				if (Boolean.parseBoolean(currentOffer.MetaDetails.get("ShowBarcode")))
				{
					CouponRenderer.renderBarcodeSection(currentOffer, currentDetailsView);
				}
				else
				{
					//So that the code is more legible
					promoCode.setTextColor(_context.getResources().getColor(R.color.green_text));
					promoCode.setTextSize(24);
				}
				promoCode.setText(currentOffer.MetaDetails.get("AndroidCouponCode"));
				currentDetailsView.findViewById(R.id.identifier_code).setVisibility(View.VISIBLE);
				
				//Show the countdown timer until the activation runs out
				CountdownView cvView2 = (CountdownView) currentDetailsView.findViewById(R.id.countdown_view_for_soon_expired);
				// Switches the expiry countdown to the activation window; its finish callback
				// returns here via onCountdownFinished.
				cvView2.setUpCountdownTimer(activationDuration, currentOffer);
				cvView2.setCountdownListener(CouponHome.this);
				_settings.AllCouponAdapter.reorderCoupons();
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("OfferId", currentOffer.OfferId);
				// Reports the activation to the analytics wrapper with the offer id.
				FlurryWrapper.onEvent("Coupon Activated", map);
			break;
		case REMOVE_LOGIN:
			if (tvLogin != null) tvLogin.setVisibility(View.GONE);
			break;
		}
		}
	};
    
    /**
     * Called by a CountdownView when its timer ends: an activated or expired coupon sends the user
     * back, while a coupon that has just started switches its details from the start countdown to
     * an expiration countdown. Every path except the home-view early return then queues
     * COUPON_REORDER so the list order reflects the new state.
     */
    @Override
    public void onCountdownFinished(final Offer offer)
    {
    	//if the coupon was activated or has expired...
    	if(offer.ActivationDate != null || offer.ExpirationDate.compareTo(new Date()) <= 0)
    	{
    		//is the user already on the home screen? If so, do nothing and return
    		if(_viewStack.peek() == HOME_VIEW)
    			return;
    		((Activity) _context).onBackPressed();
    	}
    	else
    	{
    		//if we are waiting for the coupon to become active, now show the end date!
    		if(offer.StartDate.compareTo(new Date()) <= 0 && currentDetailsView != null)
    		{
    			TextView couponWillExpireTextView = (TextView) currentDetailsView.findViewById(R.id.section_coupon_expires_textview);
    			couponWillExpireTextView.setText(Html.fromHtml(_context.getString(R.string.coupon_will_expire)));
    			
    			final CountdownView countdownView = (CountdownView) currentDetailsView.findViewById(R.id.countdown_view_for_soon_expired);
    			// Remaining milliseconds until expiration, measured from now.
    			countdownView.setUpCountdownTimer(offer.ExpirationDate.getTime() - new Date().getTime(), offer);
				countdownView.setCountdownListener(CouponHome.this);
				currentDetailsView.findViewById(R.id.section_available_in_future).setVisibility(View.GONE);
				currentDetailsView.findViewById(R.id.section_expires_in_future).setVisibility(View.VISIBLE);
    		}
    	}
		
		final Message msg = new Message();
		
		msg.what = COUPON_REORDER;
		Handler.sendMessage(msg);
    }

	/**
	 * Called by the activation slider; stores the offer for COUPON_ACTIVATED and passes its
	 * duration, id and the current time to the activation dialog in a Bundle.
	 */
	@Override
	public void onActivated(final Offer offer)
	{
		Bundle b = new Bundle();
		b.putLong("activation_minutes", offer.ActivationMinutes);
		b.putString("offer_id", offer.OfferId);
		b.putLong("activation_date", new Date().getTime());
		
		currentOffer = offer;
		
		((Main) _view.getContext()).showDialog(Main.DLG_ACTIVATE, b);
	}
	
	private void resetSlider()
	{
		if (activationSlider != null) activationSlider.reset();
	}
}
