/*
 * Builds and fills the app's list rows, cards, badges and summary panels through static helpers
 * that inflate a layout or create widgets, bind model data and wire click handlers. Those handlers
 * navigate through NavigationManager or pass a link to MainActivity.handleLink. The store helpers
 * read and write the saved "MY_STORE" location in PreferencesManager, move push-topic
 * subscriptions from the old store to the new one, and save a map image to the private file
 * my_store.png. Coupon, loyalty and reward cards draw CODE_128 barcodes with encodeAsBitmap once
 * their image view has a laid-out width. Promo codes are applied through initApplyCouponButton,
 * which compares them with the basket's saved coupon. The quantity and bag helpers limit
 * quantities by stock and product limits before adding items through OCAPIManager, and the
 * checkout and order-history helpers fill totals, addresses and payment rows from Basket, Order
 * and OrderDetail.
 */
package com.obreria.android.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obreria.android.Application;
import com.obreria.android.CheckoutFragment;
import com.obreria.android.CouponsAllCouponsFragment;
import com.obreria.android.CouponsBossDetailFragment;
import com.obreria.android.CouponsDetailPagerFragment;
import com.obreria.android.CouponsGirlScoutDetailFragment;
import com.obreria.android.DiscountCalculatorFragment;
import com.obreria.android.HelpCenterContentFragment;
import com.obreria.android.HomeFragment;
import com.obreria.android.LocatorDetailFragment;
import com.obreria.android.LoyaltyProgramsDetailFragment;
import com.obreria.android.LoyaltyProgramsFragment;
import com.obreria.android.MainActivity;
import com.obreria.android.ProfileFragment;
import com.obreria.android.ProjectCreateProjectFragment;
import com.obreria.android.ProjectsDetailFragment;
import com.obreria.android.R;
import com.obreria.android.ShopLocatorDialog;
import com.obreria.android.ShopPreCutDialog;
import com.obreria.android.ShopQtyDialog;
import com.obreria.android.SmilesFragment;
import com.obreria.android.SmilesMissionDetailsFragment;
import com.obreria.android.SmilesRewardDetailsPagerFragment;
import com.obreria.android.ViewHolderProject;
import com.obreria.android.custom.CouponSaveLayout;
import com.obreria.android.custom.CustomTypefaceSpan;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.InAppLinkMovementMethod;
import com.obreria.android.custom.MenuItem;
import com.obreria.android.custom.MenuItemLayout;
import com.obreria.android.custom.ShippingPicker;
import com.obreria.android.custom.ShippingPickerPDP;
import com.obreria.android.custom.SquareImageView;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.local.models.SmilesMission;
import com.obreria.android.local.models.SmilesObjective;
import com.obreria.android.local.models.SmilesReward;
import com.obreria.android.rest.models.Asset;
import com.obreria.android.rest.models.Banner;
import com.obreria.android.rest.models.CheckoutBanner;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.Location;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CouponItem;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.OrderPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderPayment;
import com.obreria.android.rest.models.PreCutDetails;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.ProjectSong;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.themes.GLTheme;
import com.squareup.picasso.Picasso;

import io.branch.referral.util.BranchEvent;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ViewFactory {
	/**
	 * Compact store row for a list. The pin icon shows the number pos, the hours block is hidden,
	 * and the Details button opens LocatorDetailFragment. Make My Store navigates away after
	 * saving only when followLink is true.
	 */
	public static View getLocationView(Location location, int pos, GoogleMap map, boolean followLink, ViewGroup parent, ShopLocatorDialog.MakeMyStoreDismissListener makeMyStoreDismissListener) {
		return getLocationViewInternal(false, location, pos, map, followLink, parent, makeMyStoreDismissListener, null);
	}

	/**
	 * Same compact row, with an onFinish callback. onFinish is reached only from the map snapshot
	 * callback, so it runs only when map is non-null and the camera animation finishes.
	 */
	public static View getLocationView(Location location, int pos, GoogleMap map, boolean followLink, ViewGroup parent, ShopLocatorDialog.MakeMyStoreDismissListener makeMyStoreDismissListener, Runnable onFinish) {
		return getLocationViewInternal(false, location, pos, map, followLink, parent, makeMyStoreDismissListener, onFinish);
	}

	/**
	 * Full store view. The pin carries no number, the Details button is hidden, and weekly and
	 * holiday hours are shown. followLink is fixed to true, so Make My Store leaves the screen
	 * once the new store is saved.
	 */
	public static View getLocationViewWithDetails(Location location, GoogleMap map, ViewGroup parent) {
		return getLocationViewInternal(true, location, 0, map, true, parent, null, null);
	}

	/**
	 * Returns true when the flag has never been written, because true is the default passed to the
	 * read.
	 */
	public static boolean isNewBarcodeFormat(){
		return PreferencesManager.getInstance().getBoolean("NEW_BARCODE_FORMAT", true);
	}

	/**
	 * Shared builder for both store views. includeDetails chooses between the compact row and the
	 * full detail view, which differ in their borders, pin icon, Details button and hours block.
	 * The Make My Store button runs the whole save sequence inline: preferences, push topics, the
	 * server update, analytics, an optional map snapshot and a delayed navigation.
	 * setMyStoreUpdate repeats that sequence without the button handling.
	 */
	private static View getLocationViewInternal(Boolean includeDetails, Location location, final int pos, final GoogleMap map, final boolean followLink, ViewGroup parent, final ShopLocatorDialog.MakeMyStoreDismissListener makeMyStoreDismissListener, final Runnable onFinish) {
		// The parent's context is captured here and used later by the click handlers to start
		// activities, log events and write my_store.png.
		final Context context = parent.getContext();

		// Inflated with attachToRoot false, so the caller decides where the returned view is
		// added, while the parent still supplies layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_locator_details, parent, false);

		// Only one border is kept: the detail view drops the upper one and the list row drops the
		// lower one.
		if (includeDetails)
			view.findViewById(R.id.borderUpper).setVisibility(View.GONE);
		else
			view.findViewById(R.id.borderLower).setVisibility(View.GONE);

		FancyButton buttonDetails = view.findViewById(R.id.buttonDetails);

		// Check if it's my store
		boolean isMyStoreCheck = false;
		// The contains check comes before getObject, and getObject can still return null, so both
		// guards are needed before comparing client keys. Two locations count as the same store
		// when their client keys are equal.
		if (PreferencesManager.getInstance().contains("MY_STORE")) {
			Location myStoreLocation = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);
			if (myStoreLocation != null && myStoreLocation.getClientkey().equals(location.getClientkey()))
				isMyStoreCheck = true;
		}

		// The result is copied into a final local because the anonymous listeners below capture
		// it.
		final boolean isMyStore = isMyStoreCheck;

		// In the detail view the Details button is hidden and gets no listener, since the user is
		// already on the details.
		if (includeDetails)
			buttonDetails.setVisibility(View.GONE);
		else {
			// Opens the store detail screen for this location and logs the client key as the
			// analytics label.
			buttonDetails.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					LocatorDetailFragment locatorDetailFragment = new LocatorDetailFragment();
					locatorDetailFragment.location = location;
					NavigationManager.getInstance().add(locatorDetailFragment);


					AnalyticsManager.getInstance().logEvent("storelocator_viewdetails", "Store Locator", "View Store Details", location.getClientkey());
				}
			});
		}

		TextView textViewNewStore = view.findViewById(R.id.textViewNewStore);
		TextView textViewStoreName = view.findViewById(R.id.textViewStoreName);
		TextView buttonStoreDistance = view.findViewById(R.id.buttonStoreDistance);
		TextView buttonStoreDirections = view.findViewById(R.id.buttonStoreDirections);
		TextView buttonStorePhone = view.findViewById(R.id.buttonStorePhone);
		TextView textViewStoreAddress = view.findViewById(R.id.textViewStoreAddress);
		TextView textViewStoreFeatures = view.findViewById(R.id.textViewStoreFeatures);
		LinearLayout linearLayoutStoreDetails = view.findViewById(R.id.linearLayoutStoreDetails);
		final FancyButton buttonMakeMyStore = view.findViewById(R.id.buttonMakeMyStore);
		TextView textViewStoreHours = view.findViewById(R.id.textViewStoreHours);
		TextView textViewStoreHoursMondayLabel = view.findViewById(R.id.textViewStoreHoursMondayLabel);
		TextView textViewStoreHoursMondayValue = view.findViewById(R.id.textViewStoreHoursMondayValue);
		TextView textViewStoreHoursTuesdayLabel = view.findViewById(R.id.textViewStoreHoursTuesdayLabel);
		TextView textViewStoreHoursTuesdayValue = view.findViewById(R.id.textViewStoreHoursTuesdayValue);
		TextView textViewStoreHoursWednesdayLabel = view.findViewById(R.id.textViewStoreHoursWednesdayLabel);
		TextView textViewStoreHoursWednesdayValue = view.findViewById(R.id.textViewStoreHoursWednesdayValue);
		TextView textViewStoreHoursThursdayLabel = view.findViewById(R.id.textViewStoreHoursThursdayLabel);
		TextView textViewStoreHoursThursdayValue = view.findViewById(R.id.textViewStoreHoursThursdayValue);
		TextView textViewStoreHoursFridayLabel = view.findViewById(R.id.textViewStoreHoursFridayLabel);
		TextView textViewStoreHoursFridayValue = view.findViewById(R.id.textViewStoreHoursFridayValue);
		TextView textViewStoreHoursSaturdayLabel = view.findViewById(R.id.textViewStoreHoursSaturdayLabel);
		TextView textViewStoreHoursSaturdayValue = view.findViewById(R.id.textViewStoreHoursSaturdayValue);
		TextView textViewStoreHoursSundayLabel = view.findViewById(R.id.textViewStoreHoursSundayLabel);
		TextView textViewStoreHoursSundayValue = view.findViewById(R.id.textViewStoreHoursSundayValue);
		TextView textViewStoreHolidayHours = view.findViewById(R.id.textViewStoreHolidayHours);
		TextView textViewStoreHolidayHoursValue = view.findViewById(R.id.textViewStoreHolidayHoursValue);

		// For the store that is already saved, the button is drawn in its selected state with the
		// green pickup icon and gets no click listener, so the same store cannot be saved twice.
		if (isMyStore) {
			buttonMakeMyStore.setInverted(true);
			buttonMakeMyStore.setIcon(R.drawable.shipping_bopis_green);
		}
		else {
			buttonMakeMyStore.setTextUnderlined(true);
			// Make My Store flow. The button first switches itself to the selected look, then the
			// new store is saved, then the map is snapshotted and finally navigation follows, in
			// that order.
			buttonMakeMyStore.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The listener is removed first, so repeated taps while the snapshot and the
					// delayed navigation are pending do not run the save sequence again.
					buttonMakeMyStore.setOnClickListener(null);
					buttonMakeMyStore.setTextUnderlined(false);
					buttonMakeMyStore.setInverted(true);
					buttonMakeMyStore.setIcon(R.drawable.shipping_bopis_green);

					// Navigates away from the locator once the new store is saved
					final Runnable followUp = new Runnable() {
						public void run() {
							// followUp picks where to go after the save. A pending deals return
							// link wins. Otherwise the app goes home when the fragment just below
							// the top one is HomeFragment, and to the menu in every other case.
							// The fragment list must hold at least one fragment.
							List<Fragment> fragments = NavigationManager.getInstance().getFragmentManager().getFragments();
							Activity activity = fragments.get(0).getActivity();

							// Navigation is skipped when the activity has lost window focus, for
							// example behind a dialog, so a late delayed run does not change
							// screens under it.
							if (activity != null && activity.hasWindowFocus()) {
								// The deals return link is used once: both keys are removed before
								// the link is handled. When only the flag was stored, the link
								// defaults to "deals".
								if (PreferencesManager.getInstance().getBoolean("RETURN_TO_DEALS", false)) {
									String link = PreferencesManager.getInstance().getString("RETURN_TO_DEALS_LINK", "deals");
									PreferencesManager.getInstance().remove("RETURN_TO_DEALS");
									PreferencesManager.getInstance().remove("RETURN_TO_DEALS_LINK");
									((MainActivity) activity).handleLink(link);
								}
								else if (fragments.size() > 1 && fragments.get(fragments.size() - 2) instanceof HomeFragment)
									((MainActivity) activity).handleLink("home");
								else
									((MainActivity) activity).handleLink("menu");
							}
							else
								Timber.w("activity is null");
						}
					};

					// firstSetting must be computed before putObject below overwrites MY_STORE,
					// otherwise it would always be false.
					boolean firstSetting = !PreferencesManager.getInstance().contains("MY_STORE");

					// Unsubscribes from the old store's topic before subscribing to the new one.
					// Each store maps to one topic named "location_id_" plus its client key.
					if (PreferencesManager.getInstance().contains("MY_STORE")) {
						Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);

						if (myStore != null) {
							FirebaseMessaging.getInstance().unsubscribeFromTopic("location_id_" + myStore.getClientkey());
							// A key with a leading zero is unsubscribed in both forms. For
							// example, "0123" leaves "location_id_0123" and "location_id_123".
							if (myStore.getClientkey().startsWith("0"))
								FirebaseMessaging.getInstance().unsubscribeFromTopic("location_id_" + myStore.getClientkey().substring(1));
						}
					}

					// Subscribes to the new topic, then stores the location and the time of the
					// change. AccountManager sends the new key to the server, and the cached
					// "API_CAMPAIGN_IDS" entry is dropped.
					FirebaseMessaging.getInstance().subscribeToTopic("location_id_" + location.getClientkey());
					PreferencesManager.getInstance().putObject("MY_STORE", location);
					// The stored timestamp is whole seconds since the epoch, cast to int. For
					// example, 5,250 ms becomes 5.
					PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE", (int)(System.currentTimeMillis() / 1000L));
					AccountManager.getInstance().sendMyStoreUpdate(location.getClientkey());
					PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");

					// The dismiss listener is told about the new store before the map work starts,
					// so the caller can react right away.
					if (makeMyStoreDismissListener != null)
						makeMyStoreDismissListener.onDismissed(location);

					// Logs a set_my_store event carrying whether this is the first store ever
					// saved, the store's key and its full address.
					new BranchEvent("set_my_store")
							.addCustomDataProperty("c_appStoreFirstSetting", firstSetting ? "true" : "false")
							.addCustomDataProperty("c_appMyStoreId", location.getClientkey())
							.addCustomDataProperty("c_appStoreAddress", location.getCompleteAddress())
							.addCustomDataProperty("Google.Label", location.getClientkey())
							.logEvent(context);

					// The snapshot callback writes the map image as a full-quality PNG to the
					// app-private my_store.png and invalidates Picasso's cache for that file, so
					// later loads of it read the new image instead of a cached one.
					final GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {
						public void onSnapshotReady(Bitmap bitmap) {
							FileOutputStream fileOutputStream;

							try {
								fileOutputStream = context.openFileOutput("my_store.png", Context.MODE_PRIVATE);
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
								fileOutputStream.close();

								Picasso.get().invalidate(context.getFileStreamPath("my_store.png"));

								// Navigation follows 500 ms after the file is written, and only
								// when the caller asked for it.
								if (followLink)
									new Handler().postDelayed(followUp, 500);
							}
							catch (Exception ex) {
								if (onFinish != null)
									onFinish.run();

								Timber.e(ex);
							}

							if (onFinish != null)
								onFinish.run();
						}
					};

					// With a map, the camera moves to the store at zoom 15 over 100 ms. The
					// snapshot is taken 500 ms after the move finishes. onCancel does nothing, so
					// a cancelled move leads to no snapshot, no followUp and no onFinish.
					if (map != null) {
						// parseDouble throws NumberFormatException when the stored latitude or
						// longitude is not a number, so the location strings must hold numbers.
						double lat = Double.parseDouble(location.getLatitude());
						double lng = Double.parseDouble(location.getLongitude());

						map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.0f), 100, new GoogleMap.CancelableCallback() {
							public void onCancel() { }

							public void onFinish() {
								new Handler().postDelayed(new Runnable() {
									public void run() {
										map.snapshot(snapshotCallback);
									}
								}, 500);
							}
						});
					}
					else if (followLink) {
						// Without a map there is no snapshot and onFinish is not run. The only
						// remaining step is the navigation, 1000 ms later.
						new Handler().postDelayed(followUp, 1000);
					}
				}
			});
		}

		// Notes take priority over the coming-soon date, and the banner stays in its layout state
		// when both are missing. getNotes must not return null, because isEmpty is called on it.
		if (!location.getNotes().isEmpty()) {
			textViewNewStore.setText(location.getNotes());
			textViewNewStore.setVisibility(View.VISIBLE);
		}
		else if (location.comingSoonDate() != null) {
			// Example: a coming-soon date string "Spring" gives "Coming Soon! - Spring".
			textViewNewStore.setText(String.format("Coming Soon! - %s", location.comingSoonDate()));
			textViewNewStore.setVisibility(View.VISIBLE);
		}

		// The second address line is used as the store name. When it is null or empty, the name
		// view is hidden instead.
		textViewStoreName.setText("");
		if (location.getAddress2() != null && !location.getAddress2().equals(""))
			textViewStoreName.setText(location.getAddress2());
		else
			textViewStoreName.setVisibility(View.GONE);
		// The pattern adds an "s" to the unit. For example, distance "2.4" with unit "mile" gives
		// "2.4 miles".
		buttonStoreDistance.setText(String.format("%s %ss", location.getDistance(), location.getDistanceuom()));

		// Pin choice. The detail view uses a plain pin, green for the saved store and gray
		// otherwise. The list row draws pos in white, 11 dp text, on the same pin, so a row at pos
		// 3 shows a pin marked "3".
		Drawable locationDrawable;
		if (includeDetails) {
			if (isMyStore)
				locationDrawable = ContextCompat.getDrawable(context, R.drawable.location_green_small);
			else
				locationDrawable = ContextCompat.getDrawable(context, R.drawable.location_gray_small);
		}
		else if (isMyStore)
			locationDrawable = new BitmapDrawable(context.getResources(), writeTextOnDrawable(ContextCompat.getDrawable(context, R.drawable.location_green_small), Integer.toString(pos), 11));
		else
			locationDrawable =  new BitmapDrawable(context.getResources(), writeTextOnDrawable(ContextCompat.getDrawable(context, R.drawable.location_gray_small), Integer.toString(pos), 11));

		// The pin is placed to the left of the distance text at its intrinsic size.
		buttonStoreDistance.setCompoundDrawablesWithIntrinsicBounds(locationDrawable, null, null, null);
		// The phone number and the directions label are wrapped in an underline tag, so both read
		// as links. The directions label keeps the text from the layout.
		buttonStorePhone.setText(Html.fromHtml("<u>" + location.getPhone() + "</u>"));
		buttonStoreDirections.setText(Html.fromHtml("<u>" + buttonStoreDirections.getText().toString() + "</u>"));

		// The directions tap logs the store, its address and whether it is the saved store, then
		// opens a maps directions URI with the store's "lat,lng" as the destination.
		buttonStoreDirections.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new BranchEvent("tap_for_store_directions")
						.addCustomDataProperty("c_appStoreId", location.getClientkey())
						.addCustomDataProperty("c_appStoreAddress", location.getCompleteAddress())
						.addCustomDataProperty("c_appMyStore", isMyStore ? "true" : "false")
						.addCustomDataProperty("Google.Label", location.getClientkey())
						.logEvent(context);

				// The coordinates go into the URI as their raw strings, formatted as "%s,%s".
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?&daddr=" + String.format("%s,%s", location.getLatitude(), location.getLongitude())));
				context.startActivity(intent);
			}
		});

		// The phone tap logs two analytics events and hands a tel: URI to whichever app handles
		// ACTION_VIEW, so nothing is dialed from here.
		buttonStorePhone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new BranchEvent("tap_to_call_store").logEvent(context);

				AnalyticsManager.getInstance().trackNonEcomEvents("storelocator_phone_num_click", "store locator", null);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("tel:" + location.getPhone()));
				context.startActivity(intent);
			}
		});

		// The address block shows the location's complete address string as returned.
		textViewStoreAddress.setText(location.getCompleteAddress());

		// Feature flags become labels in a fixed order, and that order is the order shown to the
		// user.
		List<String> features = new ArrayList<>();
		if (location.getEdudemos())
			features.add("Classes");
		if (location.getCustomframing())
			features.add("Custom Framing");
		if (location.getVikingsewinggallery())
			features.add("Viking Gallery");
		if (location.getSewingstudio())
			features.add("Sewing Studio");
		if (location.getGlowforge())
			features.add("Machine Rentals");
		if (location.getCustomshop())
			features.add("Custom Shop");
		if (location.getProjectlinus())
			features.add("Project Linus Blanket Drop-Off");
		if (location.getPetfriendly())
			features.add("Pet Friendly");

		// With no feature flags set, the features view is hidden instead of showing an empty
		// header.
		if (features.size() > 0) {
			int color = ContextCompat.getColor(context, R.color.primaryDark);

			// The text is "Features" followed by a newline and the labels joined by ", ", for
			// example "Features\nClasses, Pet Friendly".
			SpannableString spannableString = new SpannableString("Features\n" + TextUtils.join(", ", features));
			// Both spans cover characters 0 to 8, exactly the word "Features", so only the header
			// gets the demi-bold font and the dark primary color.
			spannableString.setSpan(new CustomTypefaceSpan("", FontFactory.getInstance().getAvenirNextDemiBold()), 0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(color), 0, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			textViewStoreFeatures.setText(spannableString);
		}
		else
			textViewStoreFeatures.setVisibility(View.GONE);

		// Each day's value is the opening and closing strings joined by " - ", for example "9:00
		// AM - 9:00 PM".
		if (includeDetails) {
			textViewStoreHoursMondayValue.setText(String.format("%s - %s", location.getMonopen(), location.getMonclose()));
			textViewStoreHoursTuesdayValue.setText(String.format("%s - %s", location.getTueopen(), location.getTueclose()));
			textViewStoreHoursWednesdayValue.setText(String.format("%s - %s", location.getWedopen(), location.getWedclose()));
			textViewStoreHoursThursdayValue.setText(String.format("%s - %s", location.getThuopen(), location.getThuclose()));
			textViewStoreHoursFridayValue.setText(String.format("%s - %s", location.getFriopen(), location.getFriclose()));
			textViewStoreHoursSaturdayValue.setText(String.format("%s - %s", location.getSatopen(), location.getSatclose()));
			textViewStoreHoursSundayValue.setText(String.format("%s - %s", location.getSunopen(), location.getSunclose()));

			// The arrays are indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7
			// for Saturday, so slot 0 is never read. For example, on a Wednesday DAY_OF_WEEK is 4
			// and labels[4] is the Wednesday label.
			final TextView[] labels = new TextView[8];
			labels[0] = null;
			labels[1] = textViewStoreHoursSundayLabel;
			labels[2] = textViewStoreHoursMondayLabel;
			labels[3] = textViewStoreHoursTuesdayLabel;
			labels[4] = textViewStoreHoursWednesdayLabel;
			labels[5] = textViewStoreHoursThursdayLabel;
			labels[6] = textViewStoreHoursFridayLabel;
			labels[7] = textViewStoreHoursSaturdayLabel;

			final TextView[] values = new TextView[8];
			values[0] = null;
			values[1] = textViewStoreHoursSundayValue;
			values[2] = textViewStoreHoursMondayValue;
			values[3] = textViewStoreHoursTuesdayValue;
			values[4] = textViewStoreHoursWednesdayValue;
			values[5] = textViewStoreHoursThursdayValue;
			values[6] = textViewStoreHoursFridayValue;
			values[7] = textViewStoreHoursSaturdayValue;

			// The current day comes from the device's default time zone and locale. Its label and
			// value are colored and set in demi-bold.
			int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			labels[currentDay].setTextColor(ContextCompat.getColor(context, R.color.primary));
			labels[currentDay].setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
			values[currentDay].setTextColor(ContextCompat.getColor(context, R.color.primary));
			values[currentDay].setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());

			// Empty holiday hours hide both the title and the value. getHolidayhours must not
			// return null, because equals is called on it.
			if (!location.getHolidayhours().equals(""))
				textViewStoreHolidayHoursValue.setText(location.getHolidayhours());
			else {
				textViewStoreHolidayHours.setVisibility(View.GONE);
				textViewStoreHolidayHoursValue.setVisibility(View.GONE);
			}

			if (location.getBuyonline())
				;
		}
		else
			linearLayoutStoreDetails.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Renders a map image of the location off screen and saves it as my_store.png without any
	 * visible map. The width is the screen width in pixels and the height is 200 dp. For example,
	 * at density 2.0 the image is 400 px high.
	 */
	public static void generateLocationImage(final Context context, Location location) {
		final double lat = Double.parseDouble(location.getLatitude());
		final double lng = Double.parseDouble(location.getLongitude());
		final int width = context.getResources().getDisplayMetrics().widthPixels;
		final int height = (int) (200.0f * context.getResources().getDisplayMetrics().density);

		// Lite mode gives a static map. The compass and the toolbar are turned off so they do not
		// appear in the saved image, and the camera starts centered on the store at zoom 15.
		GoogleMapOptions options = new GoogleMapOptions()
				.compassEnabled(false)
				.mapToolbarEnabled(false)
				.camera(CameraPosition.fromLatLngZoom(new LatLng(lat, lng), 15.0f))
				.liteMode(true);

		// The MapView is never attached to a window. onCreate must still be forwarded before
		// getMapAsync, and a null bundle means there is no saved state to restore.
		final MapView mapView = new MapView(context, options);
		mapView.onCreate(null);

		mapView.getMapAsync(new OnMapReadyCallback() {
			public void onMapReady(final GoogleMap map) {
				// The green store pin is turned into a marker icon at its intrinsic size and
				// placed on the store's coordinates.
				BitmapDescriptor bitmapDescriptor = getMarkerIconFromDrawable(ContextCompat.getDrawable(context, R.drawable.location_green_small));

				map.addMarker(new MarkerOptions()
						.position(new LatLng(lat, lng))
						.icon(bitmapDescriptor));

				// Because the view is detached, it has to be measured and laid out by hand to get
				// a size. Without this the map loads with zero width and height.
				mapView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
				mapView.layout(0, 0, width, height);

				// The image is captured only after the map reports it has loaded. Measure and
				// layout are repeated just before capture, so the drawing cache has the intended
				// size.
				map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    public void onMapLoaded() {
                        Bitmap bitmap;

                        mapView.setDrawingCacheEnabled(true);
                        mapView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                        mapView.layout(0, 0, width, height);
                        mapView.buildDrawingCache(true);
                        // The drawing cache is copied with createBitmap before the cache is
                        // disabled, because disabling it releases the cached bitmap.
                        bitmap = Bitmap.createBitmap(mapView.getDrawingCache());
                        mapView.setDrawingCacheEnabled(false);

                        try {
                            FileOutputStream fileOutputStream;

                            fileOutputStream = context.openFileOutput("my_store.png", Context.MODE_PRIVATE);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();

                            // Invalidating Picasso's entry for the file makes later loads of
                            // my_store.png show the new image.
                            Picasso.get().invalidate(context.getFileStreamPath("my_store.png"));
                        }
                        catch (Exception ex)
                        {
                            Timber.e(ex);
                        }
                    }
                });
			}
		});
	}

	/**
	 * Draws the drawable at its intrinsic size into a new ARGB bitmap and wraps that bitmap as a
	 * map marker icon. The drawable needs a positive intrinsic width and height, since
	 * createBitmap rejects a size of zero or less.
	 */
	public static BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
		Canvas canvas = new Canvas();
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		canvas.setBitmap(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
	
	/**
	 * Returns a bitmap of the drawable with white bold text centered over it. The bitmap has the
	 * drawable's intrinsic size. textSizeDP is converted to pixels using the system density.
	 */
	public static Bitmap writeTextOnDrawable(Drawable drawable, String text, int textSizeDP) {
		Canvas canvas = new Canvas();
		Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bm);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		// Typeface.create falls back to a system font when the named family is missing, and keeps
		// the bold style.
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.CENTER);
		// Center alignment makes the x coordinate passed to drawText the middle of the text, not
		// its left edge.
		paint.setTextSize(dpToPx(textSizeDP));

		// The y value is the text baseline, placed 2 px below the vertical middle. For example, a
		// 24 × 32 px pin gives x = 12 and a baseline at 18.
		canvas.drawText(text, (canvas.getWidth() / 2), (canvas.getHeight() / 2) + 2, paint);

		return bm;
	}
	
	/**
	 * Banner with 4 dp padding and no carousel position, so a tap is logged as a homepage tile
	 * with a null tile name.
	 */
	public static View getBannerView(Banner banner, Activity activity, Context context, ViewGroup parent) {
		return getBannerView(banner, activity, context, parent, null, true, null);
	}

	/**
	 * Padded banner whose taps are logged as a homepage tile under homepageTileName.
	 */
	public static View getBannerView(Banner banner, Activity activity, Context context, ViewGroup parent, String homepageTileName) {
		return getBannerView(banner, activity, context, parent, homepageTileName, true, null);
	}

	/**
	 * Padded banner whose taps are logged as a hero carousel click. The zero-based position is
	 * logged plus one.
	 */
	public static View getBannerView(Banner banner, Activity activity, Context context, ViewGroup parent, String homepageTileName, int position) {
		return getBannerView(banner, activity, context, parent, homepageTileName, true, position);
	}

	/**
	 * Banner without padding, logged as a homepage tile.
	 */
	public static View getBannerViewNoPadding(Banner banner, Activity activity, Context context, ViewGroup parent, String homepageTileName) {
		return getBannerView(banner, activity, context, parent, homepageTileName, false, null);
	}

	/**
	 * Builds an ImageView for the banner's first asset. heroCarouselPosition chooses which
	 * analytics event a tap logs: null logs the tile event, any other value logs the carousel
	 * event. A tap always logs the promotional click and calls handleLink only when the banner
	 * link is non-empty. The activity must be a MainActivity.
	 */
	public static View getBannerView(Banner banner, Activity activity, Context context, ViewGroup parent, String homepageTileName, boolean hasPadding, Integer heroCarouselPosition) {
		ImageView imageView = new ImageView(context);
		// The alt text becomes the content description, read by accessibility services, when one
		// is present.
		if (banner != null && banner.getAlt_text() != null) {
			imageView.setContentDescription(banner.getAlt_text());
		}
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Padding is 4 dp on the left, top and right and none at the bottom, so stacked banners
		// get their gaps from the top padding.
		if (hasPadding) {
			int padding = ViewFactory.dpToPx(4);
			imageView.setPadding(padding, padding, padding, 0);
		}

		// Only the first asset is shown. A banner with no assets leaves the view empty.
		if (banner != null && banner.getAssets().size() > 0) {
			Asset asset = banner.getAssets().get(0);
			String imageUrl = asset.getLink();
			// An empty image link skips loading, so the placeholder is not shown either. The asset
			// link must not be null. Glide's disk cache is turned off, so each load fetches the
			// image again.
			if (!imageUrl.equals(""))
				Glide.with(context).load(imageUrl).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).placeholder(R.drawable.placeholder).into(imageView);
		}

		// The click handler reads the banner without a null check, so the listener assumes a
		// non-null banner.
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String link;

				// Analytics
				if (banner.getLink() != null)
					link = banner.getLink();
				else
					link = "";

				// Example labels: a tile named "Fabric" with link "sale" logs "Fabric | sale".
				// Carousel position 0 with the same link logs "sale | 1".
				if (heroCarouselPosition == null)
					AnalyticsManager.getInstance().logEvent("homepage_tiles", "Homepage Interaction", "Homepage Tiles", homepageTileName + " | " + link);
				else
					AnalyticsManager.getInstance().logEvent("homepage_hero_carousel", "Homepage Interaction", "Hero Carousel Click", link + " | " + (heroCarouselPosition + 1));

				// The view is passed along with the link, so handleLink gets the tapped view too.
				if ((banner.getLink() != null) && !banner.getLink().equals("")) {
					((MainActivity)activity).handleLink(banner.getLink(), v);
				}

				// The promotional click is recorded whether or not the banner had a link to
				// follow.
				AnalyticsManager.getInstance().trackPromotionalBannerClick(banner);
			}
		});
		
		return imageView;
	}
	
	/**
	 * Inflates the shipping banner and shows the banner name as HTML. A tap opens the banner link
	 * when it is non-empty and always records the promotional click. The activity must be a
	 * MainActivity.
	 */
	public static View getShippingBannerView(Banner banner, Activity activity, Context context, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.shipping_banner, parent, false);

		TextView textView = view.findViewById(R.id.textView);

		if (banner != null && banner.getName() != null) {
			textView.setText(Html.fromHtml(banner.getName()));
		}

		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String link;
				HashMap<String, String> params = new HashMap<>();

				// Analytics
				if (banner.getLink() != null) {
					link = banner.getLink();
				} else
					link = "";

				params.put("c_appLinkTo", link);

				if ((banner.getLink() != null) && !banner.getLink().equals("")) {
					((MainActivity)activity).handleLink(banner.getLink());
				}

				AnalyticsManager.getInstance().trackPromotionalBannerClick(banner);
			}
		});
		
		return view;
	}

	/**
	 * Checkout banner whose colors come from the banner data. The background color and the text
	 * color are strings parsed with Color.parseColor, which throws IllegalArgumentException for an
	 * unknown format. The icon variant is chosen by comparing the text color string with two
	 * string resources.
	 */
	public static View getCheckoutBannerView(CheckoutBanner banner, Activity activity, Context context, ViewGroup parent) {

		// These resource strings are compared with the banner's text color using exact,
		// case-sensitive equals, so the color strings must match the resources character for
		// character.
		String red = context.getString(R.string.str_red);
		String black = context.getString(R.string.str_black);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.checkout_banner, parent, false);

		TextView textView = view.findViewById(R.id.textView);
		ImageView imageView = view.findViewById(R.id.imageView);
		LinearLayout bannerLayout = view.findViewById(R.id.bannerLay);
		// The rounded background is built in code so it can take the banner's color. The corner
		// radius is in pixels, not dp.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(8);


		// Without a banner name, the colors, text and icon are left as the layout defines them.
		if (banner != null && banner.getName() != null) {
			shape.setColor(Color.parseColor(banner.getBannerBackgroundcolor()));
			bannerLayout.setBackground(shape);
			textView.setTextColor(Color.parseColor(banner.getBannerTextcolor()));
			textView.setText(Html.fromHtml(banner.getName()));
			// The icon appears only when includesmiley is exactly 1. Its variant is red or black
			// when the text color matches that resource string, and white for any other color.
			if (banner.getIncludesmiley() == 1) {
				if (banner.getBannerTextcolor().equals(red)) {
					imageView.setBackgroundResource(R.drawable.ic_checkout_outage_red);
				} else if (banner.getBannerTextcolor().equals(black)) {
					imageView.setBackgroundResource(R.drawable.ic_checkout_outage_black);
				} else {
					imageView.setBackgroundResource(R.drawable.ic_checkout_outage_white);
				}
				imageView.setVisibility(View.VISIBLE);
			}
			else {
				imageView.setVisibility(View.GONE);
			}
		}
		// A tap opens a non-empty banner link through MainActivity and always records the
		// promotional click.
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String link;
				HashMap<String, String> params = new HashMap<>();


				// Analytics
				if (banner.getLink() != null) {
					link = banner.getLink();
				} else {
					link = "";
				}
				params.put("c_appLinkTo", link);

				if ((banner.getLink() != null) && !banner.getLink().equals("")) {
					((MainActivity)activity).handleLink(banner.getLink());
				}

				AnalyticsManager.getInstance().trackPromotionalBannerClick(banner);
			}
		});

		return view;
	}
	
	/**
	 * Builds one coupon card. Its sections are the flybuy countdown, the expiry line, the save
	 * toggle, the barcode and apply button, the detail navigation, and the overlays for gated and
	 * geofenced coupons. couponIndex is the coupon's position in allCoupons, and detail navigation
	 * converts it to a position in allCouponsFiltered. onApply runs when an apply-to-bag request
	 * completes.
	 */
	public static View getCouponView(final CouponsAllCouponsFragment couponFragment, final Coupon coupon, boolean disableNavigate, final int couponIndex, List<Coupon> allCoupons, List<Coupon> allCouponsFiltered, final Activity activity, Context context, ViewGroup parent, Runnable onApply) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons, parent, false);

		final TextView justForYou = view.findViewById(R.id.justForYou);
		final LinearLayout timerLay = view.findViewById(R.id.linCouponsTimer);
		final TextView mTxtCouponTimer = view.findViewById(R.id.couponTimer);
		final TextView mTxtCouponTitle = view.findViewById(R.id.couponTimerTitle);
		final ImageView mImgTimer = view.findViewById(R.id.couponTimerImage);

		// The "just for you" badge appears only for coupons flagged for this user, in bold.
		if (coupon.getJustForMe()) {
			justForYou.setTypeface(FontFactory.getInstance().getAvenirNextBold());
			justForYou.setVisibility(View.VISIBLE);
		}

		TextView couponName = view.findViewById(R.id.couponName);
		couponName.setText(coupon.getName());
		TextView couponType = view.findViewById(R.id.couponType);
		couponType.setText(coupon.getCouponType());

		// A timed flybuy coupon is hidden once expired. Otherwise it shows its title and
		// description and a live countdown. getFlybuy is null-checked because it is a Boolean
		// object.
		if (coupon.getFlybuy() != null && coupon.getFlybuy()){
				if(coupon.flybuyCouponIsExpired(coupon)) {
					view.setVisibility(View.GONE);
				}
				else{
					couponName.setText(coupon.getFlybuyTitle() + " \n" + coupon.getFlybuyDescribtion());
					timerLay.setVisibility(View.VISIBLE);
					// The countdown hides the whole card when it reaches zero, because the card
					// view is passed in as the view to hide.
					showCouponTimer( coupon.getFlybuyDuration(), coupon.getStartedAt(),mTxtCouponTimer, mTxtCouponTitle,mImgTimer,view);
				}
		}
		else{
				timerLay.setVisibility(View.GONE);
		}

		FrameLayout couponLayout = view.findViewById(R.id.couponLayout);
		TextView couponExpireDate = view.findViewById(R.id.couponExpireDate);

		// The end date is shown in the device's default time zone and locale, for example "Fri,
		// Mar 6, 2026".
		SimpleDateFormat sdfSort = new SimpleDateFormat("EEE, MMM d, yyyy");
		// The value is in seconds. It is cast to long before multiplying by 1000 so the
		// millisecond value cannot overflow int. For example, 3,000,000 s is 3,000,000,000 ms,
		// which is above the int maximum of 2,147,483,647.
		Date endDate = new Date(((long)coupon.getEndDate()) * 1000);
		String formattedEndDate = sdfSort.format(endDate);

		// The text color starts as the view's own color. An expiring-soon coupon is checked first
		// and shows red "Expires". An expired coupon shows red "Expired" and the card drops to
		// half opacity.
		int textColor = couponExpireDate.getCurrentTextColor();
		String html = "<font \"#%s\">THRU %s</font>";

		if (CouponManager.couponExpiresSoon(coupon)) {
			textColor = ContextCompat.getColor(context, R.color.expiredRed);
			html = "<font color=\"#%s\">Expires %s</font>";
		} else if (CouponManager.couponIsExpired(coupon)) {
			textColor = ContextCompat.getColor(context, R.color.expiredRed);
			view.setAlpha(0.5f);
			html = "<font color=\"#%s\">Expired %s</font>";
		}

		// Formatting the ARGB color as hex gives eight digits for an opaque color, and
		// substring(2) drops the alpha byte. For example, 0xFFD32F2F gives "FFD32F2F", which
		// becomes "D32F2F". The color needs a nonzero leading alpha digit to produce all eight
		// digits.
		String colorHex = String.format("%X", textColor).substring(2);
		String htmlStr = String.format(html, colorHex, formattedEndDate);

		// A coupon that has not started replaces the whole expiry line with its start date, so the
		// expiry color and wording are discarded.
		if (CouponManager.couponNotValidYet(coupon)) {
			sdfSort = new SimpleDateFormat("EEE, MMM d, yyyy");
			Date startDate = new Date(((long)coupon.getStartDate()) * 1000);
			String formattedStartDate = sdfSort.format(startDate);

			htmlStr = String.format("Coming Soon! Begins %s", formattedStartDate);
		}

		couponExpireDate.setText(Html.fromHtml(htmlStr));
		couponExpireDate.setVisibility(View.VISIBLE);

		// Competitor-geofence coupons hide the date line after it has been filled.
		if (coupon.getGeofenceCompetitor()) {
			couponExpireDate.setVisibility(View.GONE);
		}

		// The save toggle gets its coupon, fragment manager and saved state before refreshView,
		// which draws from those fields.
		CouponSaveLayout couponSaveLayout = view.findViewById(R.id.saveCouponLayout);
		couponSaveLayout.coupon = coupon;
		couponSaveLayout.fm = activity.getFragmentManager();
		couponSaveLayout.isCouponSaved = CouponManager.getInstance().savedContains(coupon);
		couponSaveLayout.refreshView();

		// An expired coupon's save toggle is made INVISIBLE, not GONE, so it keeps its space in
		// the card.
		if (CouponManager.couponIsExpired(coupon))
			couponSaveLayout.setVisibility(View.INVISIBLE);

		final String barcode = coupon.getBarcodeV2();

		FancyButton couponApplyButton = view.findViewById(R.id.couponApplyButton);
		ImageView couponBarcode = view.findViewById(R.id.couponBarcodeImage);
		TextView couponBarcodeText = view.findViewById(R.id.couponBarcode);

		// The barcode and apply controls start hidden, and the checks below reveal them.
		couponApplyButton.setVisibility(View.GONE);
		couponBarcode.setVisibility(View.GONE);
		couponBarcodeText.setVisibility(View.GONE);

		// Type ids 2 and 3 show the barcode and its number. An apply button appears for any type
		// except 2 that has a promo code, so a type-3 coupon with a promo code shows both.
		if (coupon.getTypeId() == 2 || coupon.getTypeId() == 3) {
			couponBarcode.setVisibility(View.VISIBLE);
			couponBarcodeText.setText(barcode);
			couponBarcodeText.setVisibility(View.VISIBLE);
		}

		if (coupon.getTypeId() != 2 && !StringUtils.isNullOrEmpty(coupon.getPromoCode())) {
			couponApplyButton.setVisibility(View.VISIBLE);
			// A successful apply leaves the button in its applied state. The tracking runnable
			// logs the apply with the coupon's name.
			initApplyCouponButton(couponApplyButton, coupon.getPromoCode(), new Runnable() {
				public void run() {
					AnalyticsManager.getInstance().logEvent("rewards_applytobag", "Rewards and Coupons", "Apply to Bag", coupon.getName());
				}
			}, onApply);
		}

		FancyButton buttonViewCoupon = view.findViewById(R.id.buttonViewCoupon);

		// Detail navigation is wired only for coupons that have not expired, and only when the
		// caller allows it. Otherwise the button has no listener.
		if (!CouponManager.couponIsExpired(coupon) && !disableNavigate) {
			buttonViewCoupon.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {

					// The list fragment is told to refresh on save before the detail pager opens,
					// so a save made in the pager is reflected afterwards.
					if (couponFragment != null)
						couponFragment.setRefreshOnSave(true);

					// The pager only gets the filtered list, so gated coupons that come before
					// this one are counted and subtracted. For example, couponIndex 5 with two
					// gated coupons among indexes 0 to 4 gives position 3. allCoupons must hold at
					// least couponIndex entries.
					int position = 0;

					// Launch Coupon Detail Fragment
					CouponsDetailPagerFragment couponsDetailFragment = new CouponsDetailPagerFragment();
					// Closing the pager resets the coupon list in the originating fragment, if
					// there is one.
					couponsDetailFragment.setDismiss(() -> {
						if (couponFragment != null)
							couponFragment.resetCoupons();
					});
					couponsDetailFragment.coupons = allCouponsFiltered;
					for (int i=0; i<couponIndex; i++) {
						Coupon cp = allCoupons.get(i);
						if (cp.isGated())
							position++;
					}
					// The result is clamped at zero. The subtraction is only right when
					// allCouponsFiltered is allCoupons with gated coupons removed and in the same
					// order.
					couponsDetailFragment.position = Math.max(0, couponIndex - position);
					NavigationManager.getInstance().slideUp(couponsDetailFragment);

					AnalyticsManager.getInstance().logEvent("rewards_fulldetails", "Rewards and Coupons", "View Full Details Click", coupon.getName());
				}
			});
		}

		// The barcode is drawn at the first layout that gives the image a width. Its height is
		// 17.5% of the width, so 400 px wide gives 70 px high. The listener is removed only after
		// an encode that does not throw, so a WriterException leaves it to try again on the next
		// layout.
		couponBarcode.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				final int width = Math.round(couponBarcode.getWidth());
				final int height = Math.round(width * 0.175f);
				BarcodeFormat format = BarcodeFormat.CODE_128;

				try {
					Bitmap bitmap = ViewFactory.encodeAsBitmap(barcode, format, width, height);

					couponBarcode.setImageBitmap(bitmap);

					couponBarcode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} catch (WriterException e) {
					Timber.e(e);
				}
			}
		});

		// A gated coupon shown to a signed-out user is grayed, shows white text, and replaces its
		// actions with sign-up and log-in buttons.
		if (coupon.getGate() && AccountManager.getInstance().getApiUser() == null) {
			int disabledColor = ContextCompat.getColor(context, R.color.inactiveMedium);
			int whiteColor = ContextCompat.getColor(context, R.color.white);

			LinearLayout couponInnerLayout = view.findViewById(R.id.couponInnerLayout);
			LinearLayout loggedInLayout = view.findViewById(R.id.loggedInLayout);
			LinearLayout gateButtonLayout = view.findViewById(R.id.gateButtonLayout);

			Button buttonSignUp = view.findViewById(R.id.buttonSignUp);
			Button buttonLogIn = view.findViewById(R.id.buttonLogIn);

			// The same gray is applied to both the inner and outer layouts, so no part of the card
			// keeps its normal background.
			couponInnerLayout.setBackgroundColor(disabledColor);
			couponLayout.setBackgroundColor(disabledColor);

			couponName.setTextColor(whiteColor);
			couponType.setTextColor(whiteColor);
			couponExpireDate.setTextColor(whiteColor);

			loggedInLayout.setVisibility(View.GONE);
			gateButtonLayout.setVisibility(View.VISIBLE);

			buttonSignUp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AccountManager.getInstance().showJasRegistrationUI();
				}
			});

			buttonLogIn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AccountManager.getInstance().showJasLoginUI(false);
				}
			});
		}

		// Geofenced coupons depend on location. Without location access, the card asks the user to
		// turn it on. With access, the card is disabled unless the visit rules below are met.
		if (coupon.getGeofenceStart()) {
			int disabledColor = ContextCompat.getColor(context, R.color.inactiveMedium);
			int whiteColor = ContextCompat.getColor(context, R.color.white);

			LinearLayout couponInnerLayout = view.findViewById(R.id.couponInnerLayout);
			LinearLayout loggedInLayout = view.findViewById(R.id.loggedInLayout);
			LinearLayout gateButtonLayout = view.findViewById(R.id.gateButtonLayout);

			TextView textViewGate = view.findViewById(R.id.textViewGate);

			Button buttonSignUp = view.findViewById(R.id.buttonSignUp);
			Button buttonLogIn = view.findViewById(R.id.buttonLogIn);

			// Without location access, the name is hidden, the sign-up button is removed and the
			// log-in button is relabeled to open this app's settings page.
			if (!RadarManager.locationAvailable()) {
				couponInnerLayout.setBackgroundColor(disabledColor);
				couponLayout.setBackgroundColor(disabledColor);

				couponName.setVisibility(View.GONE);

				couponType.setTextColor(whiteColor);
				couponExpireDate.setTextColor(whiteColor);

				loggedInLayout.setVisibility(View.GONE);
				gateButtonLayout.setVisibility(View.VISIBLE);

				textViewGate.setText("Special savings! Turn on location services and get a special coupon next time you’re in store!");

				buttonSignUp.setVisibility(View.GONE);
				buttonLogIn.setText("Turn On Location");
				buttonLogIn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The settings page is addressed by a package URI built from this app's
						// package name.
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						// NEW_TASK is set because the context passed in is not guaranteed to be an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
			else {
				// Competitor coupons check visits to competitor places. All other coupons check
				// this app's places.
				boolean withinRadius;
				boolean disable = false;

				if (!coupon.getGeofenceCompetitor())
					withinRadius = RadarManager.isVisitingPlace();
				else
					withinRadius = RadarManager.isVisitingPlaceCompetitor();

				// A coupon with both start and end geofence flags needs the user to be inside the
				// radius right now.
				if (coupon.getGeofenceStart() && coupon.getGeofenceEnd() && !withinRadius) {
					disable = true;
				}

				boolean recently = false;

				// recently starts as false but is always set by one of the two branches.
				if (!coupon.getGeofenceCompetitor())
					recently = RadarManager.hasVisitedRecently();
				else
					recently = RadarManager.hasVisitedCompetitorRecently();

				// A coupon with only the start flag needs a recent visit rather than a current
				// one.
				if (coupon.getGeofenceStart() && !coupon.getGeofenceEnd() && !recently) {
					disable = true;
				}

				// A disabled geofence coupon is grayed, its name is hidden and both gate buttons
				// are removed, leaving only the explanatory text.
				if (disable) {
					couponInnerLayout.setBackgroundColor(disabledColor);
					couponLayout.setBackgroundColor(disabledColor);

					couponName.setVisibility(View.GONE);

					couponType.setTextColor(whiteColor);
					couponExpireDate.setTextColor(whiteColor);

					loggedInLayout.setVisibility(View.GONE);
					gateButtonLayout.setVisibility(View.VISIBLE);

					textViewGate.setText("Special savings! Get a special coupon next time you’re in store!");

					buttonSignUp.setVisibility(View.GONE);
					buttonLogIn.setVisibility(View.GONE);
				}
			}
		}

		return view;
	}

	/**
	 * Starts a one-second countdown to the coupon's end. The end is starttime plus time, both in
	 * seconds, or time alone when starttime is null. For example, start 1,000 and duration 3,600
	 * give an end of 4,600 s. When the countdown finishes, parentView is hidden.
	 */
	private static void showCouponTimer(Integer time, Integer starttime, final TextView mTxtCouponTimer, final TextView mTxtCouponTitle, final ImageView mImgTimer, final View parentView) {
		// The end time and the current time are both formatted and parsed back with the same
		// pattern and time zone. That drops the milliseconds, so the remaining time is a whole
		// number of seconds.
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.US);
		sdfDate.setTimeZone(TimeZone.getTimeZone("US/Central"));
		Integer endTimestamp;

		if (starttime != null){
			endTimestamp = time + starttime;
		}
		else
			endTimestamp = time;

		// endTimestamp is cast to long before multiplying by 1000, which avoids an int overflow of
		// the millisecond value.
		Date endDate = new Date(((long)endTimestamp) * 1000);
		String endDateStr = sdfDate.format(endDate);

		//Current Date
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("US/Central"));
		String now_s = sdf.format(now);


		//Get difference between end and now
		Date parsedEndDate = null;
		Date parsedNow = null;
		try {
			parsedEndDate = sdfDate.parse(endDateStr);
			parsedNow = sdfDate.parse(now_s);

			long endMillis = 0;
			long nowMillis = 0;

			if (parsedEndDate != null) {
				endMillis = parsedEndDate.getTime();
			}

			if (parsedNow != null) {
				nowMillis = parsedNow.getTime();
			}

			// A zero or negative remaining time makes CountDownTimer call onFinish at once inside
			// start(), so an already expired coupon hides its card immediately.
			CountDownTimer timer = new CountDownTimer(endMillis - nowMillis, 1000) {

				// Splits the remaining milliseconds into hours, minutes within the hour and
				// seconds within the minute. For example, 3,725,000 ms gives 1 h, 2 m and 5 s,
				// shown as "01 h : 02 m : 05 s". Hours are not capped at 24, so two days show as
				// 48.
				public void onTick(long millisUntilFinished) {
					NumberFormat f = new DecimalFormat("00");
					long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) ;
					long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
					long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

					//Here Set your Timer
					mTxtCouponTimer.setText(String.format("%s h : %s m : %s s", f.format(hour), f.format(min), f.format(sec)));
				}

				// At zero the icon and title are hidden, the text reads "Coupon expired", and then
				// the whole card view is hidden.
				public void onFinish() {
					mImgTimer.setVisibility(View.GONE);
					mTxtCouponTitle.setVisibility(View.GONE);
					mTxtCouponTimer.setText("Coupon expired");
					parentView.setVisibility(View.GONE);
				}
			};
			timer.start();
		} catch (ParseException e) {
			Timber.e(e);
		}
	}

	/**
	 * Countdown for a dialog that writes hours, minutes and seconds into three views. Unlike
	 * showCouponTimer, time here is already a duration in milliseconds. onFinishListner is
	 * optional.
	 */
	public static void showCouponTimerInDialog(Integer time,  final TextView mTxtHour, final TextView mTxtMin, final TextView mTxtSec , final Runnable onFinishListner) {
		// The timer is started and not kept, so it cannot be cancelled from here and runs until it
		// reaches zero.
		new CountDownTimer(time, 1000) {
			public void onTick(long millisUntilFinished) {
				NumberFormat f = new DecimalFormat("00");
				long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) ;
				long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
				long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

				//Here Set your Timer
				mTxtHour.setText(String.format("%s", f.format(hour)));
				mTxtMin.setText(String.format("%s", f.format(min)));
				mTxtSec.setText(String.format("%s", f.format(sec)));
			}

			// The same hour, minute and second split as showCouponTimer is used in onTick. At zero
			// the optional listener runs.
			public void onFinish() {
				// call action on Finish
				if(onFinishListner != null)
					onFinishListner.run();
			}
		}.start();
	}

	/**
	 * Empty-coupons message whose button clears the parent container before opening deals. The
	 * activity must be a MainActivity.
	 */
	public static View getEmptyCouponsWhoops(final Activity activity, Context context, final ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.coupons_whoops_layout, parent, false);
		view.findViewById(R.id.weeklyAdButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// All views are removed from the container first, so the message does not stay
				// behind under the deals screen.
				parent.removeAllViews();
				((MainActivity)activity).handleLink("deals");
			}
		});
		
		return view;
	}

    /**
     * Empty-coupons message that points to rewards instead of deals.
     */
    public static View getEmptyCouponsSmilesRedirect(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupons_smiles_redirect_layout, parent, false);

        view.findViewById(R.id.smilesButton).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SmilesFragment smilesFragment = new SmilesFragment();
                // The rewards fragment is set to open on its rewards view before it is shown.
                smilesFragment.initOnRewardsView();
                NavigationManager.getInstance().slideUp(smilesFragment);
            }
        });

        return view;
    }

	/**
	 * Each loyalty-program card below uses the same layout and setupLoyaltyView. They differ in
	 * the header text, icon, details text, barcode and promo code taken from CouponManager, and in
	 * which detail fragment type opens. This card opens the detail fragment without setting a
	 * couponType.
	 */
	public static View getGirlScoutCouponView(Context context, ViewGroup parent, final Runnable onApply) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons_loyalty_program, parent, false);
		// The barcode and the online promo code come from this program's discount in
		// CouponManager.
		setupLoyaltyView(context, view, context.getResources().getString(R.string.str_GS_header), ContextCompat.getDrawable(context, R.drawable.loyalty_girl_scouts_white), context.getString(R.string.girl_scout_coupon_details),
				CouponManager.getInstance().getGirlScoutDiscount().getInStoreBarcode(), CouponManager.getInstance().getGirlScoutDiscount().getOnlinePromoCode(), new OnClickListener() {
			public void onClick(View v) {
				CouponsGirlScoutDetailFragment detailFragment = new CouponsGirlScoutDetailFragment();
				NavigationManager.getInstance().slideUp(detailFragment);
			}
		}, onApply);

		return view;
	}

	/**
	 * Same loyalty card for another program. Its detail fragment gets the FOUR_H_CD couponType.
	 */
	public static View get4HCouponView(Context context, ViewGroup parent, final Runnable onApply) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons_loyalty_program, parent, false);
		setupLoyaltyView(context, view, context.getResources().getString(R.string.str_4H_header), ContextCompat.getDrawable(context, R.drawable.loyalty_4h_white), context.getString(R.string.four_h_coupon_details),
				CouponManager.getInstance().get4HDiscount().getInStoreBarcode(), CouponManager.getInstance().get4HDiscount().getOnlinePromoCode(), new OnClickListener() {
			public void onClick(View v) {
				CouponsGirlScoutDetailFragment detailFragment = new CouponsGirlScoutDetailFragment();
				// couponType is set before slideUp, so the detail fragment can read it when it is
				// shown.
				detailFragment.couponType = LoyaltyProgramsFragment.FOUR_H_CD;
				NavigationManager.getInstance().slideUp(detailFragment);
			}
		}, onApply);

		return view;
	}

	/**
	 * Same loyalty card, with the TEACHER_CD couponType.
	 */
	public static View getTeacherCouponView(Context context, ViewGroup parent, final Runnable onApply) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons_loyalty_program, parent, false);
		setupLoyaltyView(context, view, context.getResources().getString(R.string.str_teacher_header), ContextCompat.getDrawable(context, R.drawable.ic_icon_teacher_white), context.getString(R.string.teacher_coupon_details),
				CouponManager.getInstance().getTeacherDiscount().getInStoreBarcode(), CouponManager.getInstance().getTeacherDiscount().getOnlinePromoCode(), new OnClickListener() {
					public void onClick(View v) {
						CouponsGirlScoutDetailFragment detailFragment = new CouponsGirlScoutDetailFragment();
						detailFragment.couponType = LoyaltyProgramsFragment.TEACHER_CD;
						NavigationManager.getInstance().slideUp(detailFragment);
					}
				}, onApply);

		return view;
	}

	/**
	 * Same loyalty card, with the HEALTHCARE_CD couponType. It reuses the teacher details text,
	 * and its barcode and code come from getBarcode and getPromocode.
	 */
	public static View getHealthcareCouponView(Context context, ViewGroup parent, final Runnable onApply) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons_loyalty_program, parent, false);
		setupLoyaltyView(context, view, context.getResources().getString(R.string.str_healthcare_header), ContextCompat.getDrawable(context, R.drawable.ic_icon_healthcare_white), context.getString(R.string.teacher_coupon_details),
				CouponManager.getInstance().getHealthcareDiscount().getBarcode(), CouponManager.getInstance().getHealthcareDiscount().getPromocode(), new OnClickListener() {
					public void onClick(View v) {
						CouponsGirlScoutDetailFragment detailFragment = new CouponsGirlScoutDetailFragment();
						detailFragment.couponType = LoyaltyProgramsFragment.HEALTHCARE_CD;
						NavigationManager.getInstance().slideUp(detailFragment);
					}
				}, onApply);

		return view;
	}

	/**
	 * Same loyalty card, with the MILITARY_CD couponType and the teacher details text.
	 */
	public static View getMilitaryCouponView(Context context, ViewGroup parent, final Runnable onApply) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons_loyalty_program, parent, false);
		setupLoyaltyView(context, view, context.getResources().getString(R.string.str_militiary_header), ContextCompat.getDrawable(context, R.drawable.ic_icon_military_white), context.getString(R.string.teacher_coupon_details),
				CouponManager.getInstance().getMilitaryDiscount().getInStoreBarcode(), CouponManager.getInstance().getMilitaryDiscount().getOnlinePromoCode(), new OnClickListener() {
					public void onClick(View v) {
						CouponsGirlScoutDetailFragment detailFragment = new CouponsGirlScoutDetailFragment();
						detailFragment.couponType = LoyaltyProgramsFragment.MILITARY_CD;
						NavigationManager.getInstance().slideUp(detailFragment);
					}
				}, onApply);

		return view;
	}

	/**
	 * Loyalty card variant whose header is an image instead of a name. The apply button is
	 * replaced by a "no need to apply" note, and the card shows the current quarter's spend.
	 */
	public static View getBossCouponView(Context context, ViewGroup parent, final Runnable onApply) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons_loyalty_program, parent, false);

		// The loyalty id is passed in the promo-code slot, so the apply button is wired with it,
		// though the button is hidden below.
		setupLoyaltyView(context, view, "",null, context.getString(R.string.boss_coupon_detail),
				CouponManager.getInstance().getBossDiscount().getBarcode(), CouponManager.getInstance().getBossDiscount().getLoyaltyId(), new OnClickListener() {
			public void onClick(View v) {
				CouponsBossDetailFragment detailFragment = new CouponsBossDetailFragment();
				NavigationManager.getInstance().slideUp(detailFragment);
			}
		}, onApply);

		// These changes come after setupLoyaltyView and override what it set up for the name, the
		// header icon and the apply button.
		TextView programName = view.findViewById(R.id.programName);
		programName.setVisibility(View.GONE);

		ImageView programIcon = view.findViewById(R.id.imageViewHeader);
		programIcon.setVisibility(View.VISIBLE);

		FancyButton couponApplyButton = view.findViewById(R.id.couponApplyButton);
		couponApplyButton.setVisibility(View.GONE);

		LinearLayout couponApplyLayout =  view.findViewById(R.id.couponNoNeedToApply);
		couponApplyLayout.setVisibility(View.VISIBLE);

		LinearLayout spendingDetailsLayout =  view.findViewById(R.id.spendingDetails);
		spendingDetailsLayout.setVisibility(View.VISIBLE);

		TextView spendingDetail =  view.findViewById(R.id.contributedDetail);
		// The spend value is appended after "$" as it is returned. For example, "250.00" shows
		// "Current Quarter Spend: $250.00".
		spendingDetail.setText("Current Quarter Spend: $" + CouponManager.getInstance().getBossDiscount().getCurrQtrSpend());

		return view;
	}

	/**
	 * Fills a two-sided loyalty card. The info button shows the back and the scan button shows the
	 * front. The apply button is set up for promoCode, and the barcode number and image show
	 * barcode. promoCode must be non-null, because initApplyCouponButton calls equals on it when a
	 * basket coupon is saved.
	 */
	private static void setupLoyaltyView(Context context, View view, String programNameStr, Drawable programDrawable, String details, final String barcode, final String promoCode, View.OnClickListener onDetails, Runnable onApply) {
		TextView programName = view.findViewById(R.id.programName);
		programName.setText(programNameStr);
		programName.setCompoundDrawablesWithIntrinsicBounds(programDrawable, null, null, null);

		final LinearLayout cardFront = view.findViewById(R.id.cardFront);
		final LinearLayout cardBack = view.findViewById(R.id.cardBack);

		Button buttonInfo = view.findViewById(R.id.couponInfoButton);
		Button buttonScan = view.findViewById(R.id.couponScanButton);

		// Only one side is visible at a time. Each button hides one side and shows the other.
		buttonInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cardFront.setVisibility(View.GONE);
				cardBack.setVisibility(View.VISIBLE);
			}
		});

		buttonScan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cardFront.setVisibility(View.VISIBLE);
				cardBack.setVisibility(View.GONE);
			}
		});
		FancyButton couponApplyButton = view.findViewById(R.id.couponApplyButton);
		// The tracking runnable is empty, so applying from a loyalty card logs nothing here.
		initApplyCouponButton(couponApplyButton, promoCode, new Runnable() {
			public void run() {
			}
		}, onApply);

		final ImageView couponBarcode = view.findViewById(R.id.couponBarcodeImage);
		TextView couponBarcodeText = view.findViewById(R.id.couponBarcode);

		couponBarcodeText.setText(barcode);

		// Same deferred barcode drawing as the coupon card: the height is 17.5% of the measured
		// width, and the listener is removed after an encode that does not throw.
		couponBarcode.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				final int width = Math.round(couponBarcode.getWidth());
				final int height = Math.round(width * 0.175f);
				BarcodeFormat format = BarcodeFormat.CODE_128;

				try {
					Bitmap bitmap = ViewFactory.encodeAsBitmap(barcode, format, width, height);

					couponBarcode.setImageBitmap(bitmap);

					couponBarcode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} catch (WriterException e) {
					Timber.e(e);
				}
			}
		});

		TextView couponText = view.findViewById(R.id.couponText);
		couponText.setText(details);

		Button buttonDetails = view.findViewById(R.id.buttonDetails);
		buttonDetails.setOnClickListener(onDetails);
	}

	/**
	 * Adds one FAQ row to faqList. The answer is rendered as HTML with in-app link handling. A tap
	 * on the answer opens the FAQ link when one is set: links containing "http" open outside the
	 * app, and "exclusions" opens the exclusions help page. container is used only for layout
	 * params.
	 */
	public static void inflateLoyaltyFAQ(LayoutInflater inflater, ViewGroup container, LoyaltyProgramsDetailFragment.GeneralFAQ faq, LinearLayout faqList) {
		View view = inflater.inflate(R.layout.list_item_loyalty_faq, container, false);

		TextView question = view.findViewById(R.id.faqQuestion);
		question.setText(faq.question());

		TextView answer = view.findViewById(R.id.faqAnswer);
		// Html.fromHtml turns the answer markup into spans, so tags in the FAQ text are shown as
		// formatting.
		answer.setText(Html.fromHtml(faq.answer()));
		answer.setMovementMethod(InAppLinkMovementMethod.getInstance());

		// Any other link value, or a null link, leaves the answer without a click listener.
		OnClickListener listener = null;
		if (faq.link() != null) {
			final String finalLink = faq.link();
			// The test is a substring match, so any link containing "http" anywhere is treated as
			// a web address.
			if (finalLink.contains("http")) {
				listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalLink));
						// The application context is not an Activity, so NEW_TASK is required to
						// start an activity from it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Application.getContext().startActivity(intent);
					}
				};
			} else if (finalLink.equals("exclusions")) {
				// The exclusions page is pushed onto the navigation stack as a help content
				// fragment.
				listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpCenterContentFragment helpFragment = new HelpCenterContentFragment();
						helpFragment.contentId = "exclusions";
						NavigationManager.getInstance().add(helpFragment);
					}
				};
			}
		}

		if (listener != null) {
			answer.setOnClickListener(listener);
		}

		faqList.addView(view);
	}

	/**
	 * Apply button without an onApply callback.
	 */
	public static void initApplyCouponButton(FancyButton couponApplyButton, String promoCode, Runnable tracking) {
		initApplyCouponButton(couponApplyButton, promoCode, tracking, null);
	}

	/**
	 * Puts a promo-code button into one of two states. If the basket's saved coupon already has
	 * this code, the button is shown applied: inverted, with a check icon and no listener.
	 * Otherwise a tap runs tracking, starts the spinner and asks OCAPIManager to add the code,
	 * passing three runnables and true.
	 */
	public static void initApplyCouponButton(final FancyButton couponApplyButton, final String promoCode, final Runnable tracking, final Runnable onApply) {
		// Shared by the early check and the success runnable, so both paths leave the button in
		// the same applied state.
		final Runnable couponIsApplied = new Runnable() {
			public void run() {
				couponApplyButton.setInverted(true);
				couponApplyButton.setIcon(R.drawable.check_gray);
				couponApplyButton.setOnClickListener(null);
			}
		};

		// promoCode must be non-null here, because equals is called on it when a saved coupon
		// exists.
		if (OCAPIManager.getInstance().getSavedBasketCoupon() != null && promoCode.equals(OCAPIManager.getInstance().getSavedBasketCoupon().getCode())) {
			couponIsApplied.run();
		}
		else {
			// The button is reset to its plain look first, because the same button can be set up
			// again for a different code.
			couponApplyButton.setInverted(false);
			couponApplyButton.setIcon(null);
			couponApplyButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (tracking != null)
						tracking.run();

					// The spinner shows while the basket request runs. The third runnable is the
					// one that stops it.
					couponApplyButton.startSpinner();

					// The first runnable marks the button applied, the second re-enables it after
					// a failed apply, and the third runs onApply, stops the spinner and re-enables
					// the button.
					OCAPIManager.getInstance().addCouponToBasket(promoCode, new Runnable() {
						public void run() {
							couponIsApplied.run();
						}
					}, new Runnable() {
						public void run() {
							// Coupon Not Applied
							couponApplyButton.setEnabled(true);
						}
					}, new Runnable() {
						public void run() {
							if(onApply != null)
								onApply.run();

							couponApplyButton.stopSpinner();
							couponApplyButton.setEnabled(true);
						}
					} , true);
				}
			});

			// The saved coupon is read again after the listener is attached. A match switches to
			// the applied state and removes that listener.
			final CouponItem couponItem = OCAPIManager.getInstance().getSavedBasketCoupon();

			if (couponItem != null) {
				if(couponItem.getCode().equals(promoCode)) {
					couponIsApplied.run();
				}
			}
		}
	}
	
	/**
	 * Wires the quantity checkbox to open ShopQtyDialog. Limits are computed at tap time, so they
	 * follow the shipping picker's current mode. The upper bound is the product's qtyMax or, when
	 * that is null, the last entry of its quantity dropdown list, lowered to available stock when
	 * stock is smaller.
	 */
	public static void initQuantityDropdown (final Context context, final CheckBox checkBoxQty, final Product product, final ShippingPicker shippingPicker, final ShopQtyDialog.OnQtySelectedListener listener) {
		checkBoxQty.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Example: qtyMax null with a dropdown ending at 10 gives a bound of 10 and
				// noUpperLimit true. Stock of 4 lowers the bound to 4 and sets noUpperLimit to
				// false. Stock of 12 leaves it at 10.
				final Integer qtyMax = product.getQtyMax();
				// Stock is the product's ATS for ship-to-home and the picked store's ATS
				// otherwise. Either can be null, which means unknown.
				Integer maxStock = shippingPicker.shipToHome() ? product.getATS() : shippingPicker.getLocationATS();

				boolean noUpperLimit = qtyMax == null;
				// When qtyMax is null, the quantity dropdown list must be non-empty, or reading
				// its last element throws.
				Integer qtyMax_ = qtyMax != null ? qtyMax : product.getcQuantitydropdown().get(product.getcQuantitydropdown().size() - 1).intValue();

				// A null stock value leaves the bound at qtyMax_, so an unknown stock never lowers
				// the limit.
				if (maxStock == null || qtyMax_ == null || maxStock >= qtyMax_)
					maxStock = qtyMax_;
				else
					noUpperLimit = false;

				// The checkbox is unchecked at once, so it acts as a dropdown trigger rather than
				// a toggle.
				checkBoxQty.setChecked(false);
				// The current selection is parsed from the checkbox text, which must be an integer
				// or NumberFormatException is thrown.
				Integer initialSelection = Integer.valueOf(checkBoxQty.getText().toString());
                // The minimum and step depend on ship-to-home. The dialog also receives the raw
                // qtyMax as its last argument.
                ShopQtyDialog.show(context, product.getQtyMin(shippingPicker.shipToHome()), maxStock, noUpperLimit, product.getQtyStep(shippingPicker.shipToHome()), product.getAddPredefinedPrecuts(), initialSelection, listener, product.getQtyMax());
			}
		});
	}

	/**
	 * Product-page variant that opens the dialog right away. qtyLimit is qtyMax, replaced by stock
	 * when qtyMax is null or larger than stock. The dropdown shows at most 20 entries, and the
	 * full limit is passed separately.
	 */
	public static void initQuantityDropdown (final Context context, final Product product, final Integer initialSelection, final ShippingPickerPDP shippingPickerPDP, final ShopQtyDialog.OnQtySelectedListener listener) {

		final Integer qtyMax = product.getQtyMax();
		Integer maxStock = shippingPickerPDP.shipToHome() ? product.getATS() : shippingPickerPDP.getLocationATS();

		// noUpperLimit depends only on qtyMax being null, even when stock supplies the limit.
		boolean noUpperLimit = qtyMax == null;
		Integer qtyLimit = qtyMax;
		// Example: qtyMax 50 and stock 35 give qtyLimit 35. qtyMax null and stock null leave
		// qtyLimit and dropDownMax both null.
		if (qtyMax == null || ( qtyMax != null && maxStock != null && qtyMax > maxStock)) {
			qtyLimit = maxStock;
		}

		// Example: qtyLimit 35 shows a dropdown up to 20 while 35 is passed as the limit. qtyLimit
		// 8 shows 8.
		Integer dropDownMax = qtyLimit;
		if (qtyLimit != null && qtyLimit > 20){
			dropDownMax = 20;
		}


        ShopQtyDialog.show(context, product.getQtyMin(shippingPickerPDP.shipToHome()), dropDownMax, noUpperLimit, product.getQtyStep(shippingPickerPDP.shipToHome()), product.getAddPredefinedPrecuts(), initialSelection,listener, qtyLimit);
	}

    /**
     * Same calculation as the product-page variant above, for the ShippingPicker type. The
     * 20-entry cap and the null handling are the same.
     */
    public static void initQuantityDropdown (final Context context, final Product product, final Integer initialSelection, final ShippingPicker shippingPickerPDP, final ShopQtyDialog.OnQtySelectedListener listener) {

        final Integer qtyMax = product.getQtyMax();
        Integer maxStock = shippingPickerPDP.shipToHome() ? product.getATS() : shippingPickerPDP.getLocationATS();

        boolean noUpperLimit = qtyMax == null;
        Integer qtyLimit = qtyMax;
        if (qtyMax == null || ( qtyMax != null && maxStock != null && qtyMax > maxStock)) {
            qtyLimit = maxStock;
        }

        Integer dropDownMax = qtyLimit;
        if (qtyLimit != null && qtyLimit > 20){
            dropDownMax = 20;
        }

        ShopQtyDialog.show(context, product.getQtyMin(shippingPickerPDP.shipToHome()), dropDownMax, noUpperLimit, product.getQtyStep(shippingPickerPDP.shipToHome()), product.getAddPredefinedPrecuts(), initialSelection,listener, qtyLimit);
    }

	/**
	 * Passes the precut options straight to ShopPreCutDialog.
	 */
	public static void initPreCutQuantityDropdown(final Context context, final String productTitle, final ArrayList<PreCutDetails> preCutDetails, final ShopPreCutDialog.OnPreCutSelectedListener listner) {
		ShopPreCutDialog.show(context, productTitle, preCutDetails, listner);
	}

	/**
	 * Add-to-bag wiring without an onFinish callback.
	 */
	public static void initAddToBagButton(final FancyButton buttonAddToMyBagFloating, final FancyButton buttonAddToMyBag, final Product product, final Integer quantity, final CheckBox checkBoxQty, final Runnable trackAddToBag) {
		initAddToBagButton(buttonAddToMyBagFloating, buttonAddToMyBag, product, quantity, checkBoxQty, trackAddToBag, null);
	}

	/**
	 * Wires the add-to-bag button. Both buttons are disabled and show spinners while the request
	 * runs. The quantity comes from initialQuantity, then from the checkbox text, then 0. When the
	 * feature flag is on and the quantity is above 1, fresh product details are fetched first so
	 * precut fields are current. Success shows a check, and 5 s after the call completes both
	 * buttons return to their plain, enabled state.
	 */
	public static void initAddToBagButton(final FancyButton buttonAddToMyBagFloating, final FancyButton buttonAddToMyBag, final Product productForBag, final Integer initialQuantity, final CheckBox checkBoxQty, final Runnable trackAddToBag, final Runnable onFinish) {

		buttonAddToMyBag.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The floating button is optional, so every step below checks it for null.
				setUpButton(buttonAddToMyBag, false, false, false);

               	if (buttonAddToMyBagFloating != null)
                  	setUpButton(buttonAddToMyBagFloating, false, false, false);

				if (trackAddToBag != null)
					trackAddToBag.run();

				buttonAddToMyBag.startSpinner();

				if (buttonAddToMyBagFloating != null)
					buttonAddToMyBagFloating.startSpinner();

				// "IS_NEW_ITEM_ADDED" is set as soon as the tap happens, before any request runs.
				PreferencesManager.getInstance().putBoolean("IS_NEW_ITEM_ADDED", true);

				// initialQuantity wins over the checkbox. With neither, the quantity stays 0 and
				// nothing is added.
				int quantity = 0;
				if (initialQuantity != null)
					quantity = initialQuantity;
				else if (checkBoxQty != null)
					quantity = Integer.valueOf(checkBoxQty.getText().toString());

				final Product product = productForBag;
				final int quant = quantity;

				// Only quantities above 1 trigger the refetch. A quantity of 1 goes straight to
				// the basket through the quant > 0 branch.
				if (PreferencesManager.getInstance().isConstructorIOFeatureEnable() && quant > 1) {
					// Refresh the precut details before adding to the basket
					Callback<Product> callback = new Callback<Product>() {
						// productForBag receives refreshed precut fields before it is added, so
						// the basket call sends the fetched values rather than the ones the screen
						// was built with.
						@Override
						public void onResponse(Call<Product> call, Response<Product> response) {

							// An unsuccessful or empty response adds nothing, and the buttons are
							// made usable again with their spinners stopped.
							if (response.isSuccessful() && response.body() != null) {
								// This local product shadows the outer one and is the fetched
								// copy. It is the one passed to analytics below.
								final Product product = response.body();


								// Precut articles are copied only when the eligibility flag came
								// back. Each article is copied only when non-null, so a missing
								// article keeps its previous value.
								if (product.getC_isCutDownEligible() != null) {
									productForBag.setC_isCutDownEligible(product.getC_isCutDownEligible());

									if (product.getC_twoYdPrecutArticle() != null) {
										productForBag.setC_twoYdPrecutArticle(product.getC_twoYdPrecutArticle());
									}

									if (product.getC_threeYdPrecutArticle() != null) {
										productForBag.setC_threeYdPrecutArticle(product.getC_threeYdPrecutArticle());
									}

									if (product.getC_fourYdPrecutArticle() != null) {
										productForBag.setC_fourYdPrecutArticle(product.getC_fourYdPrecutArticle());
									}
								}

								// onCallComplete stops the spinners and, 5 s later, resets the
								// main button's icon and inversion and re-enables both buttons.
								// onSuccess marks them added. onFailure re-enables them at once.
								OCAPIManager.getInstance().addItemToBasket(productForBag, quant, null, new OCAPIManager.OnBasketResponse() {
									public void onCallComplete() {
										buttonAddToMyBag.stopSpinner();

										if (buttonAddToMyBagFloating != null)
											buttonAddToMyBagFloating.stopSpinner();

										// The 5000 ms delay keeps the added check visible for 5 s
										// before the button returns to normal.
										new Handler().postDelayed(new Runnable() {
											public void run() {
												buttonAddToMyBag.setIcon(null);
												buttonAddToMyBag.hideIcon();
												buttonAddToMyBag.setInverted(false);
												setUpButton(buttonAddToMyBag, true, true, true);

												if (buttonAddToMyBagFloating != null)
													setUpButton(buttonAddToMyBagFloating, true, true, true);
											}
										}, 5000);
									}

									// On success both buttons are inverted, the main one also gets
									// the check icon, and the add is tracked.
									public void onSuccess(Basket basket) {
										buttonAddToMyBag.setInverted(true);
										buttonAddToMyBag.setIcon(R.drawable.check_gray);


										AnalyticsManager.getInstance().trackAddToCart(product);

										if (buttonAddToMyBagFloating != null)
											buttonAddToMyBagFloating.setInverted(true);

										if (onFinish != null)
											onFinish.run();
									}

									// On failure the buttons are re-enabled right away, without
									// waiting for the delayed reset.
									public void onFailure(String error) {
										setUpButton(buttonAddToMyBag, true, true, true);

										if (buttonAddToMyBagFloating != null)
											setUpButton(buttonAddToMyBagFloating, true, true, true);

										if (onFinish != null)
											onFinish.run();

										Timber.w(error);
									}
								});

								// This analytics event is sent right after the request is made,
								// before its outcome is known.
								AnalyticsManager.getInstance().trackCommerceAddToBag(product, quant);
							}
							else {
								// A failed or empty product response adds nothing and runs the
								// same release steps as a network failure.
								release();
							}
						}

						@Override
						public void onFailure(Call<Product> call, Throwable t) {
							// A network failure releases the buttons and logs the throwable.
							release();

							Timber.w(t);
						}

						/** Stops the spinners, makes the buttons usable again and runs onFinish. */
						private void release() {
							buttonAddToMyBag.stopSpinner();
							setUpButton(buttonAddToMyBag, true, true, true);

							if (buttonAddToMyBagFloating != null) {
								buttonAddToMyBagFloating.stopSpinner();
								setUpButton(buttonAddToMyBagFloating, true, true, true);
							}

							if (onFinish != null)
								onFinish.run();
						}
					};

					// The refetch uses the product id, and the add happens inside its callback.
					OCAPIManager.getInstance().getProductDetails(productForBag.getId(), callback);
				}
                  else if (quant > 0) {
                      // Direct path for any positive quantity when the refetch is not used. The
                      // callbacks behave like the refetch path, and onFinish is also run from
                      // onCallComplete.
                      OCAPIManager.getInstance().addItemToBasket(product, quantity, null, new OCAPIManager.OnBasketResponse() {
                          public void onCallComplete() {
                              buttonAddToMyBag.stopSpinner();

                              if (buttonAddToMyBagFloating != null)
                                  buttonAddToMyBagFloating.stopSpinner();

                              // Same 5 s delayed reset of both buttons as in the refetch path.
                              new Handler().postDelayed(new Runnable() {
                                  public void run() {
                                      buttonAddToMyBag.setIcon(null);
                                      buttonAddToMyBag.hideIcon();
                                      buttonAddToMyBag.setInverted(false);
                                      setUpButton(buttonAddToMyBag, true, true,  true);

                                      if (buttonAddToMyBagFloating != null)
                                          setUpButton(buttonAddToMyBagFloating, true, true, true);
                                  }
                              }, 5000);

                              if (onFinish != null)
                                  onFinish.run();
                          }

                          // Marks both buttons added and tracks the product.
                          public void onSuccess(Basket basket) {
                              buttonAddToMyBag.setInverted(true);
                              buttonAddToMyBag.setIcon(R.drawable.check_gray);

                              AnalyticsManager.getInstance().trackAddToCart(product);

                              if (buttonAddToMyBagFloating != null)
                                  buttonAddToMyBagFloating.setInverted(true);

                              if (onFinish != null)
                                  onFinish.run();
                          }

                          // Re-enables both buttons at once and logs the error.
                          public void onFailure(String error) {
                              setUpButton(buttonAddToMyBag, true, true, true);

                              if (buttonAddToMyBagFloating != null)
                                  setUpButton(buttonAddToMyBagFloating, true, true, true);

                              if (onFinish != null)
                                  onFinish.run();

                              Timber.w(error);
                          }
                      });

                      // Also tracked as soon as the request is sent, using the outer quantity.
                      AnalyticsManager.getInstance().trackCommerceAddToBag(product, quantity);
                  }
                  else {
                      // A quantity of 0 adds nothing, and both buttons are made enabled, focusable
                      // and clickable again.
                      setUpButton(buttonAddToMyBag, true, true, true);

                      if (buttonAddToMyBagFloating != null)
                          setUpButton(buttonAddToMyBagFloating, true, true, true);
                  }
			}
		});
	}

	/**
	 * Sets the enabled, focusable and clickable flags in one call. Add-to-bag passes false for all
	 * three while busy and true for all three to restore the button.
	 */
	public static void setUpButton(FancyButton button, boolean isEnabled, boolean isFocused, boolean isClicked)
	{
		button.setEnabled(isEnabled);
		button.setFocusable(isFocused);
       	button.setClickable(isClicked);
	}

	/**
	 * Card that links to loyalty program management. context must be a MainActivity because of the
	 * cast.
	 */
	public static View getManageRewardsCouponView(final Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupons_loyalty_programs_more, parent, false);

		Button couponApplyButton = view.findViewById(R.id.couponApplyButton);

		// The menu is opened first through handleLink, and the loyalty programs fragment is then
		// pushed on top of it.
		couponApplyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MainActivity)context).handleLink("menu");

				LoyaltyProgramsFragment loyaltyProgramsFragment = new LoyaltyProgramsFragment();
				NavigationManager.getInstance().add(loyaltyProgramsFragment);
			}
		});

		return view;
	}
	
	/**
	 * Single filter label row that shows value as given.
	 */
	public static View getCouponFilterValueView(String value, Activity activity, Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_coupons_filter_value, parent, false);
		
		TextView filterString = (TextView)view.findViewById(R.id.filterString);
		filterString.setText(value);
		
		return view;
	}

	/**
	 * Renders the notification badge as a Drawable, or returns null when the feature is off. The
	 * bell and the dot switch to variants that contrast with the toolbar's bag color. The dot
	 * shows only for a count above 0.
	 */
	public static Drawable getNotificationIcon(Activity activity, int badgeNumeric, Boolean isIgniteOn) {
		// Inflated with a null root, so the layout's root params are not applied. The view is then
		// measured and rendered by hand below.
		View view = LayoutInflater.from(activity).inflate(R.layout.badge_notifications, null);
		ImageView imageViewCircle = (ImageView) view.findViewById(R.id.imageViewCircle);
		ImageView imageViewBadge = (ImageView) view.findViewById(R.id.imageViewBadge);

		// When the feature is off, no bitmap is built and callers receive null, not an empty
		// drawable.
		if (!isIgniteOn) {
			imageViewCircle.setVisibility(View.GONE);
			imageViewBadge.setVisibility(View.GONE);
			return null;
		}

		// The dark-colored variants are used when the toolbar's bag color is primaryDark, and the
		// white and black variants are used for any other color.
		if (ToolBar.getInstance().getBagColor() == R.color.primaryDark) {
			imageViewBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_notifications));
			imageViewCircle.setImageDrawable(activity.getResources().getDrawable(R.drawable.badge_circle));
		} else {
			imageViewBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_notifications_white));
			imageViewCircle.setImageDrawable(activity.getResources().getDrawable(R.drawable.badge_circle_black));
		}

		// Zero or a negative count hides the dot, so only positive counts show it.
		if (badgeNumeric > 0) {
			imageViewCircle.setVisibility(View.VISIBLE);
		} else {
			imageViewCircle.setVisibility(View.GONE);
		}

		// The view is never attached, so it is measured with no limits and laid out at its natural
		// size before drawing. A view that was not laid out would have no size to draw.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		// High quality is requested for the drawing cache, and the cache is copied before being
		// disabled, because disabling releases it.
		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		// The returned bitmap is a copy, which survives the drawing cache being disabled on the
		// next line.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return new BitmapDrawable(activity.getResources(), bitmap);
	}

	/**
	 * Renders a view supplied by the caller, after writing commentCount into its textViewBadge,
	 * using the same measure, layout and copy steps as the other badges.
	 */
	public static Drawable getCommentIcon(Activity activity, View view, int commentCount) {
		TextView textViewBadge = (TextView) view.findViewById(R.id.textViewBadge);
		textViewBadge.setText(String.valueOf(commentCount));

		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return new BitmapDrawable(activity.getResources(), bitmap);
	}

	/**
	 * Renders the bag icon with its item count. The count is shown even when it is 0. The bag
	 * image and the text color swap on the toolbar's bag color, like the notification badge.
	 */
	public static Drawable getBagIcon(Activity activity, int qtyInBasket) {
		View view = LayoutInflater.from(activity).inflate(R.layout.badge_bag, null);
		TextView textViewBadge = (TextView) view.findViewById(R.id.textViewBadge);
		ImageView imageViewBadge = (ImageView) view.findViewById(R.id.imageViewBadge);

		// A primaryDark toolbar gets a dark bag with white text, and any other color gets a white
		// bag with dark text.
		if (ToolBar.getInstance().getBagColor() == R.color.primaryDark) {
			imageViewBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.shopping_bag_empty));
			textViewBadge.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			imageViewBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.shopping_bag_empty_white));
			textViewBadge.setTextColor(activity.getResources().getColor(R.color.primaryDark));
		}

		// The count is written as its decimal string, so 12 shows "12" with no cap.
		textViewBadge.setText(String.valueOf(qtyInBasket));
		textViewBadge.setVisibility(View.VISIBLE);

		view.setLayoutParams(new LayoutParams(0, 0));

		// Measured with no limits, so the view takes its natural size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return new BitmapDrawable(activity.getResources(), bitmap);
	}

	/**
	 * Renders the numeric circle to a bitmap. getCircleIconView has already measured and laid it
	 * out.
	 */
	public static Drawable getCircleIcon(Activity activity, int badgeNumeric) {
		View view = getCircleIconView(activity, badgeNumeric);

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return new BitmapDrawable(activity.getResources(), bitmap);
	}

	/**
	 * Black circle variant. The image is swapped after getCircleIconView laid out the view and the
	 * view is not measured again, so the bitmap keeps the size measured with the default image.
	 */
	public static Drawable getCircleIconBlack(Activity activity, int badgeNumeric) {
		View view = getCircleIconView(activity, badgeNumeric);

		// The swap happens before the drawing cache is built, so the captured bitmap shows the
		// black circle.
		ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
		imageViewIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.notification_circle_black));

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return new BitmapDrawable(activity.getResources(), bitmap);
	}

	/**
	 * Inflates the circle layout, writes the number and measures and lays it out at natural size,
	 * so callers can render it right away.
	 */
	public static View getCircleIconView(Activity activity, int badgeNumeric) {
		View view = LayoutInflater.from(activity).inflate(R.layout.circle_notification, null);
		TextView textViewNumeric  = (TextView) view.findViewById(R.id.textViewNumeric);
		textViewNumeric.setText(String.valueOf(badgeNumeric));

		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		return view;
	}

	/**
	 * Card whose button opens the discount calculator, marked as not opened from the menu, and
	 * logs the tap.
	 */
	public static View showDiscountCalculatorView(Activity activity, ViewGroup parent) {

		View view = LayoutInflater.from(activity).inflate(R.layout.item_discount_calc, parent, false);
		LinearLayout calculateButton = (LinearLayout) view.findViewById(R.id.lin_btn_calculate);
		calculateButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DiscountCalculatorFragment disc = new DiscountCalculatorFragment();
				disc.setFromMenu(false);
				NavigationManager.getInstance().slideUp(disc);
				AnalyticsManager.getInstance().logEvent("discount_calculate_pressed_FromCoupons", "Coupons", "Button Click", "Discount Calculator");

			}
		});
		return view;
	}

	/**
	 * Rewards card with the user's reward barcode. showRedeemLink shows a redeem link that opens
	 * rewards. Otherwise the card shows the signed-in user's first name. The reward id must be
	 * non-null, because isEmpty is called on it inside the layout listener.
	 */
	public static View getSmilesCouponView(Activity activity, boolean showRedeemLink, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_smiles_coupon, parent, false);

		TextView textViewName = (TextView) view.findViewById(R.id.textViewName);

		// The redeem link and the first name are alternatives: with the link shown, the name keeps
		// its layout text.
		if (showRedeemLink) {
			TextView textViewRedeem = (TextView) view.findViewById(R.id.textViewRedeem);
			ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
			arrow.setVisibility(View.VISIBLE);
			textViewRedeem.setVisibility(View.VISIBLE);
			textViewRedeem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SmilesFragment smilesFragment = new SmilesFragment();
					NavigationManager.getInstance().slideUp(smilesFragment);
				}
			});
		} else {
			// With no signed-in user, the name view keeps whatever text the layout defines.
			User user = AccountManager.getInstance().getApiUser();
			if (user != null) {
				textViewName.setText(user.getFirstName());
			}
		}

		final TextView textViewNoBarcode = (TextView) view.findViewById(R.id.textViewNoBarcode);
		final TextView textViewDetails = (TextView) view.findViewById(R.id.textViewDetails);
		final TextView textViewBarcode = (TextView) view.findViewById(R.id.textViewBarcode);
		// The reward id is both the printed number and the barcode content.
		final String barcode = SmilesManager.getInstance().getUserRewardId();
		textViewBarcode.setText(barcode);

		final ImageView imageViewBarcode = (ImageView) view.findViewById(R.id.imageViewBarcode);

		// The barcode is drawn once the image has a width. Its height is 17.5% of that width, so
		// 320 px wide gives 56 px high.
		imageViewBarcode.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final int width = Math.round(imageViewBarcode.getWidth());
				final int height = Math.round(width * 0.175f);
				BarcodeFormat format = BarcodeFormat.CODE_128;

				try {
					// With no reward id, the barcode, details and number are hidden. The
					// placeholder text grows to the barcode height plus the two text heights so
					// the card keeps its size.
					if (!barcode.isEmpty()) {
						Bitmap bitmap = ViewFactory.encodeAsBitmap(barcode, format, width, height);

						imageViewBarcode.setImageBitmap(bitmap);

						imageViewBarcode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						int detailsHeight = textViewDetails.getHeight();
						int barcodeTextHeight = textViewBarcode.getHeight();

						textViewDetails.setVisibility(View.GONE);
						textViewBarcode.setVisibility(View.GONE);
						imageViewBarcode.setVisibility(View.GONE);

						textViewNoBarcode.setHeight(height + detailsHeight + barcodeTextHeight);
						textViewNoBarcode.setVisibility(View.VISIBLE);

						imageViewBarcode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				} catch (WriterException e) {
					Timber.e(e);
				}
			}
		});

		return view;
	}

	/**
	 * Builds the current-mission card. A null mission shows only the empty message. Otherwise the
	 * card shows the completion or headline copy, the end date and days left, a details link or
	 * the inline details, one row per objective, and a Begin button for a mission that has neither
	 * started nor been completed.
	 */
	public static View getSmilesMissionView(Activity activity, final SmilesMission mission, boolean showDetails) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_smiles_mission, null, false);

		// The custom empty text is used only when the user has no reward id. Otherwise the
		// layout's own empty text stays.
		if (mission == null) {
			TextView textViewMissionEmpty = (TextView) view.findViewById(R.id.textViewMissionEmpty);

			String id = SmilesManager.getInstance().getUserRewardId();

			// The reward id must be non-null, because isEmpty is called on it.
			if (id.isEmpty()) {
				textViewMissionEmpty.setText("No Missions currently available. Check back in a few days!");
			}

			textViewMissionEmpty.setVisibility(View.VISIBLE);

			return view;
		}

		TextView textViewCurrentMission = (TextView) view.findViewById(R.id.textViewCurrentMission);
		TextView textViewMissionTitle = (TextView) view.findViewById(R.id.textViewMissionTitle);
		LinearLayout linearLayoutComplete = (LinearLayout) view.findViewById(R.id.linearLayoutComplete);
		TextView textViewCompleteBody = (TextView) view.findViewById(R.id.textViewCompleteBody);
		final LinearLayout linearLayoutObjectives = (LinearLayout) view.findViewById(R.id.linearLayoutObjectives);
		final LinearLayout linearLayoutInfo = (LinearLayout) view.findViewById(R.id.linearLayoutInfo);
		TextView textViewMissionEnds = (TextView) view.findViewById(R.id.textViewMissionEnds);
		TextView textViewDaysLeft = (TextView) view.findViewById(R.id.textViewDaysLeft);
		TextView textViewDetailLink = (TextView) view.findViewById(R.id.textViewDetailLink);
		TextView textViewDetails = (TextView)  view.findViewById(R.id.textViewDetails);
		FancyButton buttonBegin = (FancyButton) view.findViewById(R.id.buttonBegin);

		// The "current mission" label is always shown. For a fully complete mission it reads
		// "Mission Complete", and the completion copy replaces the headline.
		textViewCurrentMission.setVisibility(View.VISIBLE);
		if (mission.isFullyComplete()) {
			textViewCurrentMission.setText("Mission Complete");
			linearLayoutComplete.setVisibility(View.VISIBLE);

			textViewCompleteBody.setText(mission.getDashboardCopyMissionComplete());
			textViewCompleteBody.setVisibility(View.VISIBLE);
		} else {
			textViewMissionTitle.setVisibility(View.VISIBLE);
			textViewMissionTitle.setText(mission.getDashboardCopyHeadline());
		}

		// The end date is formatted with the pattern "MM/dd/yy", and days left is written as a
		// plain number.
		textViewMissionEnds.setText(mission.getEndDate("MM/dd/yy"));
		textViewDaysLeft.setText(String.valueOf(mission.getDaysUntilExpiration()));

		// Without showDetails, an underlined link opens the mission details screen. With it, the
		// link and its divider are hidden and the details text shows inline.
		if (!showDetails) {
			textViewDetailLink.setVisibility(View.VISIBLE);
			view.findViewById(R.id.lastDivider).setVisibility(View.VISIBLE);
			textViewDetailLink.setPaintFlags(textViewDetailLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			textViewDetailLink.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SmilesMissionDetailsFragment mF = new SmilesMissionDetailsFragment();
					mF.setMission(mission);
					NavigationManager.getInstance().slideUp(mF);
				}
			});
		} else {
			textViewDetailLink.setVisibility(View.GONE);
			view.findViewById(R.id.lastDivider).setVisibility(View.GONE);

			view.findViewById(R.id.linearLayoutDetail).setVisibility(View.VISIBLE);
			textViewDetails.setText(mission.getDetails());
		}

		// count is captured as a final local because the Begin listener below also uses it.
		final List<SmilesObjective> objectives = mission.getObjectives();
		final int count = objectives.size();

		for (int i = 0; i < count; i++) {
			SmilesObjective objective = objectives.get(i);
			View objectiveView = geSmilesObjectiveView(activity, objective, mission.getCoupons(), mission);
			linearLayoutObjectives.addView(objectiveView);
		}

		// A mission that has not started and is not complete keeps its info and objectives hidden
		// until Begin is tapped. Any other mission shows them at once.
		if (!mission.hasStarted() && !mission.isComplete()) {
			buttonBegin.setVisibility(View.VISIBLE);
			buttonBegin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// start is called before the layout changes, then the button hides. The
					// objectives appear only when there is at least one.
					mission.start();
					buttonBegin.setVisibility(View.GONE);
					linearLayoutInfo.setVisibility(View.VISIBLE);
					if (count > 0) {
						linearLayoutObjectives.setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			linearLayoutInfo.setVisibility(View.VISIBLE);
			if (count > 0) {
				linearLayoutObjectives.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

	/**
	 * Builds one objective row in code. A read-only checkbox shows the objective copy and whether
	 * it is complete, and a background reflects the same state. An objective with a link also gets
	 * a button: either the quick-pick coupon picker or an external "Take Me There" link.
	 */
	public static View geSmilesObjectiveView (final Context context, SmilesObjective objective, final List<SmilesReward> coupons, final SmilesMission mission) {
		// The same params object is given to both topLayout and checkBox.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout topLayout = new LinearLayout(context);
		// The checked or unchecked background follows the objective's completion.
		topLayout.setBackgroundResource(objective.isCompleted() ? R.drawable.smiles_objective_background_checked : R.drawable.smiles_objective_background_unchecked);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setLayoutParams(params);

		// The checkbox draws its state from a compound drawable on the left, because its normal
		// button drawable is removed below.
		CheckBox checkBox = new CheckBox(context);
		checkBox.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
		checkBox.setText(objective.getCopy());
		checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.smiles_checkbox_selector, 0, 0, 0);
		checkBox.setCompoundDrawablePadding(dpToPx(16));
		checkBox.setButtonDrawable(null);
		checkBox.setChecked(objective.isCompleted());
		// Not clickable, so the row only displays completion and a tap cannot change it.
		checkBox.setClickable(false);
		// Because params is shared, these 4 dp top and bottom margins also apply to topLayout.
		params.setMargins(0, dpToPx(4), 0, dpToPx(4));
		checkBox.setLayoutParams(params);

		topLayout.addView(checkBox);

		// A null link means the row has no action button.
		final String link = objective.getLink();

		if (link != null) {
			// The button is 30 dp high with margins of 40 dp left, 16 dp right and 16 dp bottom,
			// which places it under the checkbox text.
			LinearLayout.LayoutParams takeMeThereParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(30));
			takeMeThereParams.setMargins(dpToPx(40), 0, dpToPx(16), dpToPx(16));

			LinearLayout takeMeThereLayout = new LinearLayout(context);
			takeMeThereLayout.setBackgroundResource(R.drawable.button_primary_selector);
			takeMeThereLayout.setOrientation(LinearLayout.HORIZONTAL);
			takeMeThereLayout.setLayoutParams(takeMeThereParams);
			takeMeThereLayout.setGravity(Gravity.CENTER);

			TextView linkTextView = new TextView(context);
			linkTextView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
			linkTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
			linkTextView.setPadding(0, 0, dpToPx(8), 0);

			takeMeThereLayout.addView(linkTextView);

			// "pickCoupon" is a reserved link value that means the coupon picker rather than a
			// URL.
			if (link.equals("pickCoupon")) {
				// A completed pick shows the picked coupon's headline and a disabled "Picked!"
				// button. getPickedCoupon must return non-null for a completed objective.
				if (objective.isCompleted()) {
					checkBox.setText("Picked " + SmilesManager.getInstance().getPickedCoupon(mission).getHeadline());

					linkTextView.setText("Picked!");
					linkTextView.setTextColor(ContextCompat.getColor(context, R.color.primary));
					takeMeThereLayout.setBackgroundResource(R.drawable.button_secondary_selector);

					takeMeThereLayout.setOnClickListener(null);
				} else {
					linkTextView.setText("See Quick Pick Coupons");
					// The picker popup gets the mission's coupons, the mission and this objective.
					takeMeThereLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogManager.getInstance().showPickYourCouponPopup(coupons, mission, objective);
						}
					});
				}
			} else {
				// Any other link value is treated as a URI and opened outside the app.
				linkTextView.setText("Take Me There");

				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.link_out_white);
				takeMeThereLayout.addView(imageView);

				takeMeThereLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// resolveActivity is checked first, so a URI that no installed app can
						// handle shows an error instead of throwing.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(link));

						if (intent.resolveActivity(context.getPackageManager()) != null) {
							context.startActivity(intent);
						} else {
							DialogManager.getInstance().showErrorMessage("No browser found");
						}
					}
				});
			}

			topLayout.addView(takeMeThereLayout);
		}

		return topLayout;
	}

	/**
	 * Builds one rewards card. The lower part follows the reward's state: an upcoming reward shows
	 * "coming soon" with its start date, a redeemed one shows its redemption date, and an active
	 * one shows an in-store barcode and an online promo code with an apply button where available.
	 * isDetails swaps the full-details button for inline exclusions.
	 */
	public static View getSmilesRewardView(Activity activity, final SmilesReward reward, boolean isNewReward, boolean isDetails, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_smiles_reward, parent, false);

		if (isNewReward) {
			view.findViewById(R.id.textViewNew).setVisibility(View.VISIBLE);
		}

		LinearLayout linearLayoutDollarReward = (LinearLayout) view.findViewById(R.id.linearLayoutDollarReward);
		LinearLayout linearLayoutOffer = (LinearLayout) view.findViewById(R.id.linearLayoutOffer);
		TextView textViewAvailability = (TextView) view.findViewById(R.id.textViewAvailability);
		textViewAvailability.setText(reward.getInstoreOnlineString());

		TextView textViewNameValidTime = (TextView) view.findViewById(R.id.textViewNameValidTime);
		// The whole "Valid Thru" line is uppercased after formatting, including the day and month
		// names.
		textViewNameValidTime.setText(("Valid Thru " + reward.getEndDate("EEE, MMM d yyyy")).toUpperCase());

		// Rewards that are not coupons show the dollar-reward section on a white offer background.
		if (!reward.isCoupon()) {
			linearLayoutDollarReward.setVisibility(View.VISIBLE);
			linearLayoutOffer.setBackgroundResource(R.color.white);
		}

		String headline = reward.getHeadline();
		if (headline != null) {
			TextView textView = (TextView) view.findViewById(R.id.textViewBig);
			textView.setText(headline);
			textView.setVisibility(View.VISIBLE);
		}

		String description  = reward.getDescription();
		if (description != null) {
			TextView textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
			textViewDescription.setText(description);
			textViewDescription.setVisibility(View.VISIBLE);
		}

		// A start date is formatted as "Available on" with the "MMM d, yyyy" pattern. A null start
		// date shows "Available soon".
		if (reward.isUpcoming()) {
			LinearLayout linearLayoutRedeemed = (LinearLayout) view.findViewById(R.id.linearLayoutRedeemed);
			linearLayoutRedeemed.setVisibility(View.VISIBLE);

			TextView textViewRedeemedTitle = (TextView) view.findViewById(R.id.textViewRedeemedTitle);
			TextView textViewRedeemedDetails = (TextView) view.findViewById(R.id.textViewRedeemedDetails);

			Date date = reward.getStartDate();

			String string = date != null ?
					"Available on " + new SimpleDateFormat("MMM d, yyyy").format(date)
					: "Available soon";

			textViewRedeemedTitle.setText("COMING SOON!");
			textViewRedeemedDetails.setText(string);
		}
		else if (reward.isRedeemed()) {
			// The redeemed date string is parsed with the pattern "yyyy-MM-dd'T'HH:mm:ss" and
			// shown as "MMM d, yyyy". A parse failure or a null date falls back to "Reward
			// redeemed".
			LinearLayout linearLayoutRedeemed = (LinearLayout) view.findViewById(R.id.linearLayoutRedeemed);
			TextView textViewRedeemedDetails = (TextView) view.findViewById(R.id.textViewRedeemedDetails);

			linearLayoutRedeemed.setVisibility(View.VISIBLE);

			String string;
			String date = reward.getRedeemedDate();
			if (date != null) {
				// The pattern has no zone designator, so the string is read in the device's
				// default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				try {
					string = "Reward redeemed on " + new SimpleDateFormat("MMM d, yyyy").format(sdf.parse(date));
				} catch (ParseException e) {
					Timber.e(e);
					string = "Reward redeemed";
				}
			}
			else
				string = "Reward redeemed";

			textViewRedeemedDetails.setText(string);
		}
		else {
			// The barcode section shows only for in-store rewards that have a code.
			if (reward.isInStore() && reward.getOrceCode() != null) {
				LinearLayout linearLayoutBarcode = (LinearLayout) view.findViewById(R.id.linearLayoutBarcode);
				final ImageView imageViewBarcode = (ImageView) view.findViewById(R.id.imageViewBarcode);
				TextView textViewBarcode = (TextView) view.findViewById(R.id.textViewBarcode);

				if (reward.getOrceCode() != null)
					textViewBarcode.setText(reward.getOrceCode());

				// The barcode is drawn once the image has a width, 17.5% as high as it is wide. A
				// null code sets a null bitmap, which clears the image.
				imageViewBarcode.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						final int width = Math.round(imageViewBarcode.getWidth());  // width is already in pixels, we just need to round it
						final int height = Math.round(width * 0.175f);

						BarcodeFormat format = BarcodeFormat.CODE_128;

						try {
							Bitmap bitmap = null;

							if (reward.getOrceCode() != null) {
								bitmap = ViewFactory.encodeAsBitmap(reward.getOrceCode(), format, width, height);
							}

							imageViewBarcode.setImageBitmap(bitmap);

							imageViewBarcode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} catch (WriterException e) {
							Timber.e(e);
						}
					}
				});

				linearLayoutBarcode.setVisibility(View.VISIBLE);
			}

			// Online rewards with a promo code show the code and an apply button. Its tracking
			// runnable is empty, and no onApply callback is passed.
			if (reward.isOnline() && reward.getPromoCode() != null) {
				TextView textViewOnline = (TextView) view.findViewById(R.id.textViewPromo);
				textViewOnline.setText("Promo Code:\n" + reward.getPromoCode());
				textViewOnline.setVisibility(View.VISIBLE);

				FancyButton fancyButtonApplyBag = (FancyButton) view.findViewById(R.id.fancyButtonApplyBag);
				fancyButtonApplyBag.setVisibility(View.VISIBLE);
				initApplyCouponButton(fancyButtonApplyBag, reward.getPromoCode(), new Runnable() {
					@Override
					public void run() {

					}
				});
			}
		}

		// In details mode the full-details button is hidden and the exclusions text is shown.
		// Otherwise the button opens the reward detail pager.
		FancyButton fancyButtonFullDetails = (FancyButton) view.findViewById(R.id.fancyButtonFullDetails);
		if (isDetails) {
			LinearLayout linearLayoutCompact = (LinearLayout) view.findViewById(R.id.linearLayoutCompact);
			TextView textViewDetails = (TextView) view.findViewById(R.id.textViewDetails);

			fancyButtonFullDetails.setVisibility(View.GONE);
			linearLayoutCompact.setBackgroundResource(R.color.white);

			view.findViewById(R.id.linearLayoutDetails).setVisibility(View.VISIBLE);
			textViewDetails.setText(reward.getExclusions());
			textViewDetails.setVisibility(View.VISIBLE);
		}
		else {
			fancyButtonFullDetails.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SmilesRewardDetailsPagerFragment srdpF = new SmilesRewardDetailsPagerFragment(reward);
					NavigationManager.getInstance().slideUp(srdpF);
				}
			});
		}

		return view;
	}

	/**
	 * A one-pixel-density-line divider: an empty TextView whose background is the divider drawable
	 * and whose height is 1 dp converted to pixels.
	 */
	public static View getDivider(Context context) {
		TextView header = new TextView(context);
		header.setText("");
		header.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_divider));
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));
		return header;
	}

	/**
	 * Formats a millisecond duration as minutes and seconds. UTC keeps the device's time zone
	 * offset out of the result. Hours are dropped: 125,000 ms gives "02:05", and so does 3,725,000
	 * ms.
	 */
	public static String getFormattedTime(long time) {
		DateFormat dateFormat = new SimpleDateFormat("mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(new Date(time));
	}

	/**
	 * Uses the system display density, not the app's resources, and truncates. For example, 100 px
	 * at density 2.625 gives 38 dp.
	 */
	public static int pxToDp(int px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Truncates toward zero. For example, 10 dp at density 2.625 is 26.25 px and becomes 26.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * scaledDensity includes the user's font scale, so the same sp value grows with larger system
	 * text.
	 */
	public static int spToPx(int sp) {
		return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Theme thumbnail row. The source bitmap passes through ThemeFactory with this theme, and the
	 * result is shown in the square image.
	 */
	public static View getThemeView (GLTheme theme, Bitmap bitmap, Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_theme, parent, false);

		TextView textViewThemeName = (TextView) view.findViewById(R.id.textViewThemeName);
		textViewThemeName.setText(theme.name);

		SquareImageView squareImageView = (SquareImageView) view.findViewById(R.id.thumb);
		squareImageView.setImageBitmap(ThemeFactory.getInstance().applyTheme(bitmap, theme));

		return view;
	}

	/**
	 * A song row of the music picker; its volume bar stays hidden until the song is played.
	 */
	public static View getSongView(ProjectSong song, Activity activity, Context context, ViewGroup parent) {
		// Inflated with attachToRoot false. The details line and the volume bar are hidden when
		// the row is built.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_songs, parent, false);

		TextView textViewSongName = (TextView) view.findViewById(R.id.textViewSongName);
		textViewSongName.setText(song.getName());
		// The details line is always hidden here. Only the song name is filled.
		view.findViewById(R.id.textViewSongDetails).setVisibility(View.GONE);
		view.findViewById(R.id.linearLayoutSongVolume).setVisibility(View.GONE);

		return view;
	}

	/**
	 * A published project's tile; tapping it opens the project. The listener hears of changes
	 * made on the project screen.
	 */
	public static View getProjectView(Project project, Activity activity, Context context, ViewGroup parent, ProjectsDetailFragment.Listener listener) {
		// Binding is delegated to ViewHolderProject, which receives the parent's measured width.
		// The parent must already be measured, otherwise the width passed is 0.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_projects, parent, false);

		// The featured label is set after binding, so it overrides whatever the holder does with
		// that view.
		new ViewHolderProject(view).bindData(context, project, listener, parent.getMeasuredWidth());
		TextView textViewFeaturedProject = (TextView) view.findViewById(R.id.textViewFeaturedProject);
		textViewFeaturedProject.setVisibility(project.isFeatured() ? View.VISIBLE : View.GONE);

		return view;
	}

	/**
	 * A draft project's tile, with its cover photo; tapping it, or its edit button, reopens the
	 * draft in the project editor.
	 */
	public static View getLocalProjectView(final LocalProject localProject, Activity activity, Context context, ViewGroup parent, boolean isFeatured) {
		// Shares the published project layout, so the same view ids are filled from the draft's
		// own fields.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_projects, parent, false);

		SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
		// A local cover photo is preferred over the published cover URL. With neither, the image
		// keeps its layout default.
		if (localProject.getCoverPhoto() != null) {
			imageView.setImageURI(localProject.getCoverPhoto().getUri());
		} else if (localProject.getPublishedCoverPhotoUrl() != null) {
			imageView.setImageURI(Uri.parse(localProject.getPublishedCoverPhotoUrl()));
		}

		((TextView) view.findViewById(R.id.textViewProjectName)).setText(localProject.getName());

		TextView textViewSkillLevel = (TextView) view.findViewById(R.id.textViewProjectSkillLevel);
		// The skill-level and crafting-time icons come from ContentMapper, looked up by id, and
		// sit at the start side of their text.
		textViewSkillLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(ContentMapper.getSmallIconForSkillLevel(localProject.getSkillLevelId()), 0, 0, 0);
		textViewSkillLevel.setText(localProject.getSkillLevelName());

		TextView textViewCraftingTime = (TextView) view.findViewById(R.id.textViewCraftingTime);
		textViewCraftingTime.setCompoundDrawablesRelativeWithIntrinsicBounds(ContentMapper.getSmallIconForCraftingTime(localProject.getCraftingTimeId()), 0, 0, 0);
		textViewCraftingTime.setText(localProject.getCraftingTimeName());

		view.findViewById(R.id.textViewFeaturedProject).setVisibility(isFeatured ? View.VISIBLE : View.GONE);

		// The whole image and the edit button share one listener, so both reopen the draft.
		OnClickListener openDraft = new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProjectCreateProjectFragment fragment = new ProjectCreateProjectFragment();
				// The draft and its type are handed over through static fields of the fragment
				// class, so they are shared state that must be set before the fragment reads them.
				ProjectCreateProjectFragment.localProject = localProject;
				// The type is "video" when either a local or a published video exists, and "photo"
				// otherwise.
				ProjectCreateProjectFragment.projectType = localProject.getVideo() != null || localProject.getPublishedVideoUrl() != null ? "video" : "photo";
				NavigationManager.getInstance().add(fragment);
			}
		};
		// The edit button gets the white edit icon before its listener is set.
		ImageButton imageButtonProject = (ImageButton) view.findViewById(R.id.imageButtonProject);
		imageButtonProject.setImageResource(R.drawable.btn_edit_white);
		imageButtonProject.setOnClickListener(openDraft);
		imageView.setOnClickListener(openDraft);

		return view;
	}

	/**
	 * A user row with photo, name and bio; tapping it opens the user's profile.
	 */
	public static View getUserView(final User user, Activity activity, Context context, ViewGroup parent) {
		// Inflated with attachToRoot false, so the caller adds the row.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_user, parent, false);

		ImageView imageViewProfile = (ImageView) view.findViewById(R.id.imageViewProfile);
		// Only the first photo is used, cropped to a circle with no fade-in.
		if (user.getUserPhoto() != null && user.getUserPhoto().size() > 0) {
			Picasso.get().load(user.getUserPhoto().get(0).getLink()).transform(new CropCircleTransformation()).noFade().into(imageViewProfile);
		}
		((TextView) view.findViewById(R.id.textViewProfile)).setText(String.format("%s %s", user.getFirstName(), user.getLastName()));

		TextView textViewBio = (TextView) view.findViewById(R.id.textViewBio);
		textViewBio.setText(user.getBio());
		// The bio is hidden when it is null or empty. setText still runs first with that value.
		textViewBio.setVisibility(user.getBio() == null || user.getBio().isEmpty() ? View.GONE : View.VISIBLE);

		// The whole row is the tap target.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileFragment fragment = new ProfileFragment();
				User apiUser = AccountManager.getInstance().getApiUser();
				// A tap on the signed-in user's own row opens the self profile with the API user
				// object rather than the row's copy. The comparison is by id.
				if (apiUser != null && apiUser.getId().equals(user.getId())) {
					fragment.profileType = ProfileFragment.PROFILE_SELF;
					fragment.user = apiUser;
				} else {
					fragment.profileType = ProfileFragment.PROFILE_USER;
					fragment.user = user;
				}
				NavigationManager.getInstance().add(fragment);
			}
		});

		return view;
	}

	/**
	 * Adds the items with no top margin.
	 */
	public static void inflateMenu(Context context, LinearLayout linearLayout, ArrayList<MenuItem> menuItems) {
		inflateMenu(context, linearLayout, menuItems, 0);
	}
	
	/**
	 * Adds each item in list order, each with the same top margin in pixels.
	 */
	public static void inflateMenu(Context context, LinearLayout linearLayout, ArrayList<MenuItem> menuItems, int margin) {
		for (MenuItem menuItem : menuItems) {
			inflateMenuItem(context, linearLayout, menuItem, margin);
		}
	}
	
	/**
	 * Appends one MenuItemLayout with a top margin in pixels.
	 */
	public static void inflateMenuItem(Context context, LinearLayout linearLayout, MenuItem menuItem, int margin) {
		MenuItemLayout menuItemLayout = new MenuItemLayout(context, menuItem);
		// The view is added before its params are read, because addView gives it LinearLayout
		// params. The cast on the next line depends on that.
		linearLayout.addView(menuItemLayout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuItemLayout.getLayoutParams();
		params.setMargins(0, margin, 0, 0);
		menuItemLayout.setLayoutParams(params);
	}
	
	/**
	 * Fills a menu of policy and help entries in a fixed order. The P.O. box entry, and every
	 * analytics event, appear only when hasLegalItemToDisplay is true. Privacy and disclosure
	 * pages slide up, and the others are pushed onto the stack.
	 */
	public static void inflatePoliciesResourcesMenu(final Context context, LinearLayout linearLayout, final boolean hasLegalItemToDisplay) {
		ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
		
		// Each help entry opens HelpCenterContentFragment with a content id that selects the page.
		menuItems.add(new MenuItem(context, "Shipping Information", new OnClickListener() {
			public void onClick(View v) {
				HelpCenterContentFragment helpCenterContentFragment = new HelpCenterContentFragment();
				helpCenterContentFragment.contentId = "shipping-info";
				NavigationManager.getInstance().add(helpCenterContentFragment);

				if (hasLegalItemToDisplay)
					AnalyticsManager.getInstance().logEvent("cart_policiesandresources", "Cart", "Policies & Resources", "Shipping FAQ");
			}
		}));

		// The P.O. box entry shows a bottom message dialog instead of a help page.
		if (hasLegalItemToDisplay)
			menuItems.add(new MenuItem(context, "Shipping to P.O. Boxes, AK or HI", new OnClickListener() {
				public void onClick(View v) {
					DialogManager.getInstance().showMessageBottom(null, "We currently cannot provide Express or Express Plus service to the following locations: P.O. Box addresses, Alaska, Hawaii, and U.S territories (Guam, Puerto Rico and the U.S. Virgin Islands).", "OKAY", false, 0, null, null);

					AnalyticsManager.getInstance().logEvent("cart_policiesandresources", "Cart", "Policies & Resources", "Shipping to P.O. Boxes, AK or HI");
				}
			}));
		
		menuItems.add(new MenuItem(context, "Return Policy", new OnClickListener() {
			public void onClick(View v) {
				HelpCenterContentFragment helpCenterContentFragment = new HelpCenterContentFragment();
				helpCenterContentFragment.contentId = "return-policy";
				NavigationManager.getInstance().add(helpCenterContentFragment);

				if (hasLegalItemToDisplay)
					AnalyticsManager.getInstance().logEvent("cart_policiesandresources", "Cart", "Policies & Resources", "Return Policy");
			}
		}));
		
		// This entry uses the constructor that takes a drawable, so it shows a phone icon and
		// dials the contact number from IntentManager.
		menuItems.add(new MenuItem("Call Customer Care", new OnClickListener() {
			public void onClick(View v) {
				IntentManager.getInstance().dialPhoneNumber(context, IntentManager.getInstance().contactPhoneNumber);
			}
		}, ContextCompat.getDrawable(context, R.drawable.phone_gray), null));
		
		// Privacy and disclosure use slideUp, unlike the shipping and return pages, which use add.
		menuItems.add(new MenuItem(context, "Privacy Policy", new OnClickListener() {
			public void onClick(View v) {
				HelpCenterContentFragment helpCenterContentFragment = new HelpCenterContentFragment();
				helpCenterContentFragment.contentId = "privacy-policy";
				NavigationManager.getInstance().slideUp(helpCenterContentFragment);

				if (hasLegalItemToDisplay)
					AnalyticsManager.getInstance().logEvent("cart_policiesandresources", "Cart", "Policies & Resources", "Privacy Policy");
			}
		}));
		
		menuItems.add(new MenuItem(context, "California Disclosure", new OnClickListener() {
			public void onClick(View v) {
				HelpCenterContentFragment helpCenterContentFragment = new HelpCenterContentFragment();
				helpCenterContentFragment.contentId = "supply-chain-disclosure";
				NavigationManager.getInstance().slideUp(helpCenterContentFragment);

				if (hasLegalItemToDisplay)
					AnalyticsManager.getInstance().logEvent("cart_policiesandresources", "Cart", "Policies & Resources", "California Disclosure");
			}
		}));
		
		// The items are added with the default zero margin.
		inflateMenu(context, linearLayout, menuItems);
	}

	/**
	 * Draws a barcode as a black-and-white ARGB bitmap. Null contents, or contents the encoder
	 * rejects with IllegalArgumentException, give null. WriterException is passed to the caller.
	 * The bitmap takes its size from the encoded matrix, which can be wider than img_width when
	 * the code needs more room.
	 */
	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
		// Callers pass the result straight to setImageBitmap, where null clears the image.
		if (contents == null) {
			return null;
		}

		Map<EncodeHintType, Object> hints = null;
		// A character set hint is added only when some character is above 0xFF. Otherwise the
		// encoder's default is used.
		String encoding = guessAppropriateEncoding(contents);

		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);  // make the encoder use UTF-8 for contents with special characters
		}

		MultiFormatWriter writer = new MultiFormatWriter();

		BitMatrix result;
		try {
			// IllegalArgumentException is caught here because the encoder throws it for content it
			// cannot represent in the chosen format.
			result = writer.encode(contents, format, img_width, img_height, hints);
		} catch (IllegalArgumentException iale) {
            Timber.w(iale);
			return null;
		}

		// The width and height come from the result, not from the arguments, because the encoder
		// may widen the matrix.
		int width = result.getWidth();
		int height = result.getHeight();
		// The pixels are stored row by row. Pixel (x, y) is at y × width + x, so in a
		// 100-pixel-wide image (3, 2) is index 203.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		// ARGB_8888 keeps the opaque black and white values exactly.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Returns UTF-8 if any character is outside the Latin-1 range, otherwise null.
	 * */
	private static String guessAppropriateEncoding(CharSequence contents) {
		// Scans every character. An empty sequence returns null at once.
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

	/**
	 * Opaque ARGB value used for modules that are not set.
	 */
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * Opaque ARGB value used for modules that are set.
	 */
	private static final int BLACK = 0xFF000000;

	/**
	 * Stops the container four levels above view from taking over its touches, so a gesture that
	 * starts on view stays with it. The view needs at least four ancestors, or the chained
	 * getParent calls hit null.
	 */
	public static void disableTouchTheft(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The request is repeated on every touch event, not only on the first down event.
				v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);

				int action = event.getAction();
				// Only ACTION_UP lets the ancestor intercept touches again.
				switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				// Returning false leaves the event unconsumed, so the view still handles it
				// normally.
				return false;
			}
		});
	}

	/**
	 * Fills an address block from a saved customer address. An empty title hides its view. The
	 * second line is shown only when present, and otherwise keeps its layout visibility. The last
	 * lines read "City, ST ZIP" and "Phone: number".
	 */
	public static void displayAddress(View view, CustomerAddress address) {
		TextView addressNameText;
		TextView customerNameText;
		TextView addressText;
		TextView addressText2;
		TextView cityStateZipText;
		TextView phoneText;

		addressNameText = (TextView) view.findViewById(R.id.addressNameText);
		customerNameText = (TextView) view.findViewById(R.id.customerNameText);
		addressText = (TextView) view.findViewById(R.id.addressText);
		addressText2 = (TextView) view.findViewById(R.id.addressText2);
		cityStateZipText = (TextView) view.findViewById(R.id.cityStateZipText);
		phoneText = (TextView) view.findViewById(R.id.phoneText);

		// The title is hidden, not blanked, when null or empty.
		if (address.getTitle() != null && address.getTitle().length() > 0)
			addressNameText.setText(address.getTitle());
		else
			addressNameText.setVisibility(View.GONE);

		customerNameText.setText(address.getFullName());
		addressText.setText(address.getAddress1());

		if (address.getAddress2() != null && address.getAddress2().length() > 0) {
			addressText2.setVisibility(View.VISIBLE);
			addressText2.setText(address.getAddress2());
		}

		// Example: city "Austin", state "TX" and postal code "78701" give "Austin, TX 78701".
		cityStateZipText.setText(address.getCity() + ", " + address.getStateCode() + " " + address.getPostalCode());

		phoneText.setText("Phone: " + address.getPhone());
	}

	/**
	 * Same fill as the customer-address overload, for an order address.
	 */
	public static void displayAddress(View view, OrderAddress address) {
		TextView addressNameText;
		TextView customerNameText;
		TextView addressText;
		TextView addressText2;
		TextView cityStateZipText;
		TextView phoneText;

		addressNameText = (TextView) view.findViewById(R.id.addressNameText);
		customerNameText = (TextView) view.findViewById(R.id.customerNameText);
		addressText = (TextView) view.findViewById(R.id.addressText);
		addressText2 = (TextView) view.findViewById(R.id.addressText2);
		cityStateZipText = (TextView) view.findViewById(R.id.cityStateZipText);
		phoneText = (TextView) view.findViewById(R.id.phoneText);

		if (address.getTitle() != null && address.getTitle().length() > 0)
			addressNameText.setText(address.getTitle());
		else
			addressNameText.setVisibility(View.GONE);

		customerNameText.setText(address.getFullName());
		addressText.setText(address.getAddress1());

		if (address.getAddress2() != null && address.getAddress2().length() > 0) {
			addressText2.setVisibility(View.VISIBLE);
			addressText2.setText(address.getAddress2());
		}

		cityStateZipText.setText(address.getCity() + ", " + address.getStateCode() + " " + address.getPostalCode());

		phoneText.setText("Phone: " + address.getPhone());
	}

	/**
	 * Fills the checkout summary from the basket: subtotal, first discount, gift cards, shipping,
	 * tax and the total minus gift cards. The shipping row shows only when some shipment is not
	 * store pickup and carries products. The policies list is rebuilt collapsed, without the legal
	 * entry.
	 */
	public static void setupSummaryView(Context context, View view, Basket basket) {
		TextView subtotalText = (TextView) view.findViewById(R.id.subtotalText);
		LinearLayout discountLayout = (LinearLayout) view.findViewById(R.id.discountLayout);
		TextView discountText = (TextView) view.findViewById(R.id.discountText);
		TextView shippingText = (TextView) view.findViewById(R.id.shippingText);
		TextView taxText = (TextView) view.findViewById(R.id.taxText);
		LinearLayout giftCardLayout =  (LinearLayout) view.findViewById(R.id.giftCardTotalLayout);
		TextView giftCardLabel =  (TextView) view.findViewById(R.id.giftCardLabel);
		TextView giftCardText = (TextView) view.findViewById(R.id.giftCardTotalText);
		TextView totalText = (TextView) view.findViewById(R.id.totalText);
		TextView termsButton = (TextView) view.findViewById(R.id.termsButton);

		// The shipping row starts hidden, and the loop below reveals it.
		final LinearLayout shipLayout = (LinearLayout) view.findViewById(R.id.shippingLayoutShoppingSummary);
		shipLayout.setVisibility(View.GONE);

		for (Shipment shipments : basket.getShipments()) {
			// A shipment counts as shipped when it has no shipping method or its store-pickup flag
			// is not exactly TRUE. A null flag counts as shipped.
			if (shipments.getShippingMethod() == null || !Boolean.TRUE.equals(shipments.getShippingMethod().getCStorePickupEnabled())) {
				// intValue truncates, so a product total of 0.99 counts as zero and does not
				// reveal the row.
				if (shipments.getProductTotal().intValue() >= 1) {
					shipLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		termsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HelpCenterContentFragment helpCenterContentFragment = new HelpCenterContentFragment();
				helpCenterContentFragment.contentId = "terms-conditions";
				NavigationManager.getInstance().add(helpCenterContentFragment);
			}
		});

		// check$SymbolAvailable receives each amount as text with a prefix and a suffix. All
		// formatting of the amounts happens there.
		OCAPIUtils.check$SymbolAvailable(subtotalText, basket.getProductSubTotal().toString(), "", "");

		// Only the first price adjustment is shown. Its minus sign is stripped and "-" is passed
		// as the prefix, so "-5.00" is passed as "5.00" with a "-" prefix.
		if (basket.getFirstOrderPriceAdjustment() != null) {
			OCAPIUtils.check$SymbolAvailable(discountText, basket.getFirstOrderPriceAdjustment().getPrice().toString().replace("-", ""), "-", "");
		}
		else {
			discountText.setText("$0.00");
			discountText.setTextColor(context.getResources().getColor(R.color.primaryDark));;
		}

		// Gift Card Amount
		giftCardLayout.setVisibility(View.GONE);
		// The label adds a count only for more than one card. For example, three cards give "Gift
		// Card (3 Applied)".
		if (basket.getGiftCards().size() > 0) {
			giftCardLayout.setVisibility(View.VISIBLE);
			giftCardLabel.setText("Gift Card" + (basket.getGiftCards().size() > 1 ? " (" + basket.getGiftCards().size() + " Applied)" : ""));
			OCAPIUtils.check$SymbolAvailable(giftCardText, basket.getGiftCardTotal().toString(), "-", "");
		}
		else
			giftCardLayout.setVisibility(View.GONE);

		// Shipping
		final String shippingTotal = basket.getShippingTotal().toString();
		// Shipping reads "FREE" when the total string is "0.00" or "$0.00". Any other string, such
		// as "0.0", is shown as an amount.
		if (!shippingTotal.equals("0.00") && !shippingTotal.equals("$0.00"))
			OCAPIUtils.check$SymbolAvailable(shippingText, shippingTotal, "", "");
		else
			shippingText.setText("FREE");

		// Tax
		OCAPIUtils.check$SymbolAvailable(taxText, basket.getTaxTotal().toString(), "", "");

		// Order Total
		OCAPIUtils.check$SymbolAvailable(totalText, basket.getOrderTotalMinusGiftCards().toString(), "", "");

		// The expander checkbox controls whether the policies list is shown.
		final CheckBox policyExpanderCheckBox = (CheckBox) view.findViewById(R.id.policyExpander);
		final LinearLayout policyListView = (LinearLayout) view.findViewById(R.id.policyListView);

		// Collapsing hides the list. Expanding shows it and, 50 ms later, asks its ancestors to
		// scroll the whole list into view.
		policyExpanderCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!((CheckBox) v).isChecked()) {
					policyListView.setVisibility(View.GONE);
				} else {
					policyListView.setVisibility(View.VISIBLE);
					// The rectangle is the list's full bounds in its own coordinates, so any
					// scrolling ancestor brings all of it on screen.
					policyListView.postDelayed(new Runnable() {
						public void run() {
							Rect rect = new Rect(0, 0, policyListView.getWidth(), policyListView.getHeight());
							policyListView.requestRectangleOnScreen(rect, false);
						}
					}, 50);
				}
			}
		});

		// The list is reset to collapsed and emptied before being refilled, so calling this again
		// does not duplicate the entries.
		policyExpanderCheckBox.setChecked(false);
		policyListView.setVisibility(View.GONE);
		policyListView.removeAllViews();
		// false leaves out the P.O. box entry and every analytics event.
		inflatePoliciesResourcesMenu(context, policyListView, false);
	}

	/**
	 * Fills one applied gift card row. Every "*" is removed from the masked code, so "****1234"
	 * shows "Gift Card Ending in 1234".
	 */
	public static void setupGiftCardView(View giftLay, OrderPaymentInstrument instrument) {
		TextView cardNumber = (TextView) giftLay.findViewById(R.id.numberTextView);
		String cardNum = instrument.getMaskedGiftCertificateCode();
		// The masked code must be non-null, because replace is called on it.
		cardNumber.setText("Gift Card Ending in " + cardNum.replace("*", ""));

		TextView giftCardTotalText = (TextView) giftLay.findViewById(R.id.appliedTextView);
		OCAPIUtils.check$SymbolAvailable(giftCardTotalText, instrument.getAmount().toString(), "", "");
	}

	/**
	 * Rebuilds the payment section of the order view. Each gift card gets a row with its delete
	 * control hidden. Then either the alternative-payment layout is added, when payMethod is
	 * PAYMENT_TYPE_KLARNA or an order token is present, or the first credit card, if any.
	 */
	public static void setUpOrderPaymentView (Context context, Activity activity, Basket basket, LinearLayout parent, int payMethod, String orderToken) {

		// The parent is emptied first, so calling this again replaces the rows instead of adding
		// more.
		parent.removeAllViews();

		if (basket.getGiftCards().size() > 0) {
			for (OrderPaymentInstrument instrument : basket.getGiftCards()) {
				final View giftLay = activity.getLayoutInflater().inflate(R.layout.list_item_gift_card_applied, parent, false);
				setupGiftCardView(giftLay, instrument);

				TextView textViewDelete = (TextView) giftLay.findViewById(R.id.textViewDelete);
				textViewDelete.setVisibility(View.GONE);

				// The divider is hidden when the basket holds exactly one payment instrument of
				// any kind.
				if (basket.getPaymentInstruments().size() == 1)  // if this card is the only payment method, remove the divider
					giftLay.findViewById(R.id.giftCardDivider).setVisibility(View.GONE);

				parent.addView(giftLay);
			}
		}

		// The Klarna payment type, or any order token, shows the Klarna layout instead of a credit card.
		if (payMethod == CheckoutFragment.PAYMENT_TYPE_KLARNA || !TextUtils.isEmpty(orderToken))
		{
			// The email line is always hidden in this layout.
			final View klarnaLay = activity.getLayoutInflater().inflate(R.layout.display_klarna_payment, parent, false);

			TextView customerNameText = (TextView) klarnaLay.findViewById(R.id.tv_user);
			TextView amountText = (TextView) klarnaLay.findViewById(R.id.tv_name);
			TextView emailText = (TextView) klarnaLay.findViewById(R.id.tv_email);
			emailText.setVisibility(View.GONE);
			try {
				customerNameText.setText(Html.fromHtml(String.format("%s %s", basket.getBillingAddress().getFirstName(), basket.getBillingAddress().getLastName())));
				// The amount is the order total minus the gift card total, formatted with two
				// decimals. For example, 50.00 minus 20.00 gives "30.00".
				double amountVal = basket.getOrderTotal().doubleValue();
				if (basket.getGiftCards().size() > 0) {
					amountVal = basket.getOrderTotal().doubleValue() - basket.getGiftCardTotal().doubleValue();
				}
				String amount = String.format("%1.2f", amountVal);

				// "Amount: " is passed as the prefix for the formatted number.
				OCAPIUtils.check$SymbolAvailable(amountText, amount, "Amount: ", "");
			}
			catch (Exception ex) {
                // Any failure while reading the billing name or the totals is logged, and the
                // layout is still added with whatever was filled.
                Timber.e(ex);
			}

			parent.addView(klarnaLay);
		}

		else
		{
			// Only the first credit card is shown. With none, nothing is added after the gift
			// cards.
			if (basket.getCreditCards().size() > 0)
			{
				final View ccView = activity.getLayoutInflater().inflate(R.layout.display_credit_card, parent, false);

				ImageView cardImageView = (ImageView) ccView.findViewById(R.id.imageView);
				TextView cardDetailsTextView = (TextView) ccView.findViewById(R.id.textView);

				// -1 means the card type has no icon, and the image then keeps its layout default.
				final int drawableId = OCAPIUtils.getCreditCardDrawableId(basket.getCreditCards().get(0).getPaymentCard().getCardType());

				if (drawableId != -1)
					cardImageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));

				String cardName = basket.getCreditCards().get(0).getPaymentCard().getCardTypeFullName();
				String lastDigits = basket.getCreditCards().get(0).getPaymentCard().getNumberLastDigits();

				// The last digits are wrapped in a bold tag, so only the digits after "ending in"
				// are bold.
				cardDetailsTextView.setText(Html.fromHtml(cardName + " ending in <b>" + lastDigits + "</b>"));

				parent.addView(ccView);
			}
		}
	}

	/**
	 * Builds a checkbox with a themed context, so the style's attributes apply. It gets full
	 * width, 16 dp padding on the sides and bottom, and the medium font.
	 */
	public static CheckBox buildCheckbox(Context context, String title, OnClickListener onClick) {
		final CheckBox checkBox = new CheckBox(new ContextThemeWrapper(context, R.style.RadioButtonWithStaticBackgroundGreenCheckLeft), null, 0);
		checkBox.setText(title);
		checkBox.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
		checkBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		checkBox.setPadding(ViewFactory.dpToPx(16), 0, ViewFactory.dpToPx(16), ViewFactory.dpToPx(16));
		checkBox.setOnClickListener(onClick);
		return checkBox;
	}

	/**
	 * Builds a radio button styled by the given theme style, with the given id, full width and the
	 * regular font. The id is what a RadioGroup reports when it is checked.
	 */
	public static RadioButton buildRadioButton(Context context, int id, String title, OnClickListener onClick, int style) {
		final RadioButton radioButton = new RadioButton(new ContextThemeWrapper(context, style), null, 0);
		radioButton.setText(title);
		radioButton.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
		radioButton.setId(id);
		radioButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		radioButton.setOnClickListener(onClick);
		return radioButton;
	}

	/**
	 * Moves focus to nextField 250 ms after an editor action.
	 */
	public static TextView.OnEditorActionListener getActionListener(final FormTextField nextField) {
		return new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Focus is requested later through postDelayed, not in the callback itself.
				nextField.postDelayed(new Runnable() {
					public void run() {
						nextField.requestFocus();
					}
				}, 250);

				// Returning false leaves the action to the default handling as well.
				return false;
			}
		};
	}

	/**
	 * Fills five star views from a rating. A star is filled when the rating reaches its number,
	 * half when the rating falls strictly between the previous number and its own, and empty
	 * otherwise. For example, 3.5 gives three filled, one half and one empty, and 4.0 gives four
	 * filled and one empty.
	 */
	public static void fillStarsForReviewRating (Context context, ImageView star_one, ImageView star_two, ImageView star_three, ImageView star_four, ImageView star_five, float ratingStars) {
		Drawable filled_star = ContextCompat.getDrawable(context, R.drawable.star_reviews_filled);
		Drawable half_star = ContextCompat.getDrawable(context, R.drawable.star_reviews_half);
		Drawable empty_star = ContextCompat.getDrawable(context, R.drawable.star_reviews_empty);

		// The list order maps index 0 to the first star and index 4 to the fifth.
		List<ImageView> imageArrays = new ArrayList<>();
		imageArrays.add(star_one);
		imageArrays.add(star_two);
		imageArrays.add(star_three);
		imageArrays.add(star_four);
		imageArrays.add(star_five);

		for (int i=0; i<5; i++) {
			// Star i + 1 is filled when the rating is at least i + 1. For example, with a rating
			// of 0.2 the first star falls to the half case because 0 < 0.2 < 1.
			if (ratingStars >= i+1) {
				imageArrays.get(i).setImageDrawable(filled_star);
			}
			else if (ratingStars > i && ratingStars < i+1) {
				imageArrays.get(i).setImageDrawable(half_star);
			}
			else {
				imageArrays.get(i).setImageDrawable(empty_star);
			}
		}
	}

	/**
	 * Saves location as the user's store through the same sequence as the Make My Store button,
	 * without touching any button or listener. A non-null map is animated and snapshotted, and the
	 * snapshot runs followUp when followLink is set. With no map, followUp runs after 1000 ms when
	 * followLink is set.
	 */
	public static void setMyStoreUpdate (Location location, final Context context, final boolean followLink, final GoogleMap map, final Runnable followUp) {
		// Read before putObject overwrites the key, so it tells whether a store was ever saved
		// before.
		boolean firstSetting = !PreferencesManager.getInstance().contains("MY_STORE");

		if (PreferencesManager.getInstance().contains("MY_STORE")) {
			Location myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location.class);

			if (myStore != null) {
				FirebaseMessaging.getInstance().unsubscribeFromTopic("location_id_" + myStore.getClientkey());
				if (myStore.getClientkey().startsWith("0"))
					FirebaseMessaging.getInstance().unsubscribeFromTopic("location_id_" + myStore.getClientkey().substring(1));
			}
		}

		FirebaseMessaging.getInstance().subscribeToTopic("location_id_" + location.getClientkey());
		PreferencesManager.getInstance().putObject("MY_STORE", location);
		PreferencesManager.getInstance().putInt("MY_STORE_LAST_UPDATE", (int)(System.currentTimeMillis() / 1000L));
		AccountManager.getInstance().sendMyStoreUpdate(location.getClientkey());
		PreferencesManager.getInstance().remove("API_CAMPAIGN_IDS");

		new BranchEvent("set_my_store")
				.addCustomDataProperty("c_appStoreFirstSetting", firstSetting ? "true" : "false")
				.addCustomDataProperty("c_appMyStoreId", location.getClientkey())
				.addCustomDataProperty("c_appStoreAddress", location.getCompleteAddress())
				.addCustomDataProperty("Google.Label", location.getClientkey())
				.logEvent(context);

		// Writes the snapshot to my_store.png and invalidates Picasso's entry. A write failure is
		// only logged, and followUp is then skipped.
		final GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {
			public void onSnapshotReady(Bitmap bitmap) {
				FileOutputStream fileOutputStream;

				try {
					fileOutputStream = context.openFileOutput("my_store.png", Context.MODE_PRIVATE);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
					fileOutputStream.close();

					Picasso.get().invalidate(context.getFileStreamPath("my_store.png"));

					if (followLink)
						new Handler().postDelayed(followUp, 500);
				}
				catch (Exception ex) {
					Timber.e(ex);
				}
			}
		};

		// The camera move lasts 100 ms, and the snapshot follows 500 ms after the move finishes. A
		// cancelled move takes no snapshot.
		if (map != null) {
			double lat = Double.parseDouble(location.getLatitude());
			double lng = Double.parseDouble(location.getLongitude());

			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.0f), 100, new GoogleMap.CancelableCallback() {
				public void onCancel() { }

				public void onFinish() {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							map.snapshot(snapshotCallback);
						}
					}, 500);
				}
			});
		}
		else if (followLink) {
			// Without a map nothing is captured, and only the delayed followUp remains.
			new Handler().postDelayed(followUp, 1000);
		}
	}

	/**
	 * Shows the location disclosure dialog. It cannot be dismissed by back or an outside tap, so
	 * only OK closes it, and OK records that it was viewed.
	 */
	public static void showProminentPopUp(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.prominent_disclosure_title);
		builder.setMessage(R.string.prominent_disclosure_description);
		builder.setPositiveButton("OK", null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PreferencesManager.getInstance().putBoolean("PROMINENT_DISCLOSURE_VIEWED", true);
				dialog.dismiss();
			}
		});
		// setCancelable(false) blocks dismissal by back or an outside tap, leaving OK as the only
		// way out.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Fills the payment-step summary. It uses the same rules as setupSummaryView for the discount,
	 * shipping, gift card and total rows, without the shipping-row check and without the policies
	 * list.
	 */
	public static void setupPaymentSummary(Context context, View view, Basket basket) {
		TextView subtotalText = (TextView) view.findViewById(R.id.subtotalText);
		TextView discountText = (TextView) view.findViewById(R.id.discountText);
		TextView shippingText = (TextView) view.findViewById(R.id.shippingText);
		TextView taxText = (TextView) view.findViewById(R.id.taxText);
		TextView totalText = (TextView) view.findViewById(R.id.totalText);
		LinearLayout giftCardLayout =  (LinearLayout) view.findViewById(R.id.giftCardTotalLayout);
		TextView giftCardLabel =  (TextView) view.findViewById(R.id.giftCardLabel);
		TextView giftCardText = (TextView) view.findViewById(R.id.giftCardTotalText);

		OCAPIUtils.check$SymbolAvailable(subtotalText, basket.getProductSubTotal().toString(), "", "");

		// The first adjustment's minus sign is stripped and "-" is added as the prefix. No
		// adjustment shows "$0.00" in the dark primary color.
		if (basket.getFirstOrderPriceAdjustment() != null)
			OCAPIUtils.check$SymbolAvailable(discountText, basket.getFirstOrderPriceAdjustment().getPrice().toString().replace("-", ""), "-", "");
		else
		{
            discountText.setText("$0.00");
            discountText.setTextColor(context.getResources().getColor(R.color.primaryDark));;
		}

		// "0.00" or "$0.00" shows "FREE", and any other string is shown as an amount.
		final String shippingTotal = basket.getShippingTotal().toString();
		if (!shippingTotal.equals("0.00") && !shippingTotal.equals("$0.00"))
			OCAPIUtils.check$SymbolAvailable(shippingText, shippingTotal, "", "");
		else
			shippingText.setText("FREE");

		// The gift card row is hidden unless at least one card is applied. The label gives the
		// count when there is more than one.
		giftCardLayout.setVisibility(View.GONE);
		if (basket.getGiftCards().size() > 0) {
			giftCardLayout.setVisibility(View.VISIBLE);
			giftCardLabel.setText("Gift Card" + (basket.getGiftCards().size() > 1 ? " (" + basket.getGiftCards().size() + " Applied)" : ""));
			OCAPIUtils.check$SymbolAvailable(giftCardText, basket.getGiftCardTotal().toString(), "-", "");
		}
		else
			giftCardLayout.setVisibility(View.GONE);

		OCAPIUtils.check$SymbolAvailable(taxText, basket.getTaxTotal().toString(), "", "");
		OCAPIUtils.check$SymbolAvailable(totalText, basket.getOrderTotalMinusGiftCards().toString(), "", "");
	}

	/**
	 * Fills an order-history summary from OrderDetail strings. The gift card row is always hidden.
	 * The discount row is hidden when the discount reads "0.00", though its text is still filled.
	 */
	public static void setupPaymentSummaryOrderHistory(View view, OrderDetail orderDetail) {
		TextView subtotalText = (TextView) view.findViewById(R.id.subtotalText);
		TextView discountText = (TextView) view.findViewById(R.id.discountText);
		TextView shippingText = (TextView) view.findViewById(R.id.shippingText);
		TextView taxText = (TextView) view.findViewById(R.id.taxText);
		TextView totalText = (TextView) view.findViewById(R.id.totalText);
		LinearLayout discountLayout =  (LinearLayout) view.findViewById(R.id.discountLayout);
		LinearLayout giftCardLayout =  (LinearLayout) view.findViewById(R.id.giftCardTotalLayout);
		TextView giftCardLabel =  (TextView) view.findViewById(R.id.giftCardLabel);
		TextView giftCardText = (TextView) view.findViewById(R.id.giftCardTotalText);

		// All three gift card views are hidden, because history details carry no gift card total
		// here.
		giftCardLabel.setVisibility(View.GONE);
		giftCardLayout.setVisibility(View.GONE);
		giftCardText.setVisibility(View.GONE);

		OCAPIUtils.check$SymbolAvailable(subtotalText, orderDetail.getSubtotal(), "", "");

		// The comparison is an exact string match, so a discount of "0" or "$0.00" keeps the row
		// visible.
		if (orderDetail.getDiscount().toString().equals("0.00"))
			discountLayout.setVisibility(View.GONE);

		// The discount is passed with a "-" prefix, and its own sign is not stripped here.
		OCAPIUtils.check$SymbolAvailable(discountText, orderDetail.getDiscount(), "-", "");
		OCAPIUtils.check$SymbolAvailable(shippingText, orderDetail.getShipping(), "", "");
		OCAPIUtils.check$SymbolAvailable(taxText, orderDetail.getTax(), "", "");
		OCAPIUtils.check$SymbolAvailable(totalText, orderDetail.getTotal(), "", "");
	}

	/**
	 * Fills billing details for a placed order. The second address line is joined to the first
	 * with a space. The phone gets dashes after its third and sixth digits, so "1234567890" shows
	 * "Phone: 123-456-7890".
	 */
	public static void displayBillingDetails(View view, Order order) {
		TextView nameText = (TextView) view.findViewById(R.id.customerNameText);
		TextView addressText = (TextView) view.findViewById(R.id.addressText);
		TextView address2Text = (TextView) view.findViewById(R.id.addressText2);
		TextView phoneText = (TextView) view.findViewById(R.id.phoneText);
		TextView emailText = (TextView) view.findViewById(R.id.emailText);

		nameText.setText(order.getBillingAddress().getFullName());
		addressText.setText(order.getBillingAddress().getAddress1());

		// Only a non-empty second line is appended, so an empty one leaves no trailing space.
		if (order.getBillingAddress().getAddress2() != null && order.getBillingAddress().getAddress2().length() > 0)
			addressText.setText(order.getBillingAddress().getAddress1() + " " + order.getBillingAddress().getAddress2());

		address2Text.setText(order.getBillingAddress().getCity() + ", " + order.getBillingAddress().getStateCode() + " " + order.getBillingAddress().getPostalCode());
		// The phone must be at least 6 characters long, because the second insert is at index 7 of
		// the already lengthened string.
		phoneText.setText("Phone: " + new StringBuilder(order.getBillingAddress().getPhone()).insert(3, "-").insert(7, "-").toString());
		emailText.setText(order.getCustomerInfo().getEmail());
	}

	/**
	 * History version of billing details. Dashes are added only when the phone is exactly 10
	 * characters, so "1234567890" shows "123-456-7890". Any other non-empty phone is shown as
	 * stored, and a null or empty one leaves the view unchanged.
	 */
	public static void displayBillingDetailsInOrderHistory(View view, com.obreria.android.rest.models.OrderAddress address) {
		TextView nameText = (TextView) view.findViewById(R.id.customerNameText);
		TextView addressText = (TextView) view.findViewById(R.id.addressText);
		TextView address2Text = (TextView) view.findViewById(R.id.addressText2);
		TextView phoneText = (TextView) view.findViewById(R.id.phoneText);
		TextView emailText = (TextView) view.findViewById(R.id.emailText);

		nameText.setText(address.getFirstName() + " " + address.getLastName());
		addressText.setText(address.getAddress1());

		// A non-empty second line is appended to the first with a space, as in
		// displayBillingDetails.
		if (address.getAddress2() != null && address.getAddress2().length() > 0)
			addressText.setText(address.getAddress1() + " " + address.getAddress2());

		address2Text.setText(address.getCity() + ", " + address.getState() + " " + address.getZip());

		// Only a 10-character phone is reformatted. Shorter or longer numbers are shown as stored.
		if (address.getPhone() != null && address.getPhone().length() == 10)
			phoneText.setText(new StringBuilder(address.getPhone()).insert(3, "-").insert(7, "-").toString());
		else if (address.getPhone() != null && address.getPhone().length() > 0)
			phoneText.setText(address.getPhone());

		emailText.setText(address.getEmail());
	}

	/**
	 * Rebuilds the order summary's payment list. Gift cards come first, and only the first one
	 * carries the "Payment Method" title and icon. Then the alternative-payment layout for either
	 * special payMethod value, or, for any other value, the first credit card with its holder,
	 * last digits, amount and card icon.
	 */
	public static void setUpOrderSummaryPaymentView (Context context, Activity activity, Basket basket, LinearLayout parent, int payMethod) {
		// The parent is cleared so that repeated calls replace the rows instead of adding more.
		parent.removeAllViews();

		// index tracks the position among gift cards, so only the first card gets the section
		// title and icon.
		if (basket.getGiftCards().size() > 0) {
			int index = 0;
			for (OrderPaymentInstrument instrument : basket.getGiftCards()) {
				final View giftLay = activity.getLayoutInflater().inflate(R.layout.list_payment_methods, parent, false);

				// Later gift card rows hide their icons with INVISIBLE, not GONE, so their text
				// stays aligned with the first row.
				if (index == 0)
				{
					((TextView) giftLay.findViewById(R.id.paymentTitle)).setText("Payment Method");
					((TextView) giftLay.findViewById(R.id.paymentTitle)).setVisibility(View.VISIBLE);
					((ImageView) giftLay.findViewById(R.id.imageIcon)).setVisibility(View.VISIBLE);
					((ImageView) giftLay.findViewById(R.id.imageIcon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.giftcard_icon));
					((TextView) giftLay.findViewById(R.id.cardName)).setText("Gift card");
					((TextView) giftLay.findViewById(R.id.cardNumber)).setText("** " + instrument.getMaskedGiftCertificateCode().replace("*", ""));
					// Each gift card row shows its own amount with an "Amount: " prefix.
					OCAPIUtils.check$SymbolAvailable(((TextView) giftLay.findViewById(R.id.cardAmount)), instrument.getAmount().toString(), "Amount: ", "");
				}
				else
				{
					((ImageView) giftLay.findViewById(R.id.cardImage)).setVisibility(View.INVISIBLE);
					((ImageView) giftLay.findViewById(R.id.imageIcon)).setVisibility(View.INVISIBLE);
					((TextView) giftLay.findViewById(R.id.paymentTitle)).setVisibility(View.GONE);
					((TextView) giftLay.findViewById(R.id.cardName)).setText("Gift card");
					((TextView) giftLay.findViewById(R.id.cardNumber)).setText("** " + instrument.getMaskedGiftCertificateCode().replace("*", ""));
					OCAPIUtils.check$SymbolAvailable(((TextView) giftLay.findViewById(R.id.cardAmount)), instrument.getAmount().toString(), "Amount: ", "");
				}
				index++;

				parent.addView(giftLay);
			}
		}

		// Klarna and PayPal payment types show those, and any other value shows the first credit
		// card.
		if (payMethod == CheckoutFragment.PAYMENT_TYPE_KLARNA)
		{
			// The amount shown is the order total minus the gift card total, formatted with two
			// decimals. Failures are logged and the layout is still added.
			final View klarnaLay = activity.getLayoutInflater().inflate(R.layout.display_klarna_payment_order_summary, parent, false);
			TextView customerNameText = (TextView) klarnaLay.findViewById(R.id.customerNameText);
			TextView amountText = (TextView) klarnaLay.findViewById(R.id.tv_amount);
			amountText.setVisibility(View.VISIBLE);

			try {
				customerNameText.setText(Html.fromHtml(String.format("%s %s", basket.getBillingAddress().getFirstName(), basket.getBillingAddress().getLastName())));
				double amountVal = basket.getOrderTotal().doubleValue();
				if (basket.getGiftCards().size() > 0) {
					amountVal = basket.getOrderTotal().doubleValue() - basket.getGiftCardTotal().doubleValue();
				}
				String amount = String.format("%1.2f", amountVal);

				OCAPIUtils.check$SymbolAvailable(amountText, amount, "Amount: ", "");
			}
			catch (Exception ex) {
				Timber.e(ex);
			}

			parent.addView(klarnaLay);
		}

		else if (payMethod == CheckoutFragment.PAYMENT_TYPE_PAYPAL)
		{
			// Same total and name handling as the block above, in its own layout.
			final View PayPalLay = activity.getLayoutInflater().inflate(R.layout.display_paypal_payment_order_summary, parent, false);
			TextView customerNameText = (TextView) PayPalLay.findViewById(R.id.customerNameText);
			TextView amountText = (TextView) PayPalLay.findViewById(R.id.tv_amount);
			amountText.setVisibility(View.VISIBLE);

			try {
				customerNameText.setText(Html.fromHtml(String.format("%s %s", basket.getBillingAddress().getFirstName(), basket.getBillingAddress().getLastName())));
				double amountVal = basket.getOrderTotal().doubleValue();
				if (basket.getGiftCards().size() > 0) {
					amountVal = basket.getOrderTotal().doubleValue() - basket.getGiftCardTotal().doubleValue();
				}
				String amount = String.format("%1.2f", amountVal);

				OCAPIUtils.check$SymbolAvailable(amountText, amount, "Amount: ", "");
			}
			catch (Exception ex) {
				Timber.e(ex);
			}

			parent.addView(PayPalLay);
		}

		else
		{
			// Only the first credit card is shown. Its title is made visible, because it is the
			// first payment row when there are no gift cards.
			if (basket.getCreditCards().size() > 0) {
				final View ccView = activity.getLayoutInflater().inflate(R.layout.list_payment_methods, parent, false);

				TextView paymentTitleText = (TextView) ccView.findViewById(R.id.paymentTitle);
				ImageView iconImage = (ImageView) ccView.findViewById(R.id.imageIcon);
				ImageView cardImageView = (ImageView) ccView.findViewById(R.id.cardImage);
				TextView cardNameText = (TextView) ccView.findViewById(R.id.cardName);
				TextView cardNumber = (TextView) ccView.findViewById(R.id.cardNumber);

				// The holder's name stands in the card-name slot, and the number shows as "** "
				// plus the last digits.
				cardNameText.setText(basket.getCreditCards().get(0).getPaymentCard().getHolder().toString());
				paymentTitleText.setVisibility(View.VISIBLE);
				cardNumber.setText("** " + basket.getCreditCards().get(0).getPaymentCard().getNumberLastDigits());
				iconImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.payment_icon));
				OCAPIUtils.check$SymbolAvailable(((TextView) ccView.findViewById(R.id.cardAmount)), basket.getCreditCards().get(0).getAmount().toString(), "Amount: ", "");

				// -1 means there is no icon for the card type, and the card image keeps its layout
				// default.
				final int drawableId = OCAPIUtils.getCreditCardDrawableId(basket.getCreditCards().get(0).getPaymentCard().getCardType());

				if (drawableId != -1)
					cardImageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));

				parent.addView(ccView);
			}
		}
	}

	/**
	 * Rebuilds history payment rows, one per OrderPayment, by checking the card type in order: the
	 * two string-resource types first, then gift cards by card type or payment type, then cards.
	 * Only gift card rows advance index, so the first gift card gets the section title even when
	 * other payments come before it.
	 */
	public static void setUpOrderSummaryPaymentViewOrderHistory(Context context, Activity activity, OrderDetail orderDetail, LinearLayout parent) {
		parent.removeAllViews();
		{
			int index = 0;
			// Payments are shown in the order returned by getPayments.
			for (OrderPayment payments : orderDetail.getPayments())
			{
				// Matching ignores case against a string resource, so a card type that differs
				// only in case from the resource still matches.
				if (payments.getCardType().equalsIgnoreCase(context.getString(R.string.klarna)))
				{
					final View klarnaLay = activity.getLayoutInflater().inflate(R.layout.display_klarna_payment_order_summary, parent, false);
					TextView customerNameText = (TextView) klarnaLay.findViewById(R.id.customerNameText);

					try {
						com.obreria.android.rest.models.OrderAddress address = orderDetail.getBillingAddress();
						if (!orderDetail.getPayments().isEmpty())
							customerNameText.setText(Html.fromHtml(String.format("%s %s", address.getFirstName(), address.getLastName())));
					}
					catch (Exception ex) {
						Timber.e(ex);
					}

					parent.addView(klarnaLay);
				}

				else if (payments.getCardType().equalsIgnoreCase(context.getString(R.string.paypal)))
				{
					final View PayPalLay = activity.getLayoutInflater().inflate(R.layout.display_paypal_payment_order_summary, parent, false);
					TextView customerNameText = (TextView) PayPalLay.findViewById(R.id.customerNameText);

					try {
						com.obreria.android.rest.models.OrderAddress address = orderDetail.getBillingAddress();
						if (!orderDetail.getPayments().isEmpty())
							customerNameText.setText(Html.fromHtml(String.format("%s %s", address.getFirstName(), address.getLastName())));
					}
					catch (Exception ex) {
						Timber.e(ex);
					}

					parent.addView(PayPalLay);
				}

				else if (payments.getCardType().toLowerCase().equals("giftcard") || (payments.getPaymentType() != null && payments.getPaymentType().toString().equals("GIFT_CARD")))
				{
					// A gift card is recognized by the card type "giftcard" in any case, or by the
					// payment type "GIFT_CARD".
					final View giftLay = activity.getLayoutInflater().inflate(R.layout.list_payment_methods, parent, false);

					// Only the first gift card row gets the title and icon. Later rows hide their
					// images with INVISIBLE to keep alignment.
					if (index == 0)
					{
						((TextView) giftLay.findViewById(R.id.paymentTitle)).setText("Payment Method");
						((TextView) giftLay.findViewById(R.id.paymentTitle)).setVisibility(View.VISIBLE);
						((ImageView) giftLay.findViewById(R.id.imageIcon)).setVisibility(View.VISIBLE);
						((ImageView) giftLay.findViewById(R.id.imageIcon)).setImageDrawable(activity.getResources().getDrawable(R.drawable.giftcard_icon));
						((TextView) giftLay.findViewById(R.id.cardName)).setText("Gift card");
						((TextView) giftLay.findViewById(R.id.cardNumber)).setText("** " + payments.getCardNumber());
					}
					else
					{
						((ImageView) giftLay.findViewById(R.id.cardImage)).setVisibility(View.INVISIBLE);
						((ImageView) giftLay.findViewById(R.id.imageIcon)).setVisibility(View.INVISIBLE);
						((TextView) giftLay.findViewById(R.id.paymentTitle)).setVisibility(View.GONE);
						((TextView) giftLay.findViewById(R.id.cardName)).setText("Gift card");
						((TextView) giftLay.findViewById(R.id.cardNumber)).setText("** " + payments.getCardNumber());
					}
					// index is advanced only here, so payments of other kinds do not change which
					// gift card counts as first.
					index++;

					parent.addView(giftLay);
				}
				else
				{
					// Any payment not matched above is shown as a card, with the holder's name and
					// the stored card number after "** ".
					final View ccView = activity.getLayoutInflater().inflate(R.layout.list_payment_methods, parent, false);

					TextView paymentTitleText = (TextView) ccView.findViewById(R.id.paymentTitle);
					ImageView iconImage = (ImageView) ccView.findViewById(R.id.imageIcon);
					ImageView cardImageView = (ImageView) ccView.findViewById(R.id.cardImage);
					TextView cardNameText = (TextView) ccView.findViewById(R.id.cardName);
					TextView cardNumber = (TextView) ccView.findViewById(R.id.cardNumber);

					// The name comes from the payment's own first and last name, not from the
					// billing address.
					cardNameText.setText(payments.getFirstName() + " " + payments.getLastName());
					paymentTitleText.setVisibility(View.VISIBLE);
					cardNumber.setText("** " + payments.getCardNumber());
					iconImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.payment_icon));

					// A card type of "DI", or the wallet payment type, replaces the name with a
					// wallet label and hides the card image.
					if (payments.getCardType().toString().equals("DI") || (payments.getPaymentType() != null && payments.getPaymentType().toString().equals("DW_APPLE_PAY")))
					{
						cardNameText.setText("Apple Pay");
						cardImageView.setVisibility(View.GONE);
					}

					// The icon lookup still runs for wallet payments, but their image is already
					// hidden, so any icon set here is not seen.
					final int drawableId = OCAPIUtils.getCreditCardDrawableId(payments.getCardType());

					if (drawableId != -1)
						cardImageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), drawableId));

					parent.addView(ccView);
				}
			}
		}
	}
}
