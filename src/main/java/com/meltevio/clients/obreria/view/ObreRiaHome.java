/*
 * Builds the home tab: a banner carousel that crossfades between two stacked ImageViews, plus
 * buttons that switch tabs or open store finding. The constructor inflates the layout, reads
 * carousel items from CarouselHelper, seeds both image views, wires the clicks and schedules the
 * first fireAnimations run on a Handler. Each run fades one view in and the other out. The fade-in
 * listener rescales and reveals the incoming view. The fade-out listener hides the outgoing view,
 * loads the following item into it and posts the next run, so the cycle keeps repeating.
 */
package com.meltevio.clients.obreria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meltevio.clients.obreria.Main;
import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.data.CarouselHelper;
import com.meltevio.clients.obreria.model.CarouselItem;
import com.meltevio.redshop.tools.FlurryWrapper;

import java.util.List;

public class ObreRiaHome extends DelayedView<Void>{
	private View _view;
	private ImageView _mastView1;
	private ImageView _mastView2;
	private Animation _fadeIn;
	private Animation _fadeOut;
	private static final int TIME_DELAY = 4000;
	private UsefulApplication _settings;
	/**
	 * Overrides the base version so no progress dialog is shown, since the layout is fully built
	 * in the constructor. It returns this class's own _view field, which hides the base class's
	 * field of the same name.
	 */
	public View createTabContent(String tag) {
		return _view;
	}
	
	
	List<CarouselItem> _carouselItems;
	/**
	 * Index of the carousel item currently on screen. The click handlers read it, and the fade-out
	 * listener advances it, wrapping to 0 at _carouselLength.
	 */
	private int _visibleCarouselIndex = 0;
	
	private int[] _defaultCarouselItems = new int[] { R.drawable.mast1, R.drawable.mast2, 
			 															R.drawable.mast3, R.drawable.mast4,
			 															R.drawable.mast5, R.drawable.mast6};
	private int _carouselLength;
	/**
	 * Counts the crossfades started; its parity decides which ImageView is incoming.
	 */
	private int _animationCount = 0;
	private Runnable fireAnimations = new Runnable() {
		public void run() {
			
			ImageView animateOut;
			ImageView animateIn;
			// On an even count, mast1 leaves and mast2 enters, so the first run (count 0) fades
			// mast2 in. The count is bumped before the animations start, so the listeners see it
			// already incremented and test the opposite parity.
			if (_animationCount % 2 == 0) {
				animateOut = _mastView1;
				animateIn = _mastView2;
			}
			else {
				animateOut = _mastView2;
				animateIn = _mastView1;
			}			
			_animationCount++;
			animateIn.startAnimation(_fadeIn);
			animateOut.startAnimation(_fadeOut);
		}
	};
	

	private Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {	
		public void onAnimationStart(Animation animation) {
			ImageView animateIn;

			if (_animationCount % 2 == 1) {
				animateIn = _mastView2;
			}
			else {
				animateIn = _mastView1;
			}		
			
			// Rescales the incoming image to the view's measured width while keeping its aspect
			// ratio: a 320x160 bitmap in a 480-pixel-wide view becomes 480x240 (480*160/320).
			if (animateIn.getDrawable() != null) {
				Bitmap image = ((BitmapDrawable) animateIn.getDrawable()).getBitmap();
				int heightToSet = animateIn.getMeasuredWidth() * image.getHeight() / image.getWidth();
				animateIn.setImageBitmap(Bitmap.createScaledBitmap(image, animateIn.getMeasuredWidth(), heightToSet, true));
			}
		}
		
		public void onAnimationRepeat(Animation animation) {
		}
		
		public void onAnimationEnd(Animation animation) {
			ImageView animateIn;

			if (_animationCount % 2 == 1) {
				animateIn = _mastView2;
			}
			else {
				animateIn = _mastView1;
			}		
			animateIn.setVisibility(View.VISIBLE);
		}
		
	};
	
	private Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		
		}
		
		public void onAnimationRepeat(Animation animation) {
		}
		
		public void onAnimationEnd(Animation animation) {
			
			// Advances to the item that just faded in, then preloads the item after it into the
			// view that just faded out, ready for the next crossfade. With 3 items, after the
			// first fade the index is 1 and mast1 receives item 2; after the next fade the index
			// is 2 and mast2 receives item 0.
			_visibleCarouselIndex++;
			if (_visibleCarouselIndex == (_carouselLength)) {
				_visibleCarouselIndex = 0;
			}
			int VisibleIndex = (_visibleCarouselIndex + 1) % _carouselLength;
			
			ImageView animateOut;
			if (_animationCount % 2 == 1) {
				animateOut = _mastView1;
			}
			else {
				animateOut = _mastView2;
			}		
			
			animateOut.setVisibility(View.GONE);
			if (_carouselItems.get(VisibleIndex).ImageUrl.contains("http://")) {
				_settings.ImageLoader.DisplayImage(_carouselItems.get(VisibleIndex).ImageUrl, null, animateOut, _deviceWidth);
			}
			else {
				int resourceId = _defaultCarouselItems[VisibleIndex];
				Bitmap image = ((BitmapDrawable) _context.getResources().getDrawable(resourceId)).getBitmap();
				int heightToSet = animateOut.getMeasuredWidth() * image.getHeight() / image.getWidth();
				animateOut.setImageBitmap(Bitmap.createScaledBitmap(image, animateOut.getMeasuredWidth(), heightToSet, true));
			}
		
			
			// Without this repost, the carousel would stop after one transition. Each cycle
			// therefore lasts TIME_DELAY ms plus the animation time.
			_handler.postDelayed(fireAnimations, TIME_DELAY);
		}
		
	};
	private int _deviceWidth = 0;
	
	private Handler _handler = new Handler();
	public ObreRiaHome(Context context, String message) {
		super(context, message);
		_view = _inflater.inflate(R.layout.obreria_home, null);
		_settings = (UsefulApplication) context.getApplicationContext();
		_carouselItems = CarouselHelper.getCarousel().getCarouselItems();
		_carouselLength = _carouselItems.size();	
		
		if (_carouselLength == 0) {
			_view.findViewById(R.id.mast_one).setVisibility(View.VISIBLE);
		}
		
		// Setup our default top spot image.
		_mastView1 = (ImageView) _view.findViewById(R.id.mast_one);
		// Both views start with bundled images scaled to the full display width. When an item has
		// a remote URL, the image loader then replaces that view's image.
		Bitmap image = ((BitmapDrawable) context.getResources().getDrawable(_defaultCarouselItems[0])).getBitmap();
		
		// Get the right sized image for the display
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int displayWidth = display.getWidth();
		// Multiplying before dividing keeps integer precision: a 200x100 source on a 720-wide
		// display gives 100*720/200 = 360.
		int heightToSet = image.getHeight() * displayWidth / image.getWidth();
		_mastView1.setImageBitmap(Bitmap.createScaledBitmap(image, display.getWidth(), heightToSet, true));
		
		if (_carouselItems.get(0).ImageUrl.contains("http://")) {
			_settings.ImageLoader.DisplayImage(_carouselItems.get(0).ImageUrl, null, _mastView1, 0);
		}
		
		_mastView2 = (ImageView) _view.findViewById(R.id.mast_two);
		image = ((BitmapDrawable) context.getResources().getDrawable(_defaultCarouselItems[1])).getBitmap();
		heightToSet = image.getHeight() * displayWidth / image.getWidth();
		_mastView2.setImageBitmap(Bitmap.createScaledBitmap(image, display.getWidth(), heightToSet, true));
		if (_carouselItems.get(1).ImageUrl.contains("http://")) {
			_settings.ImageLoader.DisplayImage(_carouselItems.get(1).ImageUrl, null, _mastView2, 0);
		}

		
		ImageView findstoreimage = (ImageView) _view.findViewById(R.id.find_store_button);
		ImageView browseimage = (ImageView) _view.findViewById(R.id.browse_button);
		findstoreimage.setAdjustViewBounds(true);
		browseimage.setAdjustViewBounds(true);
		
		// Both mast views handle taps the same way. The tap applies to the item at
		// _visibleCarouselIndex, and only a Coupon link type acts on it, by switching to tab 1.
		_mastView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				   FlurryWrapper.onEvent("Home - Coupons Button Selected");
				   CarouselItem selectedItem = _carouselItems.get(_visibleCarouselIndex);
				   if(selectedItem != null && selectedItem.LinkType != null)
				   {
					   switch(selectedItem.LinkType)
					   {
						   case Coupon:
							   Main.switchTab(1);
							   break;
						   default:
							   break;
					   }
				   }
			}
		});
		
		_mastView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlurryWrapper.onEvent("Home - Coupons Button Selected");
				   CarouselItem selectedItem = _carouselItems.get(_visibleCarouselIndex);
				   if(selectedItem != null && selectedItem.LinkType != null)
				   {
					   switch(selectedItem.LinkType)
					   {
						   case Coupon:
							   Main.switchTab(1);
							   break;
						   default:
							   break;
					   }
				   }
			}
		});
		
		findstoreimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The view's context is cast to Main, so this view must be inflated with that
				// activity. When offline, the tap shows the no-internet dialog instead.
				if (((Main) _view.getContext()).isOnline())
				{
					FlurryWrapper.onEvent("Home - Find Store Button Selected");
					((Main) _view.getContext()).switchToFindStore();
				}
				else
				{
					((Main) _view.getContext()).showDialog(Main.DLG_NO_INTERNET);
				}
			}
		});
		
		browseimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlurryWrapper.onEvent("Home - Weekly Ads Button Selected");
				Main.switchTab(2);
			}
		});
		
		
		_fadeIn = AnimationUtils.loadAnimation(_context, R.anim.fadein);
		_fadeOut = AnimationUtils.loadAnimation(_context, R.anim.fadeout);
		_fadeIn.setAnimationListener(fadeInListener);
		_fadeOut.setAnimationListener(fadeOutListener);
		_handler = new Handler();
		// Starts the first crossfade after TIME_DELAY; from then on, fadeOutListener schedules
		// each next one.
		_handler.postDelayed(fireAnimations, TIME_DELAY);	
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
