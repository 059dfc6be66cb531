/*
 * Drives a weekly-ads screen that first loads a flyer summary and shows a landing page offering a
 * newspaper flyer and a direct-mail flyer, each with a tilted cover image and a date range.
 * Picking one flips the ViewFlipper forward and chains OpenFlyerTask, which fetches the flyer's
 * page images, into LoadAllItemsTask, which fetches the listing items for every page. The user
 * then toggles between a page-image gallery and a paged item list, and a tap opens a detail
 * screen. The two flags isLandingPageHidden and isOfferDetailsShown record how deep the flipper
 * is, and the GO_BACK handler unwinds one level per message. One 1-based currentPageNumber is
 * shared by the 0-based gallery pager and the list's pagination text.
 */
package com.meltevio.clients.obreria.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meltevio.clients.obreria.Main;
import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.adapter.WeeklyAdsAdapter;
import com.meltevio.clients.obreria.adapter.WeeklyAdsImagesAdapter;
import com.meltevio.clients.obreria.adapter.WeeklyAdsPagerAdapter;
import com.meltevio.clients.obreria.data.WeeklyAdsHelper;
import com.meltevio.clients.obreria.model.WeeklyAdsFlyersInfo;
import com.meltevio.clients.obreria.model.WeeklyListItem;
import com.meltevio.clients.obreria.model.WeeklyPageItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as click listener for its own buttons, the section toggle and the pagination control, and
 * as the gallery adapter's page-tap listener.
 */
public class WeeklyAdsView extends DelayedView<WeeklyAdsFlyersInfo> implements View.OnClickListener, WeeklyAdsImagesAdapter.OnPagerItemClickListener {

	private SectionButton sectionBtn;
	private ImageView ivHeader;
	private TextView tvTimeInterval;
	private ListView _listView;
	private ViewPager _galleryPager;
	private ProgressDialog pBar;
	/**
	 * Page count used whenever pagedListing is null; it is only assigned after LoadAllItemsTask
	 * succeeds.
	 */
	private int currentPagesCount;
	private WeeklyAdsAdapter weeklyAdsAdapter;
	public static final int GO_BACK = 0;
	/**
	 * Back navigation walks down from detail screen to gallery or list, then to the landing page,
	 * and at the landing page closes the activity.
	 */
	public Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_BACK:
				if (isLandingPageHidden) {
					// A detail screen sits one flipper step past the gallery or list, so one
					// showPrevious returns there and the hidden header is restored.
					if (isOfferDetailsShown) {
						flipper.showPrevious();
						headerContainer.setVisibility(View.VISIBLE);
						isOfferDetailsShown = false;
					} else {
						// Returning to the landing page resets the header image and drops the
						// cached listing, so the next flyer choice reloads from page 1.
						ivHeader.setImageResource(R.drawable.weekly_ads_header);
						tvTimeInterval.setVisibility(View.GONE);
						pagedListing = null;
						currentPageNumber = 1;
						isLandingPageHidden = false;
						flipper.showPrevious();
					}
				} else {
					((Activity) context).finish();
				}
				break;
			case Main.RELOAD_DATA_IF_NEEDED_ID:
				// A null flyersInfo means the first load failed or returned nothing, so the load
				// is retried; otherwise the message is ignored.
				if (flyersInfo == null) {
					forceReloadData();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Page id whose items the list holds; it starts at 0 and switchToListView only reloads when
	 * the gallery page's id differs.
	 */
	private long currentPageId;
	private Context context;
	private ViewFlipper flipper;
	/**
	 * Items grouped by page, where the outer index is the page number minus one; null until
	 * LoadAllItemsTask succeeds, and reset to null when going back to the landing page.
	 */
	private ArrayList<ArrayList<WeeklyListItem>> pagedListing;
	/**
	 * Indexed by the month number minus one, so a month field of "3" selects months[2], "March".
	 */
	private String[] months = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	private FrameLayout headerContainer;
	private RelativeLayout imageSwitchBtns;
	private TextView tvNewspapersTerms;
	private TextView tvDirectMailTerms;
	private ImageView ivNewspaperFace;
	private ImageView ivMailFace;
	private boolean isLandingPageHidden;
	private CustomViewPager _adsPager;
	private ScrollView svProductScreen;
	private ImageViewTouch ivZoomImage;
	private TextView tvListItemFineprint;
	private TextView tvListItemInfo;
	private TextView tvListItemRegDeal;
	private TextView tvListItemPrice;
	private TextView tvListItemTitle;
	private ImageView ivListItemImage;
	private TextView tvListItemThruDate;
	private WeeklyAdsPagerAdapter _adsPageAdapter;
	private boolean isOfferDetailsShown;
	private PagingControl paginationControl;
	/**
	 * 1-based page number shared by gallery and list; it is 0 until a listing loads or a view
	 * switch sets it.
	 */
	private int currentPageNumber;
	private WeeklyAdsImagesAdapter weeklyAdsImageAdapter;
	private WeeklyAdsFlyersInfo flyersInfo;
	/**
	 * Which flyer was last opened; onClick clears the adapters when the choice changes, and
	 * switchToListView uses it to pick the promotion id.
	 */
	private boolean isNewspaperChosen;
	/**
	 * Processed cover bitmaps built in doInBackground and applied in updateFlyerLandingScreen.
	 */
	private Bitmap nBmp;
	private Bitmap mBmp;

	public WeeklyAdsView(Context context, String message, UsefulApplication settings) {
		super(context, message);
		this.context = context;
		_view = _inflater.inflate(R.layout.weekly_ads, null);
		flipper = (ViewFlipper) _view.findViewById(R.id.weekly_ads_flipper);
		_view.findViewById(R.id.newspapers_sales_ad_button).setOnClickListener(this);
		_view.findViewById(R.id.direct_mail_sales_ad_button).setOnClickListener(this);
		headerContainer = (FrameLayout) _view.findViewById(R.id.header_container);
		sectionBtn = (SectionButton) _view.findViewById(R.id.section_button);
		sectionBtn.setSectionClickListeners(this, this);
		ivHeader = (ImageView) _view.findViewById(R.id.weekly_ads_header);
		tvTimeInterval = (TextView) _view.findViewById(R.id.ads_time_interval_text);
		imageSwitchBtns = (RelativeLayout) _view.findViewById(R.id.image_switch_buttons);
		_view.findViewById(R.id.left_image_switch_btn).setOnClickListener(this);
		_view.findViewById(R.id.right_image_switch_btn).setOnClickListener(this);
		tvNewspapersTerms = (TextView) _view.findViewById(R.id.newspaper_ads_terms);
		tvDirectMailTerms = (TextView) _view.findViewById(R.id.direct_mail_ads_terms);
		ivNewspaperFace = (ImageView) _view.findViewById(R.id.newspapers_face);
		ivMailFace = (ImageView) _view.findViewById(R.id.mail_face);
		_adsPager = (CustomViewPager) _view.findViewById(R.id.myfivepanelpager);
		svProductScreen = (ScrollView) _view.findViewById(R.id.product_screen);
		ivZoomImage = (ImageViewTouch) _view.findViewById(R.id.zoom_image);
		ivZoomImage.setDoubleTapEnabled(true);
		tvListItemFineprint = (TextView) _view.findViewById(R.id.wa_listitem_fineprint);
		tvListItemInfo = (TextView) _view.findViewById(R.id.wa_listitem_additioanl_info);
		tvListItemRegDeal = (TextView) _view.findViewById(R.id.wa_listitem_original_deal);
		tvListItemPrice = (TextView) _view.findViewById(R.id.wa_listitem_price);
		tvListItemTitle = (TextView) _view.findViewById(R.id.wa_listitem_title);
		ivListItemImage = (ImageView) _view.findViewById(R.id.wa_listitem_image);
		tvListItemThruDate = (TextView) _view.findViewById(R.id.wa_listitem_thru_date);
		// The pagination control is handed to the list adapter, and its buttons report back to
		// onClick as pagination_left_btn and pagination_right_btn.
		paginationControl = new PagingControl(context);
		paginationControl.setRightButtonListener(this);
		paginationControl.setLeftButtonListener(this);
		weeklyAdsAdapter = new WeeklyAdsAdapter(context, null, settings, paginationControl);
		_listView = (ListView) _view.findViewById(R.id.ads_listview);
		_listView.setVisibility(View.GONE);
		_listView.setAdapter(weeklyAdsAdapter);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				WeeklyListItem item = (WeeklyListItem) arg0.getAdapter().getItem(arg2);
				if (item == null) {
					sectionBtn.pressRightSection();
					imageSwitchBtns.setVisibility(View.VISIBLE);
					// A null item is treated as a request to return to the gallery. currentPageNumber
					// is 1-based and the pager is 0-based, hence the minus one.
					_galleryPager.setCurrentItem(currentPageNumber - 1);
					_galleryPager.setVisibility(View.VISIBLE);
					_listView.setVisibility(View.GONE);
					paginationControl.setVisibility(View.GONE);
				} else {
					showListingItem(item);
				}
			}
		});

		// Both image adapters start empty; OpenFlyerTask later feeds them the same page list.
		weeklyAdsImageAdapter = new WeeklyAdsImagesAdapter(context, null, settings);
		weeklyAdsImageAdapter.setOnPagerItemClickListener(this);
		_adsPageAdapter = new WeeklyAdsPagerAdapter(context, null, settings);
		_galleryPager = (ViewPager) _view.findViewById(R.id.ads_gallery);
		_galleryPager.setVisibility(View.GONE);
		_galleryPager.setAdapter(weeklyAdsImageAdapter);
		// Placeholder covers get the same treatment as the downloaded covers: turn -3 degrees,
		// then keep the full width and all but the bottom 30 rows of the rotated bitmap.
		Bitmap placeholderBmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.placeholder_lg)).getBitmap();
		Matrix mat = new Matrix();
		mat.postRotate(-3);
		Bitmap bMapRotate = Bitmap.createBitmap(placeholderBmp, 0, 0, placeholderBmp.getWidth(), placeholderBmp.getHeight(), mat, true);
		placeholderBmp = getCroppedBitmap(bMapRotate, 0, 0, bMapRotate.getHeight() - 30, bMapRotate.getWidth());
		ivNewspaperFace.setImageBitmap(placeholderBmp);
		ivMailFace.setImageBitmap(placeholderBmp);

		// Starts the flyer-summary load, which ends in onPostExecute.
		execute();
	}

	@Override
	public void onPagerItemClick(int itemPosition) {
		_adsPager.setAdapter(_adsPageAdapter);
		_adsPager.setCurrentItem(itemPosition);// no need for case-relation with
												// positions, because PagerAsapters
												// have the same listings
		_adsPager.setVisibility(View.VISIBLE);
		flipper.showNext();
		svProductScreen.setVisibility(View.GONE);
		headerContainer.setVisibility(View.GONE);
		isOfferDetailsShown = true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.newspapers_sales_ad_button:
			// With no connection, a dialog is shown and nothing else changes.
			if (!((Main) _view.getContext()).isOnline()) {
				((Main) _view.getContext()).showDialog(Main.DLG_NO_INTERNET, null);
				break;
			}
			if (flyersInfo != null) {
				// Adapters are cleared only when the flyer type changes, so pages from the other
				// flyer are not shown while the new one loads.
				if (!isNewspaperChosen) {
					weeklyAdsImageAdapter.refreshWeeklyAdsData(null);
					_adsPageAdapter.refreshWeeklyAdsData(null);
					weeklyAdsAdapter.refreshWeeklyAdsData(null);
				}
				showNewspaperAds();
				isNewspaperChosen = true;
			}
			break;
		case R.id.direct_mail_sales_ad_button:
			if (!((Main) _view.getContext()).isOnline()) {
				((Main) _view.getContext()).showDialog(Main.DLG_NO_INTERNET, null);
				break;
			}
			if (flyersInfo != null) {
				if (isNewspaperChosen) {
					weeklyAdsImageAdapter.refreshWeeklyAdsData(null);
					_adsPageAdapter.refreshWeeklyAdsData(null);
					weeklyAdsAdapter.refreshWeeklyAdsData(null);
				}
				showDirectMailAds();
				isNewspaperChosen = false;
			}
			break;
		case R.id.left_section_button:
			// The left section is the item list, so pressing it again while it is already active
			// does nothing.
			if (!sectionBtn.isLeftSectionPressed()) {
				switchToListView();

			}
			break;
		case R.id.right_section_button:
			if (sectionBtn.isLeftSectionPressed()) {
				sectionBtn.pressRightSection();
				imageSwitchBtns.setVisibility(View.VISIBLE);
				_galleryPager.setVisibility(View.VISIBLE);
				// Syncs the gallery to the shared page number, for example page 3 maps to gallery
				// item 2.
				_galleryPager.setCurrentItem(currentPageNumber - 1);
				_listView.setVisibility(View.GONE);
				paginationControl.setVisibility(View.GONE);
			}
			break;
		case R.id.left_image_switch_btn:
			// Page number stays within 1 to the page count, and the gallery follows with a smooth
			// scroll.
			if (currentPageNumber > 1) {
				currentPageNumber--;
				_galleryPager.setCurrentItem(currentPageNumber - 1, true);
			}
			break;
		case R.id.right_image_switch_btn:

			// The size of the loaded listing takes precedence over the stored count.
			int i = (pagedListing == null ? currentPagesCount : pagedListing.size());

			if (currentPageNumber < i) {
				currentPageNumber++;
				_galleryPager.setCurrentItem(currentPageNumber - 1, true);
			}
			break;
		case R.id.pagination_left_btn:
			if (currentPageNumber > 1) {
				currentPageNumber--;
				int pageCount = (pagedListing == null ? currentPagesCount : pagedListing.size());
				paginationControl.setText(currentPageNumber + " of " + pageCount);
				// This indexes pagedListing directly, so it assumes the listing was loaded.
				// The bounds check only covers currentPageNumber.
				weeklyAdsAdapter.refreshWeeklyAdsData(pagedListing.get(currentPageNumber - 1));
				_listView.setSelection(0);
			}
			break;
		case R.id.pagination_right_btn:
			// This local shadows the field of the same name; stepping forward also requires the
			// listing to be loaded.
			int currentPagesCount = (pagedListing == null ? this.currentPagesCount : pagedListing.size());
			if (pagedListing != null && currentPageNumber < currentPagesCount) {
				currentPageNumber++;
				paginationControl.setText(currentPageNumber + " of " + currentPagesCount);
				weeklyAdsAdapter.refreshWeeklyAdsData(pagedListing.get(currentPageNumber - 1));
				_listView.setSelection(0);
			}
			break;
		default:
			break;
		}
	}

	private void switchToListView() {
		// Takes the page number from the gallery position, for example gallery item 0 gives page
		// 1.
		currentPageNumber = _galleryPager.getCurrentItem() + 1;
		WeeklyPageItem item = (WeeklyPageItem) weeklyAdsImageAdapter.getItem(currentPageNumber - 1);
		// With no page item at that position, the view stays on the gallery.
		if (item != null) {
			sectionBtn.pressLeftSection();
			imageSwitchBtns.setVisibility(View.GONE);
			_galleryPager.setVisibility(View.GONE);
			_listView.setVisibility(View.VISIBLE);
			paginationControl.setVisibility(View.VISIBLE);
			// When the page is unchanged, the list keeps its current items and only the visibility
			// changes above apply. PageId must be a numeric string, or parseLong throws.
			if (currentPageId != Long.parseLong(item.PageId)) {
				currentPageId = Long.parseLong(item.PageId);
				String promoId = flyersInfo.DirectMailId;
				if (isNewspaperChosen) {
					promoId = flyersInfo.NewspaperId;
				}
				// Uses the cached page when all pages are loaded; otherwise it fetches just this
				// page with OpenPageTask.
				if (pagedListing != null && pagedListing.get(currentPageNumber - 1) != null) {
					int i = (pagedListing == null ? currentPagesCount : pagedListing.size());
					paginationControl.setText(currentPageNumber + " of " + i);
					weeklyAdsAdapter.refreshWeeklyAdsData(pagedListing.get(currentPageNumber - 1));
					sectionBtn.pressLeftSection();
					imageSwitchBtns.setVisibility(View.GONE);
					_galleryPager.setVisibility(View.GONE);
					_listView.setVisibility(View.VISIBLE);
					paginationControl.setVisibility(View.VISIBLE);
				} else {
					new OpenPageTask().execute(promoId, String.valueOf(currentPageId));
				}
			}
		}
	}

	private void showDirectMailAds() {
		ivHeader.setImageResource(R.drawable.direct_mail_sails_header);
		if (flyersInfo != null && flyersInfo.DirectMailId != null) {
			// Splits on "/" and uses field 0 as month and field 1 as day. Equal months give "March
			// 5-11", different months give "March 29-April 4". Months must be 1 to 12 to index the
			// months array.
			String[] sDate = flyersInfo.DirectMailStartDate.split("/");
			String[] eDate = flyersInfo.DirectMailPostEndDate.split("/");
			if (sDate != null && sDate.length > 1 && eDate != null && eDate.length > 1) {
				String date;
				if (sDate[0].equals(eDate[0])) {
					int mnth = Integer.parseInt(sDate[0]);
					date = months[mnth - 1] + " " + sDate[1] + "-" + eDate[1];
				} else {
					int mnth1 = Integer.parseInt(sDate[0]);
					int mnth2 = Integer.parseInt(eDate[0]);
					date = months[mnth1 - 1] + " " + sDate[1] + "-" + months[mnth2 - 1] + " " + eDate[1];
				}
				tvTimeInterval.setText(date);
				tvTimeInterval.setVisibility(View.VISIBLE);
			} else {
				tvTimeInterval.setVisibility(View.GONE);
			}
		} else {
			tvTimeInterval.setVisibility(View.GONE);
		}
		// Moves to the gallery/list page and shows pagination before any data exists;
		// OpenFlyerTask fills it. Callers must ensure flyersInfo is non-null.
		flipper.showNext();
		isLandingPageHidden = true;
		sectionBtn.pressLeftSection();
		imageSwitchBtns.setVisibility(View.GONE);
		_galleryPager.setVisibility(View.GONE);
		_listView.setVisibility(View.GONE);
		paginationControl.setVisibility(View.VISIBLE);
		new OpenFlyerTask().execute(flyersInfo.DirectMailId);
	}

	private void showNewspaperAds() {
		ivHeader.setImageResource(R.drawable.newspaper_sales_header);
		if (flyersInfo != null && flyersInfo.NewspaperId != null) {
			String[] sDate = flyersInfo.NewspaperStartDate.split("/");
			String[] eDate = flyersInfo.NewspaperPostEndDate.split("/");
			if (sDate != null && sDate.length > 1 && eDate != null && eDate.length > 1) {
				String date;
				if (sDate[0].equals(eDate[0])) {
					int mnth = Integer.parseInt(sDate[0]);
					date = months[mnth - 1] + " " + sDate[1] + "-" + eDate[1];
				} else {
					int mnth1 = Integer.parseInt(sDate[0]);
					int mnth2 = Integer.parseInt(eDate[0]);
					date = months[mnth1 - 1] + " " + sDate[1] + "-" + months[mnth2 - 1] + " " + eDate[1];
				}
				tvTimeInterval.setText(date);
				tvTimeInterval.setVisibility(View.VISIBLE);
			} else {
				tvTimeInterval.setVisibility(View.GONE);
			}
		} else {
			tvTimeInterval.setVisibility(View.GONE);
		}
		flipper.showNext();
		isLandingPageHidden = true;
		sectionBtn.pressLeftSection();
		imageSwitchBtns.setVisibility(View.GONE);
		_galleryPager.setVisibility(View.GONE);
		_listView.setVisibility(View.GONE);
		paginationControl.setVisibility(View.VISIBLE);
		new OpenFlyerTask().execute(flyersInfo.NewspaperId);
	}

	/**
	 * Takes the promotion id and the page list, and fetches every page's items in one go. On
	 * success it caches them and opens the list at page 1.
	 */
	private class LoadAllItemsTask extends AsyncTask<Object, Void, ArrayList<ArrayList<WeeklyListItem>>> {

		@Override
		protected void onPreExecute() {
			// One progress dialog is created lazily and reused by all three tasks, each of which
			// shows it before work and dismisses it after.
			if (pBar == null) {
				pBar = new ProgressDialog(context);
			}
			pBar.setCancelable(false);
			pBar.setTitle("Just a moment...");
			pBar.setMessage("Loading");
			pBar.show();
		}

		@Override
		protected ArrayList<ArrayList<WeeklyListItem>> doInBackground(Object... params) {
			return WeeklyAdsHelper.getAllListItems((String) params[0], (ArrayList<WeeklyPageItem>) params[1]);
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<WeeklyListItem>> param) {
			if (pBar != null && pBar.isShowing()) {
				pBar.dismiss();
			}
			// On a null or empty result only the dialog is dismissed, and the screen stays as it
			// was.
			if (param == null || param.size() == 0) {
				return;
			}
			pagedListing = param;
			currentPagesCount = pagedListing.size();
			currentPageNumber = 1;
			weeklyAdsAdapter.refreshWeeklyAdsData(param.get(0));
			paginationControl.setText(currentPageNumber + " of " + param.size());
			paginationControl.setVisibility(View.VISIBLE);
			sectionBtn.pressLeftSection();
			imageSwitchBtns.setVisibility(View.GONE);
			_galleryPager.setVisibility(View.GONE);
			_listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the rectangle from (left, top) to (right, bottom) into a new ARGB_8888 bitmap of that
	 * size. A null source gives null. The size check throws when the rectangle is larger than the
	 * source; with the zero offsets used here, that keeps the rectangle inside the source.
	 */
	private Bitmap getCroppedBitmap(Bitmap source, int left, int top, int bottom, int right) {
		Bitmap output = null;

		if (source == null) {
			return null;
		}

		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		int outputWidth = right - left;
		int outputHeight = bottom - top;

		if (sourceWidth < outputWidth || sourceHeight < outputHeight) {
			throw new IllegalArgumentException("Destination size larget than source size. Cant crop that way.");
		}

		output = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
		Rect dest = new Rect(0, 0, outputWidth, outputHeight);
		Rect src = new Rect(left, top, right, bottom);

		Canvas c = new Canvas(output);
		c.drawBitmap(source, src, dest, new Paint());

		return output;

	}

	private class OpenFlyerTask extends AsyncTask<String, Void, ArrayList<WeeklyPageItem>> {

		/**
		 * Kept from doInBackground so onPostExecute can pass the same id on to LoadAllItemsTask.
		 */
		private String promotionalId;

		@Override
		protected void onPreExecute() {
			if (pBar == null) {
				pBar = new ProgressDialog(context);
			}
			pBar.setCancelable(false);
			pBar.setTitle("Just a moment...");
			pBar.setMessage("Loading");
			pBar.show();
		}

		@Override
		protected ArrayList<WeeklyPageItem> doInBackground(String... params) {
			promotionalId = params[0];
			int imgWidth = _view.getContext().getResources().getInteger(R.integer.image_width);
			return WeeklyAdsHelper.getImageItems(promotionalId, imgWidth);
		}

		@Override
		protected void onPostExecute(ArrayList<WeeklyPageItem> param) {
			if (pBar != null && pBar.isShowing()) {
				pBar.dismiss();
			}
			// Both adapters get the same list, then the per-page items load is chained on.
			weeklyAdsImageAdapter.refreshWeeklyAdsData(param);
			_adsPageAdapter.refreshWeeklyAdsData(param);
			new LoadAllItemsTask().execute(promotionalId, param);
		}
	}

	/**
	 * Loads the items of one page, with params promotion id then page id. The pagination text uses
	 * the page number already set by switchToListView.
	 */
	private class OpenPageTask extends AsyncTask<String, Void, ArrayList<WeeklyListItem>> {

		@Override
		protected void onPreExecute() {
			if (pBar == null) {
				pBar = new ProgressDialog(context);
			}
			pBar.setCancelable(false);
			pBar.setTitle("Just a moment...");
			pBar.setMessage("Loading");
			pBar.show();
		}

		@Override
		protected ArrayList<WeeklyListItem> doInBackground(String... params) {
			return WeeklyAdsHelper.getListItems(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(ArrayList<WeeklyListItem> param) {
			if (pBar != null && pBar.isShowing()) {
				pBar.dismiss();
			}
			paginationControl.setText(currentPageNumber + " of " + (pagedListing == null ? currentPagesCount : pagedListing.size()));
			weeklyAdsAdapter.refreshWeeklyAdsData(param);
			sectionBtn.pressLeftSection();
			imageSwitchBtns.setVisibility(View.GONE);
			_galleryPager.setVisibility(View.GONE);
			_listView.setVisibility(View.VISIBLE);
			paginationControl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the product screen, loads the page image at the configured width into the zoomable
	 * view, and flips forward like the other detail screens.
	 */
	private void showZoomImage(WeeklyPageItem item) {
		svProductScreen.setVisibility(View.GONE);
		ivZoomImage.setVisibility(View.VISIBLE);

		int width = context.getResources().getInteger(R.integer.image_width);
		((UsefulApplication) context.getApplicationContext()).ImageLoader.DisplayImage(item.ImageUrl, (Activity) context, ivZoomImage, width);
		flipper.showNext();
		isOfferDetailsShown = true;
		headerContainer.setVisibility(View.GONE);
	}

	private void showListingItem(WeeklyListItem item) {
		ivZoomImage.setVisibility(View.GONE);
		_adsPager.setVisibility(View.GONE);
		svProductScreen.setVisibility(View.VISIBLE);
		tvListItemTitle.setText(item.Title);
		// Each optional text is hidden when empty, so the detail screen has no blank gaps.
		if (TextUtils.isEmpty(item.AdditionalInfo)) {
			tvListItemInfo.setVisibility(View.GONE);
		} else {
			tvListItemInfo.setText(item.AdditionalInfo);
			tvListItemInfo.setVisibility(View.VISIBLE);
		}
		// Description wins over fineprint, and both share one text view.
		if (TextUtils.isEmpty(item.Description)) {
			if (TextUtils.isEmpty(item.Fineprint)) {
				tvListItemFineprint.setVisibility(View.GONE);
			} else {
				tvListItemFineprint.setText(item.Fineprint);
				tvListItemFineprint.setVisibility(View.VISIBLE);
			}
		} else {
			tvListItemFineprint.setText(item.Description);
			tvListItemFineprint.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(item.OriginalDeal)) {
			tvListItemRegDeal.setVisibility(View.GONE);
		} else {
			tvListItemRegDeal.setText("(" + item.OriginalDeal + ")");
			tvListItemRegDeal.setVisibility(View.VISIBLE);
		}
		// item.Date only gates the line; the text itself comes from ListingStart and ListingEnd,
		// and the line also hides when they fail to format.
		if (TextUtils.isEmpty(item.Date)) {
			tvListItemThruDate.setVisibility(View.GONE);
		} else {
			String date = formattedTermsFromDates(item.ListingStart, item.ListingEnd);
			if (!TextUtils.isEmpty(date)) {
				tvListItemThruDate.setText(date);
				tvListItemThruDate.setVisibility(View.VISIBLE);
			} else {
				tvListItemThruDate.setVisibility(View.GONE);
			}
		}
		tvListItemPrice.setText(item.Price);
		((UsefulApplication) context.getApplicationContext()).ImageLoader.DisplayImage(item.ImageUrl, (Activity) context, ivListItemImage, 150);
		headerContainer.setVisibility(View.GONE);
		flipper.showNext();
		isOfferDetailsShown = true;
	}

	/**
	 * Parses both values as "MM/dd/yyyy HH:mm:ss a" in US locale. Same month gives "Mar 5-11",
	 * different months give "Mar 29-Apr 4". Only the month is compared, not the year. Empty input
	 * or a parse failure returns null.
	 */
	public static String formattedTermsFromDates(String startDate, String endDate) {
		String s = null;
		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
			try {
				Date startDateFromString = sdf.parse(startDate);
				Date endDateFromString = sdf.parse(endDate);

				if (startDateFromString.getMonth() == endDateFromString.getMonth()) {
					// month compare
					String firstPart = new SimpleDateFormat("MMM d", Locale.US).format(startDateFromString);
					String secondPart = new SimpleDateFormat("d", Locale.US).format(endDateFromString);
					s = String.format("%s-%s", firstPart, secondPart);
				} else {
					SimpleDateFormat sdf1 = new SimpleDateFormat("MMM d", Locale.US);
					s = String.format("%s-%s", sdf1.format(startDateFromString), sdf1.format(endDateFromString));
				}
			} catch (ParseException e) {
			}
		}
		return s;
	}

	@Override
	protected WeeklyAdsFlyersInfo doInBackground(Void... params) {

		// The cover images are downloaded at the promotion width, turned -3 degrees, and trimmed
		// by 30 rows, as the constructor does for placeholders.
		WeeklyAdsFlyersInfo info = WeeklyAdsHelper.getFlyersInfo();

		try {
			int promoWidth = context.getResources().getInteger(R.integer.promotion_width);

			if (info.NewspaperImageUrl != null) {
				Bitmap bmp = ((UsefulApplication) context.getApplicationContext()).ImageLoader.getBitmap(info.NewspaperImageUrl, promoWidth, true);
				Matrix mat = new Matrix();
				mat.postRotate(-3);
				Bitmap bMapRotate = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
				bmp = getCroppedBitmap(bMapRotate, 0, 0, bMapRotate.getHeight() - 30, bMapRotate.getWidth());
				nBmp = bmp;
			}
			if (info.DirectMailImageUrl != null) {
				Bitmap bmp = ((UsefulApplication) context.getApplicationContext()).ImageLoader.getBitmap(info.DirectMailImageUrl, promoWidth, true);
				Matrix mat = new Matrix();
				mat.postRotate(-3);
				Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
				Bitmap bMapRotate = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
				bmp = getCroppedBitmap(bMapRotate, 0, 0, bMapRotate.getHeight() - 30, bMapRotate.getWidth());

				mBmp = bmp;
			}
		} catch (Exception e) {
			Bitmap placeholderBmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.placeholder_sm)).getBitmap();
			Matrix mat = new Matrix();
			mat.postRotate(-3);
			Bitmap bMapRotate = Bitmap.createBitmap(placeholderBmp, 0, 0, placeholderBmp.getWidth(), placeholderBmp.getHeight(), mat, true);
			placeholderBmp = getCroppedBitmap(bMapRotate, 0, 0, bMapRotate.getHeight() - 30, bMapRotate.getWidth());
			nBmp = placeholderBmp;
			mBmp = placeholderBmp;
		}

		return info;
	}

	@Override
	protected void onPostExecute(WeeklyAdsFlyersInfo param) {
		super.onPostExecute(param);
		// A null result keeps the constructor's placeholders and leaves flyersInfo null, which
		// lets RELOAD_DATA_IF_NEEDED_ID retry later.
		flyersInfo = param;
		if (param != null) {
			updateFlyerLandingScreen(param);
		}
		_doneCreatingView = true;
	}

	/**
	 * Reads the flyersInfo field, which onPostExecute has just set to param. A label whose start
	 * date is null keeps its current state, and covers replace the placeholders only when built.
	 */
	private void updateFlyerLandingScreen(WeeklyAdsFlyersInfo param) {
		String[] sDate;
		String[] eDate;
		if (flyersInfo.NewspaperStartDate != null) {
			sDate = flyersInfo.NewspaperStartDate.split("/");
			eDate = flyersInfo.NewspaperPostEndDate.split("/");
			if (sDate != null && sDate.length > 1 && eDate != null && eDate.length > 1) {
				String date;
				if (sDate[0].equals(eDate[0])) {
					int mnth = Integer.parseInt(sDate[0]);
					date = months[mnth - 1] + " " + sDate[1] + "-" + eDate[1];
				} else {
					int mnth1 = Integer.parseInt(sDate[0]);
					int mnth2 = Integer.parseInt(eDate[0]);
					date = months[mnth1 - 1] + " " + sDate[1] + "-" + months[mnth2 - 1] + " " + eDate[1];
				}
				tvNewspapersTerms.setText(date);
				tvNewspapersTerms.setVisibility(View.VISIBLE);
			} else {
				tvNewspapersTerms.setVisibility(View.GONE);
			}
		}
		if (flyersInfo.DirectMailStartDate != null) {
			sDate = flyersInfo.DirectMailStartDate.split("/");
			eDate = flyersInfo.DirectMailPostEndDate.split("/");

			if (sDate != null && sDate.length > 1 && eDate != null && eDate.length > 1) {
				String date;
				if (sDate[0].equals(eDate[0])) {
					int mnth = Integer.parseInt(sDate[0]);
					date = months[mnth - 1] + " " + sDate[1] + "-" + eDate[1];
				} else {
					int mnth1 = Integer.parseInt(sDate[0]);
					int mnth2 = Integer.parseInt(eDate[0]);
					date = months[mnth1 - 1] + " " + sDate[1] + "-" + months[mnth2 - 1] + " " + eDate[1];
				}
				tvDirectMailTerms.setText(date);
				tvDirectMailTerms.setVisibility(View.VISIBLE);
			} else {
				tvDirectMailTerms.setVisibility(View.GONE);
			}
		}

		if (nBmp != null) {
			ivNewspaperFace.setImageBitmap(nBmp);
		}
		if (mBmp != null) {
			ivMailFace.setImageBitmap(mBmp);
		}
	}
}
