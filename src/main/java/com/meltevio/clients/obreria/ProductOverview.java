/*
 * Shows one catalog product, looked up by the "id" intent extra, and builds its detail screen from
 * the product's attribute map. onCreate loads the product and wires the fixed views;
 * generateDyamicLayout then fills or hides the optional rows. Taps go through
 * StatefulClickListener, which either starts another screen with the product as an extra or opens
 * a context menu. onCreateContextMenu and onContextItemSelected together handle the buy and share
 * menus. Several views are hidden by giving them shared zero-size layout params rather than
 * changing their visibility.
 */
package com.meltevio.clients.obreria;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.fedorvlasov.lazylist.ImageLoader;
import com.meltevio.clients.obreria.adapter.GalleryAdapter;
import com.meltevio.clients.obreria.data.CatalogHelper;
import com.meltevio.clients.obreria.data.FacebookHelper;
import com.meltevio.clients.obreria.data.TwitterHelper;
import com.meltevio.clients.obreria.model.ErrorHandleView;
import com.meltevio.clients.obreria.model.Product;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;

public class ProductOverview extends Activity {
	private Product _product;
	/**
	 * Menu item ids are unique across the buy and share menus, so onContextItemSelected can switch
	 * on the item id alone without knowing which view opened the menu.
	 */
	private static final int SEND_EMAIL = 1;
	private static final int GO_TO_WEBSITE = 2;
	private static final int SHARE_EMAIL = 3;
	private static final int SHARE_FB = 4;
	private static final int SHARE_TWITTER = 5;
	/**
	 * Zero-by-zero params shared by every view this class hides; one instance per parent layout
	 * type, since a view needs params that match its parent.
	 */
	private static RelativeLayout.LayoutParams _relativelyHidden = new RelativeLayout.LayoutParams(0, 0);
	private static LinearLayout.LayoutParams _linearlyHidden = new LinearLayout.LayoutParams(0, 0);
	/**
	 * Cleared in onStop; onCreate checks it to choose between showing the error dialog and simply
	 * finishing.
	 */
	private boolean isVisible = true;
	/**
	 * Application object that holds shared state: the API cache, image loader, Facebook and
	 * Twitter clients, and the app-wide visibility flag.
	 */
	protected UsefulApplication _settings;
	
	/**
	 * Tells a StatefulClickListener which screen to open or which menu to show when its view is
	 * tapped.
	 */
	enum Action
	{
		Buy, GetDescription, Share, GetReviews, ViewColorGallery, ViewItemGallery
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this._settings = (UsefulApplication) this.getApplication();
        this.setContentView(R.layout.product_overview);

        String productId = this.getIntent().getStringExtra("id");
       	// Looks the product up through the application's API cache; a null result means it could
       	// not be loaded and sends the screen down the error path.
       	_product = CatalogHelper.getProduct(productId, this._settings.ApiCache, false);
     
        if (_product == null) {
        	if (this.isVisible) {
        		// Either button of the error dialog closes this screen, since there is nothing to
        		// show without a product.
        		ErrorHandleView error = new ErrorHandleView(this, null, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
	        	});
        		
		        error.dialog.show();
        	} else {
        		finish();
        	}
        } else {
        	ImageView shareImg = (ImageView) this.findViewById(R.id.po_share);
        	ImageView headerImg = (ImageView) this.findViewById(R.id.po_image);
        	TextView productName = (TextView) this.findViewById(R.id.po_name);    
        	RelativeLayout descriptionRow = (RelativeLayout) this.findViewById(R.id.po_description_row);
        	ImageView buyButton = (ImageView) this.findViewById(R.id.po_buy_button);
            
        	descriptionRow.setOnClickListener(new StatefulClickListener(_product, Action.GetDescription));
            headerImg.setOnClickListener(new StatefulClickListener(_product, Action.ViewItemGallery));
            
            productName.setText(Html.fromHtml(_product.Name));     
            headerImg.setTag(_product.getDefaultImage().Url);  
            if (_settings == null) _settings = (UsefulApplication) this.getApplication();
            // The loader is created lazily and stored on the application, so ReviewDetail and
            // ReviewList can use it directly once this screen has run.
            if (_settings.ImageLoader == null) _settings.ImageLoader = new ImageLoader(getApplicationContext());           
            
            String s = _product.getDefaultImage().Url;
            _settings.ImageLoader.DisplayImage(_product.getDefaultImage().Url, this, headerImg, 250);
                                              
            // Registers this activity as the menu builder for the view; the click listener then
            // opens the menu with openContextMenu, and onCreateContextMenu tells the two views
            // apart by id.
            buyButton.setOnCreateContextMenuListener(this);
            buyButton.setOnClickListener(new StatefulClickListener(_product, Action.Buy));
            
            shareImg.setOnCreateContextMenuListener(this);
            shareImg.setOnClickListener(new StatefulClickListener(_product, Action.Share));
            
            // swallow long presses so the menus only open on a normal click
            View.OnLongClickListener swallowLongPress = new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
            	
            };
            buyButton.setOnLongClickListener(swallowLongPress);
            shareImg.setOnLongClickListener(swallowLongPress);
            
            // Runs only after the product is known to be non-null, because every optional row is
            // read from _product.Attributes.
            this.generateDyamicLayout();
        }
    }

    /**
     * Builds the menu for whichever registered view asked for it; views with any other id get an
     * empty menu.
     */
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{	
    	switch (v.getId())
    	{
    		case (R.id.po_buy_button):  			
    			menu.setHeaderTitle("Buy Online:");
    			menu.add(0, SEND_EMAIL, 0, "Send details via email");
    			menu.add(0, GO_TO_WEBSITE, 0, "Go to website");
    			break;
    		case (R.id.po_share):
    			menu.setHeaderTitle("Share:");
    			menu.add(0, SHARE_EMAIL, 0, "Share via Email");
    			menu.add(0, SHARE_FB, 0, "Share via Facebook");
    			menu.add(0, SHARE_TWITTER, 0, "Share via Twitter");
    			break;
    	}		
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        Intent intent;
        // Every branch returns true, including unknown ids, so the selection is always reported as
        // handled.
        switch (item.getItemId()) {
       		case SEND_EMAIL:   				
   				intent = new Intent(Intent.ACTION_SEND);
   				intent.setType("text/html");
   				intent.putExtra(Intent.EXTRA_SUBJECT, "Product Details for "+_product.Name);
   				// The body is HTML turned into a Spanned, so mail apps that keep rich text show
   				// the product name as a link to _product.Url.
   				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><body>You expressed interest in the following product, <a href=\""+_product.Url+"\">"+_product.Name+"</a></body></html>"));				
   				startActivity(Intent.createChooser(intent, "Email:"));
        		break;
    		case GO_TO_WEBSITE:
    			intent = new Intent(android.content.Intent.ACTION_VIEW); 
    			intent.setData(Uri.parse(_product.Url));
    			startActivity(intent);
        		break;
    		case SHARE_EMAIL:   				
   				intent = new Intent(Intent.ACTION_SEND);
   				intent.setType("text/html");
   				intent.putExtra(Intent.EXTRA_SUBJECT, "Example Sewing Shop");
   				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>I just found <a href=\""+_product.Url+"\">"+_product.Name+"</a> + on the Example Sewing Shop android app and thought you would be interested. Download the <a href=\"https://market.android.com/details?id=com.meltevio.clients.obreria\">Example Sewing Shop android app</a> or visit <a href=\"http://mobilecoupons.retailer.example\">mobilecoupons.retailer.example</a> to browse products, look up stores and manage your own digital coupon wallet.</p>"));				
   				startActivity(Intent.createChooser(intent, "Email:"));
    			break;
    		case SHARE_FB:
    			// A valid saved session shares at once; otherwise the user first authorizes
    			// publish_stream and the share happens in onComplete.
    			if (_settings.Facebook.isSessionValid())
    			{
    				FacebookHelper.share(this, _settings.Facebook, _product);
    			}
    			else
    			{
    				// Cancel and error callbacks are empty, so a failed or dismissed login just
    				// ends without sharing.
    				_settings.Facebook.authorize(this, new String[] {"publish_stream"}, -1, new Facebook.DialogListener() {
    		            @Override
    					public void onComplete(Bundle values) 
    		            {
    		            	FacebookHelper.share(ProductOverview.this, _settings.Facebook, _product);
    		            }

						@Override
						public void onCancel() {
						}

						@Override
						public void onError(DialogError e) {
						}

						@Override
						public void onFacebookError(FacebookError e) {
						}
    		        });
    			}
    			break;
    		case SHARE_TWITTER:
    			// The Twitter client stays on the application after the first login, so later
    			// shares anywhere in the app skip authorization.
    			if (_settings.Twitter != null)
    			{
    				TwitterHelper.share(this, _settings.Twitter, _product);
    			}
    			else
    			{
    				// Reuses the Facebook DialogListener interface only as a callback shape; the
    				// Bundle's "oauthclient" entry carries the signed-in OAuth client.
    				TwitterHelper.authorize(this, new Facebook.DialogListener() {
						
						@Override
						public void onComplete(Bundle values) {
							_settings.Twitter = new winterwell.jtwitter.Twitter(null,
				                      (OAuthSignpostClient) values.getSerializable("oauthclient"));
							TwitterHelper.share(ProductOverview.this, _settings.Twitter, _product);
						}

						@Override
						public void onError(DialogError e) {
						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onFacebookError(FacebookError e) {
						}
					});
    			}

    			break;
    		default:
        		break;
        }
        return true;
    }
	
	/**
	 * Fills the optional rows from _product.Attributes, where each key maps to a list of strings
	 * and usually only the first entry is read; a missing key hides that row.
	 */
	private void generateDyamicLayout() {
		TextView sku = (TextView) this.findViewById(R.id.po_sku);

		// Margins are reset on the shared hidden params each time before they are attached to
		// views.
		_relativelyHidden.setMargins(0, 0, 0, 0);
		_linearlyHidden.setMargins(0, 0, 0, 0);
		
		// A missing SKU key makes get return null and the call throw; any exception here hides the
		// SKU view instead of showing a blank line.
		try {
			sku.setText(Html.fromHtml(_product.Attributes.get("SKU").get(0)));
		} catch (Exception e) {
			sku.setLayoutParams(ProductOverview._linearlyHidden);
		}
		
		ImageView brandImg = (ImageView) this.findViewById(R.id.po_brand);
		ImageView newImg = (ImageView) this.findViewById(R.id.po_new);
		ImageView onlineImg = (ImageView) this.findViewById(R.id.po_online_only);
		TextView noReviews = (TextView) this.findViewById(R.id.po_noreview_text);
		RelativeLayout reviewRow = (RelativeLayout) this.findViewById(R.id.po_review_summary_row);
		RelativeLayout swatchRow = (RelativeLayout) this.findViewById(R.id.po_color_row);
	
		if (_product.Attributes.containsKey("ItemImageUrl")) {
			// ItemImageUrl holds a path relative to the site root, so it is prefixed to form a
			// full image URL.
			String brandImgUrl = "http://www.retailer.example"+_product.Attributes.get("ItemImageUrl").get(0);
			brandImg.setTag(brandImgUrl);
			_settings.ImageLoader.DisplayImage(brandImgUrl, this, brandImg, 65);
		} else {
			brandImg.setLayoutParams(ProductOverview._relativelyHidden);
		}
			
		if (_product.Attributes.containsKey("IsNew")) {
			// Boolean.valueOf is true only for "true" ignoring case, so any other value hides the
			// badge just as a missing key does.
			Boolean isNew = Boolean.valueOf(_product.Attributes.get("IsNew").get(0));
			if (!isNew) {
				newImg.setLayoutParams(ProductOverview._linearlyHidden);			
			}
		} else {
			newImg.setLayoutParams(ProductOverview._linearlyHidden);			
		}
		
		if (_product.Attributes.containsKey("OnlineOnly")) {
			// Only the exact text "online only" shows the badge.
			if (!_product.Attributes.get("OnlineOnly").get(0).equals("online only")) {
				onlineImg.setLayoutParams(ProductOverview._linearlyHidden);
			}
		} else {
			onlineImg.setLayoutParams(ProductOverview._linearlyHidden);
		}
		
		// review summary
		if (_product.Attributes.containsKey("ReviewSummary")) {
			noReviews.setLayoutParams(ProductOverview._linearlyHidden);
			
			RatingBar ratingBar = (RatingBar) this.findViewById(R.id.po_stars);
			TextView summaryText = (TextView) this.findViewById(R.id.po_review_summary_text);
			
			String stars = "0", summary = "";
			// Entries starting with "(" are the review-count text and any other entry is the star
			// value; if several match, the last one wins. With no star entry, stars stays "0".
			for (String val : _product.Attributes.get("ReviewSummary")) {
				if (val.startsWith("(")) summary = val;
				else stars = val;
			}			
			// The star value is on a ten-point scale, so "45" gives a rating of 4.5.
			ratingBar.setRating(Float.valueOf(stars) / 10f);
			
			Pattern p = Pattern.compile("\\((\\d+)\\)");
			Matcher m = p.matcher(summary);
			
			// A count in brackets is reduced to its number, so "(12)" shows as "12 review(s)";
			// text without that pattern is shown as HTML unchanged.
			if (m.find()) {
				summaryText.setText(String.format("%s review(s)", m.group(1)));	
			} else {
				summaryText.setText(Html.fromHtml(summary));
			}
			
			// A summary can exist with no review bodies; then the row stays visible but is not
			// clickable and loses its chevron.
			if (_product.Reviews.size() > 0) {
				reviewRow.setOnClickListener(new StatefulClickListener(_product, Action.GetReviews));
			} else {
				reviewRow.findViewById(R.id.chevron).setVisibility(View.GONE);
			}
		} else {
			reviewRow.setLayoutParams(ProductOverview._linearlyHidden);
		}
		
		List<String> colorSwatches = _product.Attributes.get("ColorSwatch");
		if (colorSwatches != null && colorSwatches.size() > 0) {
			String val;
			LinearLayout swatches = (LinearLayout) this.findViewById(R.id.po_swatches);
			// At most five swatches are drawn; the full list is still available in the color
			// gallery.
			for (int x = 0; x < 5 && x < _product.Attributes.get("ColorSwatch").size(); x++) {
				val = _product.Attributes.get("ColorSwatch").get(x);
				
				ImageView swatch = new ImageView(this);
				RelativeLayout container = new RelativeLayout(this);
				container.setBackgroundColor(Color.BLACK);
				swatch.setBackgroundColor(Color.WHITE);
				
				RelativeLayout.LayoutParams swatchLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				swatch.setLayoutParams(swatchLayout);
				
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(30, 30);
				// One pixel of padding on the black container around a white image makes a thin
				// black border; the size passed to DisplayImage matches the 30-pixel box.
				container.setPadding(1, 1, 1, 1);
				layout.setMargins(6, 6, 6, 6);
				container.setLayoutParams(layout);
				swatch.setTag(val);
				
				container.addView(swatch);
				_settings.ImageLoader.DisplayImage(val, this, swatch, 30);
				swatches.addView(container);
			}
								
			swatchRow.setOnClickListener(new StatefulClickListener(_product, Action.ViewColorGallery));
		} else {
			swatchRow.setLayoutParams(ProductOverview._linearlyHidden);
			((ImageView) this.findViewById(R.id.po_color_spacer)).setLayoutParams(ProductOverview._linearlyHidden);
		}
		
		// Thumbnails appear only when there is more than the default image. Only the first three
		// images are checked and the default is skipped, so two or three thumbnails appear.
		if (_product.Images.size() > 1) {
			String val;
			LinearLayout secondaryImages = (LinearLayout) this.findViewById(R.id.po_secondary_images);
			secondaryImages.setOnClickListener(new StatefulClickListener(_product, Action.ViewItemGallery));
			for (int x = 0; x < 3 && x < _product.Images.size(); x++) {
				if (!_product.Images.get(x).IsDefault) {						
					val = _product.Images.get(x).Url;
					
					ImageView thumbnail = new ImageView(this);
					RelativeLayout container = new RelativeLayout(this);
					container.setBackgroundColor(Color.BLACK);
					thumbnail.setBackgroundColor(Color.WHITE);
					
					RelativeLayout.LayoutParams thumbnailLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					thumbnail.setLayoutParams(thumbnailLayout);
					
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(50, 50);
					container.setPadding(1, 1, 1, 1);
					layout.setMargins(6, 6, 6, 6);
					container.setLayoutParams(layout);
					
					thumbnail.setTag(val);		
					container.addView(thumbnail);
					_settings.ImageLoader.DisplayImage(val, this, thumbnail, 50);
					secondaryImages.addView(container);
				}
			}
		}
	}
    
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override 
	public void onStop() {
		super.onStop();
		// Once the screen has stopped, a later failed load finishes quietly instead of trying to
		// show a dialog.
		isVisible = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// bubble up that the app is hidden
		this._settings.IsVisible = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// bubble up that the app is visible
		this._settings.IsVisible = true;
	}
		
	/**
	 * Holds the product and the action fixed when the listener was made, so one class serves every
	 * tappable row.
	 */
	class StatefulClickListener implements View.OnClickListener {
		private Product _product;
		private Action _action;
		
		public StatefulClickListener(Product product, Action action) {
			_product = product;
			_action = action;
		}
		
		@Override
		public void onClick(View view) {
			Intent intent;
			switch (_action) {
				case Buy:
					// Buy and Share both open the context menu that onCreateContextMenu builds for
					// this view's id.
					ProductOverview.this.openContextMenu(view);
					break;
				case GetDescription:
					intent = new Intent(ProductOverview.this, ProductDescription.class);
					intent.putExtra("product", _product);
					ProductOverview.this.startActivity(intent);
					break;
				case ViewColorGallery:
				case ViewItemGallery:				
					intent = new Intent(ProductOverview.this, ProductGallery.class);
					intent.putExtra("product", _product);
					// The gallery gets a mode flag so the same screen can page through color
					// swatches or product images.
					intent.putExtra("mode", (_action == Action.ViewColorGallery) ? GalleryAdapter.COLOR_SWATCH_MODE : GalleryAdapter.PRODUCT_IMAGE_MODE);
					ProductOverview.this.startActivity(intent);
					break;
				case GetReviews:
					// Several reviews open the list; a single review goes straight to its detail
					// screen at index 0. This listener is attached only when Reviews is not empty.
					if (_product.Reviews.size() > 1) {
						intent = new Intent(ProductOverview.this, ReviewList.class);
					} else {
						intent = new Intent(ProductOverview.this, ReviewDetail.class);
						intent.putExtra("index", 0); // only one review
					}
					intent.putExtra("product", _product);
					ProductOverview.this.startActivity(intent);
					break;
				case Share:
					ProductOverview.this.openContextMenu(view);
					break;
			}
		}
	}
}
