/*
 * Drives fragment navigation for one hosting activity through a singleton; getInstance throws
 * until initializeInstance has run. Each transaction method uses one string as both the fragment
 * tag and the back stack entry name, and most build it from the class name plus the uptime. Each
 * also records the fragment's id as the current one and does nothing once
 * notAfterSavedInstanceState reports false. A back stack listener registered at setup resets the
 * current fragment's toolbar, forwards the change to the single optional NavigationListener and
 * recolors the toolbar by screen type. openAsRoot clears the stack before opening, and the tab
 * methods build on it.
 */
package com.obreria.android.utilities;

import android.app.Activity;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obreria.android.BaseFragment;
import com.obreria.android.CouponsFragment;
import com.obreria.android.DealsFragment;
import com.obreria.android.HomeFragment;
import com.obreria.android.MainActivity;
import com.obreria.android.MenuFragment;
import com.obreria.android.R;
import com.obreria.android.ShopCategoriesFragment;
import com.obreria.android.ShoppingBagFragment;
import com.obreria.android.SmilesFragment;
import com.obreria.android.SmilesHelpFragment;
import com.obreria.android.SmilesMissionDetailsFragment;
import com.obreria.android.SmilesRewardDetailsPagerFragment;
import com.obreria.android.WelcomeActivity;
import com.obreria.android.custom.ToolBar;

import timber.log.Timber;

public class NavigationManager {
	private static NavigationManager instance = null;
	Activity activity = null;

	public interface NavigationListener {
		void onBackStackChanged();
	}

	private FragmentManager fragmentManager;
	private int currentFragmentId = -1;
	private NavigationListener navigationListener = null;

	private NavigationManager() {
		// Exists only to defeat instantiation.
	}

	/**
	 * Each call replaces the singleton and adds another listener to the given FragmentManager. The
	 * listener reads everything through the static instance, so it always acts on whichever
	 * instance is current.
	 */
	public static synchronized void initializeInstance(FragmentManager fragmentManager, Activity activity) {
		instance = new NavigationManager();
		instance.fragmentManager = fragmentManager;
		instance.activity = activity;

		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// Notify current fragment
				Fragment fragment = instance.fragmentManager.findFragmentById(instance.currentFragmentId);
				// The lookup uses currentFragmentId, the id recorded by the last transaction
				// method here, not whatever fragment is now on top.
				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).resetToolbar();
				}

				// Notify all listeners
				if (instance.navigationListener != null) {
					instance.navigationListener.onBackStackChanged();
				}

				// If we are returning to Home screen, set color to green
				if (fragment instanceof HomeFragment) {
					// Home turns green with false as the second argument, Smiles screens keep
					// their color, and every other screen turns white with true.
					ToolBar.getInstance().setColor(R.color.primaryGreen, false);
				}
				// Smiles screens keep their current color
				else if (fragment instanceof SmilesFragment || fragment instanceof SmilesHelpFragment || fragment instanceof SmilesMissionDetailsFragment || fragment instanceof SmilesRewardDetailsPagerFragment) {
				}
				// Other screens, set color to white
				else {
					ToolBar.getInstance().setColor(R.color.white, true);
				}
			}
		});
	}

	public static synchronized NavigationManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("NavigationManager is not initialized, call initializeInstance(..) method first.");
		}

		return instance;
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public NavigationListener getNavigationListener() {
		return navigationListener;
	}

	public void setNavigationListener(NavigationListener navigationListener) {
		this.navigationListener = navigationListener;
	}

	private void popAllFragments() {
		// The count is read once. FragmentManager queues pops instead of running them at once, so
		// the entries keep their indexes while the loop walks them.
		int backStackCount = fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < backStackCount; i++) {

			// Get the back stack fragment id.
			int backStackId = fragmentManager.getBackStackEntryAt(i).getId();
			// Entry names equal fragment tags because every transaction here passes the same tag
			// to the transaction and to addToBackStack, so the tag lookup below finds the
			// fragment.
			String fragmentTag = fragmentManager.getBackStackEntryAt(i).getName();

			// Fetch the fragment and disable it's animation
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).disableFragmentAnimation = true;
			}

			// Pop session back stack from this stack fragment
			fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private boolean notAfterSavedInstanceState() {
		// True only for a MainActivity or WelcomeActivity whose savedInstanceState flag is false;
		// any other host type blocks every transaction.
		if ((activity instanceof MainActivity && !((MainActivity) activity).savedInstanceState)) {
			return true;
		}
		else if ((activity instanceof WelcomeActivity && !((WelcomeActivity) activity).savedInstanceState)) {
			return true;
		}

		return false;
	}

	public void open(Fragment fragment, String tag) {
		if (fragmentManager == null || fragmentManager.isDestroyed() || !notAfterSavedInstanceState()) {
			return;
		}

		// Unlike add, replace and the slide methods, open tracks the screen only after its guard
		// passes, so a skipped open is not reported.
		AnalyticsManager.getInstance().trackScreen(fragment);

		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment, tag)
				.addToBackStack(tag)
				.commit();

		currentFragmentId = fragment.getId();
	}

	public void open(Fragment fragment) {
		// The uptime suffix makes tags unique, e.g. "com.obreria.android.HomeFragment.123456".
		String tag = fragment.getClass().getName() + '.' + SystemClock.uptimeMillis();
		open(fragment, tag);
	}

	public void add(Fragment fragment) {
		AnalyticsManager.getInstance().trackScreen(fragment);

		// The screen is already tracked even when this guard then skips the transaction.
		if (fragmentManager == null || !notAfterSavedInstanceState()) {
			return;
		}

		String tag = fragment.getClass().getName() + '.' + SystemClock.uptimeMillis();

		// This is the only transaction here committed with commitAllowingStateLoss; the others use
		// commit.
		fragmentManager.beginTransaction()
				.setCustomAnimations(
						R.anim.slide_in_right,
						R.anim.slide_out_left,
						R.anim.slide_in_left,
						R.anim.slide_out_right)
				.add(R.id.content_frame, fragment, tag)
				.addToBackStack(tag)
				.commitAllowingStateLoss();

		currentFragmentId = fragment.getId();
	}

	public void replace(Fragment fragment) {
		AnalyticsManager.getInstance().trackScreen(fragment);

		if (fragmentManager == null || !notAfterSavedInstanceState()) {
			return;
		}

		String tag = fragment.getClass().getName() + '.' + SystemClock.uptimeMillis();

		// Replaces inside the container whose id is currentFragmentId, not inside content_frame.
		fragmentManager.beginTransaction()
				.setCustomAnimations(
						R.anim.slide_in_right,
						R.anim.slide_out_left,
						R.anim.slide_in_left,
						R.anim.slide_out_right)
				.replace(currentFragmentId, fragment, tag)
				.addToBackStack(tag)
				.commit();

		currentFragmentId = fragment.getId();
	}

	public void slideUp(Fragment fragment) {
		// An IllegalStateException from tracking or committing is logged and swallowed, and
		// currentFragmentId stays unchanged.
		try {
			AnalyticsManager.getInstance().trackScreen(fragment);

			if (fragmentManager == null || !notAfterSavedInstanceState()) {
				return;
			}

			String tag = fragment.getClass().getName() + '.' + SystemClock.uptimeMillis();

			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
					.add(R.id.content_frame, fragment, tag)
					.addToBackStack(tag)
					.commit();

			currentFragmentId = fragment.getId();
		}
		catch (IllegalStateException exception) {
			Timber.e(exception);
		}
	}

	public void slideDown(Fragment fragment) {
		AnalyticsManager.getInstance().trackScreen(fragment);

		if (fragmentManager == null || !notAfterSavedInstanceState()) {
			return;
		}

		String tag = fragment.getClass().getName() + '.' + SystemClock.uptimeMillis();

		fragmentManager.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_down, R.anim.slide_out_up, R.anim.slide_in_down, R.anim.slide_out_up)
				.add(R.id.content_frame, fragment, tag)
				.addToBackStack(tag)
				.commit();

		currentFragmentId = fragment.getId();
	}

	public void openAsRoot(Fragment fragment) {
		// Pop all fragments
		try {
			// A failure while popping is logged, and the new fragment is still opened on top of
			// whatever remains.
			popAllFragments();
		}
		catch (Throwable throwable) {
			Timber.w(throwable, "Failed to pop all fragments");
		}

		// Add fragment
		open(fragment);
	}

	// region TabBar

	public void openHome() {
		openAsRoot(new HomeFragment());
	}

	public void openShop() {
		openAsRoot(new ShopCategoriesFragment());
	}

	public void openShoppingBag() {
		openAsRoot(new ShoppingBagFragment());
	}

	public void openCouponsTab() {
		// Wrapping the tab switch in a Runnable lets the same action run now for a signed-in user,
		// or be handed to the login dialog with the coupon sign-in texts.
		Runnable couponsAction = new Runnable() {
			@Override
			public void run() {
				((MainActivity) activity).setTabsSelected(R.id.action_coupons);
			}
		};

		if (AccountManager.getInstance().isSignedIn()) {
			couponsAction.run();
		}
		else {
			DialogManager.getInstance().showLoginDialog(couponsAction,
					activity.getString(R.string.sign_in_coupon_header),
					activity.getString(R.string.sign_in_coupon_message));
		}
	}

	public void openCoupons() {
		Runnable couponsAction = new Runnable() {
			@Override
			public void run() {
				// Same sign-in gate as openCouponsTab, but this opens CouponsFragment as the root
				// instead of switching tabs.
				openAsRoot(new CouponsFragment());
			}
		};

		if (AccountManager.getInstance().isSignedIn()) {
			couponsAction.run();
		}
		else {
			DialogManager.getInstance().showLoginDialog(couponsAction,
					activity.getString(R.string.sign_in_coupon_header),
					activity.getString(R.string.sign_in_coupon_message));
		}
	}

	public void openDeals(boolean animated) {
		openAsRoot(new DealsFragment());
	}

	public void openWeeklyAd() {
		((MainActivity) activity).setTabsSelected(R.id.action_deals);
	}

	public void openMenu() {
		openAsRoot(new MenuFragment());
	}

	// endregion

	// region Loading Indicator

	public void showLoadingIndicator() {
		// Only MainActivity has a loading indicator; any other host ignores the call.
		if (!(activity instanceof MainActivity)) {
			return;
		}

		((MainActivity) activity).showLoadingIndicator();
	}

	public void hideLoadingIndicator() {
		if (!(activity instanceof MainActivity)) {
			return;
		}

		((MainActivity) activity).hideLoadingIndicator();
	}

	// endregion
}
