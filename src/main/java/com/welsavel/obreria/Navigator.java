/*
 * Routes the single-activity UI between screens. A static factory wires a Navigator to the main
 * activity's fragment manager, toolbar and drawer, and later callers reach it through navigate(),
 * which falls back to an empty instance once the weak reference is cleared. Screen changes are
 * posted to a main-looper handler and are skipped while the shared paused flag is set, so
 * setIsActivityPaused must follow the activity lifecycle. buildNavigator must run before any post,
 * because it creates the handler. toSection maps drawer section names to screen methods, and the
 * loading and scanner calls go through a weak reference to the activity.
 */
package com.welsavel.obreria;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Switch;

import com.welsavel.obreria.account.AccountProfileFragment;
import com.welsavel.obreria.account.AccountService;
import com.welsavel.obreria.account.CreateAccountFragment;
import com.welsavel.obreria.navigation.AppSectionAware;
import com.welsavel.obreria.sections.ads.AdDetailFragment;
import com.welsavel.obreria.sections.ads.AdStoreSelectionFragment;
import com.welsavel.obreria.sections.ads.AdsFragment;
import com.welsavel.obreria.sections.ads.WeeklyAdPageListing;
import com.welsavel.obreria.sections.contact.ContactFragment;
import com.welsavel.obreria.sections.coupon.CouponDetail;
import com.welsavel.obreria.sections.coupon.CouponFragment;
import com.welsavel.obreria.sections.home.HomeFragment;
import com.welsavel.obreria.sections.products.BrowseProductsFragment;
import com.welsavel.obreria.sections.products.ProductBarcodeScannerActivity;
import com.welsavel.obreria.sections.products.ProductDetailFragment;
import com.welsavel.obreria.sections.products.ProductsListFragment;
import com.welsavel.obreria.sections.stores.StoreDetailFragment;
import com.welsavel.obreria.sections.stores.StoresListFragment;
import com.welsavel.obreria.settings.SettingsManager;
import com.welsavel.obreria.utils.CachedResourceManager;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.sdk.catalog.request.category.Category;
import com.welsavel.sdk.promos.promo.Promo;
import com.welsavel.sdk.stores.request.Store;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class Navigator implements AppSectionAware {

	/**
	 * Starts true, so nothing is committed until the activity reports that it has resumed through
	 * setIsActivityPaused(false). It is atomic so any thread can set it while posted runnables
	 * read it on the main thread.
	 */
	private static final AtomicBoolean isActivityPaused = new AtomicBoolean(true);
	/**
	 * Both references are weak, so holding them statically does not keep a destroyed activity or
	 * its navigator alive. get() returns null once they have been collected.
	 */
	private static WeakReference<Navigator> navigatorRef = new WeakReference<Navigator>(null);
	private static WeakReference<MainActivity> actRef = new WeakReference<MainActivity>(null);
	/**
	 * Created once on the main looper and reused by every later buildNavigator call.
	 */
	private static Handler uiHandler;

	/**
	 * Throws IllegalArgumentException only for a null activity or toolbar; drawer is stored
	 * unchecked, and navDraweView is passed along but not kept by the constructor. Each call
	 * replaces both static references, so the most recently built activity wins.
	 */
	public static Navigator buildNavigator(MainActivity act,
			                               Toolbar mainToolbar,
			                               DrawerLayout drawer,
			                               Integer navDraweView,
			                               int fragmentViewId) {

		if(act == null || mainToolbar == null) {
			throw new IllegalArgumentException();
		}

		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}

		actRef = new WeakReference<MainActivity>(act);

		Navigator navigator = new Navigator(act,
											mainToolbar,
				                            drawer,
				                            navDraweView,
				                            fragmentViewId);

		navigatorRef = new WeakReference<Navigator>(navigator);

		return navigator;
	}

	/**
	 * Returns the last built instance. If it has been collected, every call builds a new empty
	 * Navigator, and that constructor forces the shared paused flag to true.
	 */
	public static Navigator navigate() {
		Navigator navigator = navigatorRef.get();
		return (navigator == null ? new Navigator() : navigator);
	}

	public static void setIsActivityPaused(boolean isPaused) {
		isActivityPaused.set(isPaused);
	}

	/**
	 * Runs r later on the main thread; uiHandler exists only after buildNavigator.
	 */
	public static void post(Runnable r) {
		uiHandler.post(r);
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		uiHandler.postDelayed(r, delayMillis);
	}

	private final DrawerLayout drawerLayout;
	private final Toolbar toolbar;
	private final FragmentManager fragMngr;
	/**
	 * Not final so that setFragmentContainerId can redirect later transactions. Posted
	 * transactions read it when they run, not when they are queued.
	 */
	private int fragmentContainerId;

	private View navAccount;
	private View navCreateAccount;
	private View navLogOut;

	public void disableNavigationDrawer() {
		drawerLayout.setVisibility(View.GONE);
	}

	public void enableNavigationDrawer() {
		drawerLayout.setVisibility(View.VISIBLE);
	}

	private Navigator(FragmentActivity act,
			          Toolbar toolbar,
			          DrawerLayout drawer,
			          Integer navDraweView,
			          int fragmentViewId) {

		this.drawerLayout = drawer;
		this.toolbar = toolbar;
		this.fragMngr = act.getSupportFragmentManager();
		this.fragmentContainerId = fragmentViewId;

	}

	/**
	 * Fallback instance with no fragment manager, toolbar or drawer. Setting the shared static
	 * flag to true affects every instance until the activity next reports that it has resumed.
	 */
	private Navigator() {

		this.drawerLayout = null;
		this.toolbar = null;
		this.fragMngr = null;
		this.navAccount = null;
		this.navCreateAccount = null;
		this.navLogOut = null;
		isActivityPaused.set(true);
	}

	/**
	 * The nav views are never assigned in this class, so the update is skipped until they are set.
	 * The paused check skips updates while the activity is in the background.
	 */
	public void updateMenuWithAccountStatus() {
		post(new Runnable() {
			@Override
			public void run() {

				if(!isActivityPaused.get()
						&& navLogOut != null && navAccount != null && navCreateAccount != null) {
					if( AccountService.isLoggedIn() ) {
						navLogOut.setVisibility(View.VISIBLE);
						navAccount.setVisibility(View.VISIBLE);
						navCreateAccount.setVisibility(View.GONE);
					} else {
						navLogOut.setVisibility(View.GONE);
						navAccount.setVisibility(View.GONE);
						navCreateAccount.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Posting defers the transaction to the main thread, and the paused check runs at execution
	 * time, so a fragment queued just before a pause is dropped rather than committed. The back
	 * stack entry is named by the fragment's simple class name (for example "HomeFragment").
	 * replace swaps out whatever the container holds, and commitAllowingStateLoss avoids the
	 * exception a plain commit throws after state has been saved.
	 */
	protected <T extends  Fragment> void addFragment(final T fragment) {

		post(new Runnable() {
			@Override
			public void run() {
				if(!isActivityPaused.get()) {
					AppToolBarService.restoreActionBar();
					FragmentTransaction trx = fragMngr.beginTransaction();
					trx.addToBackStack(fragment.getClass().getSimpleName());
					trx.replace(fragmentContainerId, fragment);
					trx.commitAllowingStateLoss();
				}
			}
		});

	}

	public <T extends  Fragment> void toFragment(T fragment) {
		addFragment(fragment);
	}

	/**
	 * Unlike addFragment, this runs immediately on the caller's thread. It pops one entry, which
	 * brings back the fragment replaced by the most recent addFragment.
	 */
	public void back() {
		if(!isActivityPaused.get()) {
			AppToolBarService.restoreActionBar();
			fragMngr.popBackStack();
		}
	}

	/**
	 * Does nothing once the activity reference has been cleared; stopLoading behaves the same way.
	 */
	public void startLoading() {

		MainActivity act = actRef.get();

		if(act != null) {

			act.startLoading();
		}
	}

	public void stopLoading() {

		MainActivity act = actRef.get();

		if(act != null) {

			act.stopLoading();
		}
	}

	public void setFragmentContainerId(int fragmentContainerId){
		this.fragmentContainerId = fragmentContainerId;
	}
	
	public void logOut(){
		AccountService.logOut();
	}
	
	/**
	 * Matching ignores case, so "weekly ad" also matches, and an empty or unknown section does
	 * nothing. activity is used only for sharing and view only for in-store alerts.
	 */
	@Override
	public void toSection(Activity activity, String section, View view){

		if(!"".equalsIgnoreCase(section)){
			if("Home".equalsIgnoreCase(section)){
				toHome();
			} else if("Coupons".equalsIgnoreCase(section)) {
				toCoupons();
			} else if("Shop".equalsIgnoreCase(section)) {
				toShop();
			} else if("Stores".equalsIgnoreCase(section)) {
				toStoresList();
			} else if("Weekly Ad".equalsIgnoreCase(section)) {

				// With a favorite store saved, "Weekly Ad" opens the ads screen directly; without
				// one, the store picker opens first.
				Store store = SettingsManager.getInstance().getFavoriteStore();

				if(store != null) {
					toWeekly();
				} else {
					toWeeklyAdStoreSelect();
				}
			} else if("Terms & Conditions".equalsIgnoreCase(section)) {
				toTerms();
			} else if("Privacy Policy".equalsIgnoreCase(section)){
				toPolicy();
			} else if("Contact Us".equalsIgnoreCase(section)){
				toContact();
			} else if("Send Us an Email".equalsIgnoreCase(section)) {
				toContactForm();
			} else if("Share the App".equalsIgnoreCase(section)) {
				toShare(activity);
			} else if("In Store Alerts".equalsIgnoreCase(section)) {
				toAlerts(view);
			}
		}
	}

	public void toHome() {
		addFragment(HomeFragment.newInstance());
	}

	public void toCoupons() {

		addFragment(CouponFragment.newInstance());
	}

	public void toShop() {

		// The same web view fragment serves several sections, keyed by the section title;
		// toWebView passes "WebView" together with an explicit url.
		addFragment(WebViewFragment.newInstance("Shop"));
	}

	public void toWeekly() {

		// Clearing resources cached by Weekly Ad section
		CachedResourceManager.getInstance().getResourceMap().clear();
		addFragment(AdsFragment.newInstance());
	}

	public void toTerms() {

		addFragment(WebViewFragment.newInstance("Terms & Conditions"));
	}

	public void toPolicy() {

		addFragment(WebViewFragment.newInstance("Privacy Policy"));
	}

	public void toContact() {
		addFragment(ContactFragment.newInstance());
	}

	public void toContactForm(){

		addFragment(WebViewFragment.newInstance("Send Us an Email"));
	}

	public void toStoresList() {
		addFragment(StoresListFragment.newInstance());
	}

	public void toStoreDetail(Store store) {
		addFragment(StoreDetailFragment.newInstance(store));
	}

	public void toProductList(String query, String title, String breadcrumb) {
		addFragment(ProductsListFragment.newInstance(query, title, breadcrumb));
	}

	public void toProductDetail(Long productID, String productTitle) {
		addFragment(ProductDetailFragment.newInstance(productID, productTitle));
	}

	public void toBrowse(Category category, String breadcrumbs) {
		addFragment(BrowseProductsFragment.newInstance(category, breadcrumbs));
	}

	public void toCreateAccount() {
		addFragment(CreateAccountFragment.newInstance());
	}

	public void toAccountProfile() {
		addFragment(AccountProfileFragment.newInstance());
	}

	public void toCouponDetail(Promo promo) {

		addFragment(CouponDetail.newInstance(promo));
	}

	public void toWeeklyAdStoreSelect() {
		addFragment(AdStoreSelectionFragment.newInstance());
	}

	public void toWeeklyAdDetail(final WeeklyAdPageListing detailData) {
		addFragment(AdDetailFragment.newInstance(detailData));
	}

	/**
	 * Started for result so that the scan comes back to MainActivity tagged with
	 * SCANNER_REQUEST_CODE.
	 */
	public void toScanner() {

		MainActivity act = actRef.get();

		if(act != null) {

			Intent i = new Intent(act, ProductBarcodeScannerActivity.class);
			act.startActivityForResult(i, MainActivity.SCANNER_REQUEST_CODE);
		}
	}

	/**
	 * Builds an ACTION_SEND intent typed text/html, with the subject and the HTML-formatted body
	 * read from string resources. It is wrapped in a chooser so the user picks the target app.
	 */
	public void toShare(Activity activity){
		
		
		String emailSubject = activity.getResources().getString(R.string.share_email_subject);
		String emailBody = activity.getResources().getString(R.string.share_email_body);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
		shareIntent.setType("text/html");
		Intent chooser = Intent.createChooser(shareIntent, "Share Jo-Ann!");

		if(activity!=null){
			activity.startActivity(chooser);
		}
	}

	/**
	 * Flips the switch with id ugly_button inside the given view, then logs the new state. Checked
	 * after the toggle records "Opt In"; unchecked records "Opt out". A null view does nothing.
	 */
	public void toAlerts(View view){
		if (view!=null) {
			Switch toggle = (Switch)view.findViewById(R.id.ugly_button);
			toggle.toggle();

			if(toggle.isChecked()){
				Metrics.trackSection("Beacons", "Opt In");
			}else{
				Metrics.trackSection("Beacons", "Opt out");
			}
		}
	}

	public void toWebView(String url) {
		addFragment(WebViewFragment.newInstance("WebView", url));
	}

}
