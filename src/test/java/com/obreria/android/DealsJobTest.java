package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obreria.android.custom.CouponSaveLayout;
import com.obreria.android.custom.FormTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DealsJobTest extends JobTest {

    /**
     * The deals tab asks for a store first; with the nearest store chosen it shows that store's weekly ads: an ad opens
     * its pages with their deals, an event tile the deals of its category.
     */
    @Test
    public void theDealsTabShowsMyStoresWeeklyAdAndItsPages() {
        MainActivity activity = AppRun.startNear(41.08, -81.52);
        ViewGroup ads = openMyStoresAds(activity);
        assertTrue(AppRun.texts(ads).contains("Weekly Ad\n"));
        assertTrue(AppRun.texts(ads).contains("Sneak Peek\n"));
        // a row the list of deals reuses for another category shows that category
        ListView rows = AppRun.top(activity).getView().findViewById(R.id.recyclerDealsCollapsedView);
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getCount() > 1, 10));
        View reused = rows.getAdapter().getView(0, null, rows);
        assertEquals(AppRun.texts(rows.getAdapter().getView(1, null, rows)), AppRun.texts(rows.getAdapter().getView(1, reused, rows)));

        AppRun.clickText(ads, "Weekly Ad");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsAdFragment, 10));
        View ad = AppRun.top(activity).getView();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(ad).contains("Fleece 40% off"), 10));

        activity.onBackPressed();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsFragment, 10));
        AppRun.clickText(ads, "Fabric Event");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsCategoryFragment, 10));
        View category = AppRun.top(activity).getView();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(category).contains("Fleece 40% off"), 10));
    }

    /** The sneak peek opens its pages with their deals, as the weekly ad does. */
    @Test
    public void theSneakPeekOpensItsPages() {
        MainActivity activity = AppRun.startNear(41.08, -81.52);
        AppRun.clickText(openMyStoresAds(activity), "Sneak Peek");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsAdFragment, 10));
        View ad = AppRun.top(activity).getView();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(ad).contains("Paint Sets 30% off"), 10));
    }

    /** Coupons are for signed-in users: signed out, the tab asks to sign in and stays where it was. */
    @Test
    public void theCouponsTabSignedOutAsksToSignIn() {
        MainActivity activity = AppRun.startMain();
        activity.findViewById(R.id.action_coupons).performClick();
        AppRun.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("loginDialog") instanceof LoginDialog);
        assertFalse(AppRun.top(activity) instanceof CouponsFragment);
    }

    /**
     * Signing in from the coupons tab lists the backend's coupons, and the week's deal asks the user to pick a coupon;
     * a coupon saved there is counted at once on the Saved tab's badge; the Filter keeps the coupons used where it says.
     */
    @Test
    public void signingInFromTheCouponsTabListsTheCouponsAndOffersTheWeeksDeal() {
        MainActivity activity = AppRun.startMain();
        activity.findViewById(R.id.action_coupons).performClick();
        AppRun.settle();
        LoginDialog dialog = (LoginDialog) activity.getSupportFragmentManager().findFragmentByTag("loginDialog");
        AppRun.click(dialog.getView(), R.id.buttonSignIn);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof JasLoginFragment, 10));
        View form = AppRun.top(activity).getView();
        ((FormTextField) form.findViewById(R.id.editTextEmail)).setText("jane@example.com");
        ((FormTextField) form.findViewById(R.id.editTextPassword)).setText("Quilt2024!");
        AppRun.click(form, R.id.buttonSubmit);

        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CouponsFragment, 20));
        View coupons = AppRun.top(activity).getView();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(coupons).contains("10% Off Your Purchase"), 10));

        Dialog deal = shownDialogWith("Pick your deal");
        deal.findViewById(R.id.RevealImage2).performClick();
        AppRun.settle();
        assertTrue(AppRun.shownText().contains("FABRIC20"));
        assertTrue(AppRun.get("https://www.craft-shop.example/api/deals").contains("\"is_selected\":true"));

        AppRun.first(coupons, CouponSaveLayout.class).performClick();
        AppRun.settle();
        assertNotNull(ShopJobTest.find(((CouponsFragment) AppRun.top(activity)).savedCountView, "1"));

        String online = filterCoupons(activity, "Filter", "Online");
        assertTrue(online.contains("10% Off Your Purchase\n") && online.contains("$5 Off $25\n") && !online.contains("Curbside bonus\n"));
        String inStore = filterCoupons(activity, "Filter", "In-Store");
        assertTrue(inStore.contains("10% Off Your Purchase\n") && inStore.contains("Curbside bonus\n") && !inStore.contains("$5 Off $25\n"));
    }

    /** A deal whose coupon was chosen shows that coupon when it is opened again, not the deal's first one. */
    @Test
    public void aChosenDealOpenedAgainShowsTheChosenCoupon() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Pick your deal"), 20));
        shownDialogWith("Pick your deal").findViewById(R.id.RevealImage2).performClick();
        AppRun.settle();
        shownDialogWith("FABRIC20").dismiss();

        AppRun.returnThrough(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.craft-shop.example/home/deal/41")));
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("20% Off Fabric"), 10));
        assertTrue(AppRun.shownText().contains("FABRIC20"));

        // its details show the coupon's barcode: the number and its picture
        shownDialogWith("FABRIC20").findViewById(R.id.viewCouponDetailsButton).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CouponsDetailPagerFragment, 10));
        AppRun.settle();
        View details = AppRun.top(activity).getView();
        TextView number = details.findViewById(R.id.couponBarcode);
        ImageView barcode = details.findViewById(R.id.couponBarcodeImage);
        assertEquals("400000000033", number.getText().toString());
        assertTrue(number.isShown() && barcode.isShown() && barcode.getHeight() > 0);
    }

    /** Without a rewards number the rewards card shows its placeholder, laid out once and then left alone. */
    @Test
    public void theRewardsCardWithoutARewardsNumberLaysOutOnce() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "bob@example.com", "Plus$Member1");
        activity.findViewById(R.id.action_coupons).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CouponsFragment
                && AppRun.top(activity).getView().findViewById(R.id.textViewNoBarcode) != null, 20));
        View placeholder = AppRun.top(activity).getView().findViewById(R.id.textViewNoBarcode);
        assertTrue(AppRun.waitFor(() -> placeholder.getVisibility() == View.VISIBLE, 10));
        AppRun.settle();
        int[] layouts = {0};
        placeholder.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        AppRun.settle();
        assertEquals(0, layouts[0]);
        assertTrue(placeholder.getHeight() > 0);
    }

    /** Opens the deals tab, chooses the nearest store as my store there and waits for that store's ads. */
    private static ViewGroup openMyStoresAds(MainActivity activity) {
        activity.findViewById(R.id.action_deals).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsFragment, 10));

        AppRun.click(AppRun.top(activity).getView(), R.id.buttonFindMyStore);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LocatorFragment, 10));
        AppRun.settle();
        AppRun.click(AppRun.top(activity).getView(), R.id.buttonSearch);
        ViewGroup results = AppRun.top(activity).getView().findViewById(R.id.linearLayoutLocatorResults);
        assertTrue(AppRun.waitFor(() -> results.getChildCount() == 4, 10));
        AppRun.click(results.getChildAt(0), R.id.buttonMakeMyStore);

        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsFragment, 10));
        ViewGroup ads = AppRun.top(activity).getView().findViewById(R.id.linearLayoutDeals);
        assertTrue(AppRun.waitFor(() -> ads.getChildCount() == 3, 10));
        return ads;
    }

    /** Chooses an option of a row in the coupons screen's filters (Filter or Sort By), as the user does, and returns the screen's text. */
    private static String filterCoupons(MainActivity activity, String row, String choice) {
        AppRun.click(AppRun.top(activity).getView(), R.id.filterButton);
        View filters = shownDialogWith("Filters").getWindow().getDecorView();
        AppRun.clickText(filters, row);
        AppRun.clickText(AppRun.first(filters, SearchFilterSubmenu.class), choice);
        AppRun.clickText(filters, "Done");
        return AppRun.texts(AppRun.top(activity).getView());
    }

    private static Dialog shownDialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView()).contains(text)) return dialog;
        throw new AssertionError("no dialog shows " + text + ": " + AppRun.shownText());
    }

    /** With the Filter's and Sort By's choices both taken off, the coupons screen still refreshes. */
    @Test
    public void theCouponsRefreshWithNoFilterOrSortChosen() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "bob@example.com", "Plus$Member1");
        activity.findViewById(R.id.action_coupons).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CouponsFragment, 20));
        filterCoupons(activity, "Filter", "View All");
        filterCoupons(activity, "Sort By", "Default");
        assertTrue(com.obreria.android.utilities.CouponManager.getInstance().searchFilter.getFilterMap().isEmpty());
        ((CouponsFragment) AppRun.top(activity)).refreshCoupons();
        AppRun.settle();
        assertTrue(AppRun.texts(AppRun.top(activity).getView()).contains("All Coupons"));
    }
}
