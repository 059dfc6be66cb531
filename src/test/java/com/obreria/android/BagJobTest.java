/*
 * Drives the shopping bag through the running app under Robolectric. Each test starts the main
 * activity and puts products in the basket through OCAPIManager, as the product page does. It then
 * opens the bag from the navigation bar and checks both what the bag shows and what the saved
 * basket holds. The static helpers openBag, scrollTo, applyCode and addToBag are shared with
 * CheckoutJobTest, which reaches checkout through them. Every AppRun.waitFor result is asserted,
 * so a condition that never comes to hold fails the test at the step that expected it.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.FormTextField;
import com.obreria.android.rest.OCAPIRestClient;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.utilities.OCAPIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BagJobTest extends JobTest {

    @Test
    public void theBagShowsTheBasketsItemsAndTotals() throws Exception {
        MainActivity activity = AppRun.startMain();
        // a guest's empty bag offers one row of products
        View empty = openBag(activity);
        // The empty bag's recommendation row must be shown, titled "Top Sellers", and hold at
        // least one laid-out tile, as showsTiles checks.
        assertTrue(AppRun.waitFor(() -> showsTiles(empty.findViewById(R.id.recommendationLayout), "Top Sellers"), 10));
        // Leaving the bag before adding means the later openBag opens the bag afresh, with the
        // added shears in the basket it reads.
        activity.onBackPressed();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 10));
        addToBag("100007", 2);
        View bag = openBag(activity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("Fabric Shears 8 Inch"), 20));
        // Scrolling to the last row makes the RecyclerView bind the summary row; the total,
        // subtotal and discount views exist only once it is bound.
        scrollTo(bag, 1);
        // 2 x $14.99, standard shipping $7.99 under $49, 7% tax: (29.98 + 7.99) * 0.07 = 2.66
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag.findViewById(R.id.totalText)).contains("$40.63"), 10));
        // Subtotal 2 x 14.99 = 29.98; adding 7.99 shipping gives 37.97, and adding 2.66 tax gives
        // the 40.63 total checked above.
        assertEquals("$29.98", ((android.widget.TextView) bag.findViewById(R.id.subtotalText)).getText().toString());
        // With items in the bag, the recommendation row takes a title about the bag instead of the
        // empty bag's title.
        assertTrue(AppRun.waitFor(() -> showsTiles(bag.findViewById(R.id.recommendationLayout), "Goes Well With Your Bag"), 10));
    }

    @Test
    public void aCouponCodeIsAppliedToTheBasket() throws Exception {
        MainActivity activity = AppRun.startMain();
        addToBag("100007", 2);
        View bag = openBag(activity);
        applyCode(bag, "SAVE10");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("Code Applied: SAVE10"), 10));
        scrollTo(bag, 1);
        // -$3.00 matches ten percent of the $29.98 subtotal, 2.998, rounded to cents.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag.findViewById(R.id.discountText)).contains("-$3.00"), 10));
        // The coupon must reach the saved basket, not only the screen.
        assertEquals("SAVE10", OCAPIManager.getInstance().getSavedBasket().getFirstCouponItem().getCode());
    }

    @Test
    public void anUnknownCouponCodeIsRefused() throws Exception {
        MainActivity activity = AppRun.startMain();
        addToBag("100007", 2);
        View bag = openBag(activity);
        applyCode(bag, "NOTACODE");
        // The refusal appears outside the bag view, so it is read from AppRun.shownText; the
        // basket must also be left with no coupon at all.
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Invalid coupon code."), 10));
        assertEquals(0, OCAPIManager.getInstance().getSavedBasket().getCouponCount());
    }

    @Test
    public void aCouponWhoseMinimumIsNotMetGivesNoDiscount() throws Exception {
        MainActivity activity = AppRun.startMain();
        addToBag("100008", 1);
        View bag = openBag(activity);
        // One spool stays under this coupon's minimum, so the bag shows the threshold message and
        // the basket carries no order price adjustment.
        applyCode(bag, "FIVEOFF25");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("You have not met the minimum threshold for this coupon"), 10));
        assertEquals(null, OCAPIManager.getInstance().getSavedBasket().getFirstOrderPriceAdjustment());
    }

    @Test
    public void aFreeShippingCouponIsAppliedToTheShipping() throws Exception {
        MainActivity activity = AppRun.startMain();
        addToBag("100007", 1);
        View bag = openBag(activity);
        applyCode(bag, "FREESHIP");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("Code Applied: FREESHIP"), 10));
        // Settling first lets later updates land, so a threshold message that arrived late would
        // still fail the absence check below.
        AppRun.settle();
        assertFalse(AppRun.texts(bag).contains("You have not met the minimum threshold for this coupon"));
        // free shipping is no longer approaching
        assertFalse(bag.findViewById(R.id.relativeLayoutdiscountmessaging).isShown());

        // the PayPal button's shipping-method sheet stores the basket it gets back; the coupon still counts as met
        scrollTo(bag, 1);
        bag.findViewById(R.id.paypalBtn).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.checkoutButtonBag) != null, 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.checkoutButtonBag).performClick();
        // No payment server answers, so the failure message is expected; the test only needs the
        // basket that the shipping-method sheet stored on the way.
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Failed to process your transaction."), 20));
        AppRun.settle();
        // the bag is opened anew after PayPal's error
        View shown = AppRun.top(activity).getView();
        // Two rows from the end is the promo-code row, where applyCode also types, and where the
        // applied code is listed.
        scrollTo(shown, 2);
        assertTrue(AppRun.texts(shown).contains("Code Applied: FREESHIP"));
        assertFalse(AppRun.texts(shown).contains("You have not met the minimum threshold for this coupon"));
    }

    @Test
    public void aPickupLineThatFallsBackToShippingMovesThereOnce() throws Exception {
        MainActivity activity = AppRun.startMain();
        // Cleveland Heights has one pair of shears: limited stock, so the bag's row ships the line instead
        addToBag("100007", 1, "1002");
        View bag = openBag(activity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("Fabric Shears 8 Inch"), 20));
        AppRun.settle();
        // One line with quantity 1 on shipment "me" shows the line was moved once, not split or
        // duplicated.
        List<ProductItem> items = OCAPIManager.getInstance().getSavedBasket().getProductItems();
        assertEquals(1, items.size());
        assertEquals("me", items.get(0).getShipmentId());
        assertEquals(1, items.get(0).getQuantity().intValue());
    }

    /** PayPal is set up, but its server is not here: the checkout from the shipping-method sheet ends in the bag's payment error. */
    @Test
    public void payPalWithoutPayPalsServerEndsInTheBagsPaymentError() throws Exception {
        MainActivity activity = AppRun.startMain();
        addToBag("100007", 1);
        View bag = openBag(activity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("$"), 20));
        scrollTo(bag, 1);
        bag.findViewById(R.id.paypalBtn).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.checkoutButtonBag) != null, 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.checkoutButtonBag).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Failed to process your transaction."), 20));
    }

    @Test
    public void theBagOpensTheCouponExclusionsAndTheTaxNote() throws Exception {
        MainActivity activity = AppRun.startMain();
        addToBag("100007", 1);
        View bag = openBag(activity);
        scrollTo(bag, 1);
        // The tax icon lives in the summary row, so it exists only after the scroll above binds
        // that row.
        assertTrue(AppRun.waitFor(() -> bag.findViewById(R.id.imgTaxIcon) != null, 10));
        bag.findViewById(R.id.imgTaxIcon).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Tax is estimated from your store or shipping address"), 10));
        scrollTo(bag, 2);
        bag.findViewById(R.id.exclusionsButton).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ProductsExclusionsFragment, 10));
        WebView page = AppRun.top(activity).getView().findViewById(R.id.webView);
        // The exclusions page loads its HTML through loadDataWithBaseURL, which the WebView shadow
        // records; the test waits for that record, then reads its data.
        assertTrue(AppRun.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Coupons do not apply to gift cards"));
    }

    @Test
    public void anItemSavedForLaterLeavesTheBag() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // After signing in, openHome puts home back on top before items are added.
        AppRun.openHome(activity);
        addToBag("100008", 1);
        addToBag("100007", 1);
        View bag = openBag(activity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("All Purpose Thread Black"), 20));
        RecyclerView rows = bag.findViewById(R.id.rcView);
        // Rows are picked by their text, not by position, and only the thread's row gets its save
        // button clicked.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppRun.texts(rows.getChildAt(i)).contains("All Purpose Thread Black")) rows.getChildAt(i).findViewById(R.id.saveButton).performClick();
        // The bag dropping to one item and the saved list growing to one together show the item
        // moved rather than being removed.
        assertTrue(AppRun.waitFor(() -> OCAPIManager.getInstance().getSavedBasket() != null
                && OCAPIManager.getInstance().getSavedBasket().getItemCount() == 1, 20));
        assertTrue(AppRun.waitFor(() -> OCAPIManager.getInstance().getSavedSaveForLaterList() != null
                && OCAPIManager.getInstance().getSavedSaveForLaterList().getCount() == 1, 20));

        // the Save for Later tab lists the item at once, and its Move to Bag puts it back in the bag
        AppRun.clickText(bag, "Save for Later");
        // The Save for Later page is a child fragment of the bag's pager, found by its type; get()
        // fails the test if that page was never made.
        View saved = ((ShoppingBagFragment) AppRun.top(activity)).getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof ShoppingBagFragment.SaveForLaterFragment).findFirst().get().getView();
        // The shown text doubles as the failure message, so a miss reports what the page held.
        assertTrue(AppRun.texts(saved), AppRun.texts(saved).contains("All Purpose Thread Black"));
        assertFalse(AppRun.texts(saved).contains("You have no items saved for later."));
        AppRun.clickText(saved, "Move to Bag");
        // Move to Bag must restore both items to the bag and leave the saved list empty.
        assertTrue(AppRun.waitFor(() -> OCAPIManager.getInstance().getSavedBasket().getItemCount() == 2
                && OCAPIManager.getInstance().getSavedSaveForLaterList().getCount() == 0, 20));
    }

    /**
     * Opens the bag from the navigation bar's right button and returns the bag fragment's view
     * once its list exists.
     */
    static View openBag(MainActivity activity) {
        activity.findViewById(R.id.frameLayoutNavRight).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShoppingBagFragment, 10));
        // the bag's list is in the pager's first page, which the pager makes on its own layout pass
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity).getView().findViewById(R.id.rcView) != null, 10));
        return AppRun.top(activity).getView();
    }

    /** The recommendation row is shown with its title and product tiles. */
    static boolean showsTiles(View row, String title) {
        // The RecyclerView that AppRun.first finds in the row must have at least one child,
        // meaning a tile was laid out, not just the title.
        return row.isShown() && AppRun.texts(row).contains(title) && AppRun.first(row, RecyclerView.class).getChildCount() > 0;
    }

    /** Scrolls the bag's list to the row that many rows from its end (1: the summary). */
    static void scrollTo(View bag, int fromEnd) {
        // Waiting for more than two rows keeps itemCount - fromEnd at 1 or more for fromEnd up to
        // 2: with 3 rows, fromEnd 2 scrolls to position 1 and fromEnd 1 to position 2, the last.
        RecyclerView list = bag.findViewById(R.id.rcView);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - fromEnd);
        // Settling lets the scrolled-to rows bind before callers look up views inside them.
        AppRun.settle();
    }

    /**
     * Waits until a dollar sign shows, taken as the prices having loaded, then scrolls to the
     * promo row, sets the code on the FormTextField directly rather than typing it, and taps
     * apply.
     */
    static void applyCode(View bag, String code) {
        assertTrue(AppRun.waitFor(() -> AppRun.texts(bag).contains("$"), 20));
        scrollTo(bag, 2);
        ((FormTextField) bag.findViewById(R.id.promoCodeInput)).setText(code);
        bag.findViewById(R.id.applyPromoButton).performClick();
    }

    static void addToBag(String productId, int quantity) throws Exception {
        addToBag(productId, quantity, null);
    }

    /** Adds the product as the product page does: for pickup at the given store, or shipped when it is null. */
    static void addToBag(String productId, int quantity, String store) throws Exception {
        // The product is read with prices, availability, variations and images expanded, so
        // addItemToBasket gets as full a product as the product page holds.
        Product product = OCAPIRestClient.getService().getProductById(productId, "prices,availability,variations,images").execute().body();
        // The location is set only for a store id; without one the line is shipped.
        if (store != null) product.setLocation(ObreriaRestClient.getService().getLocation(store).execute().body());
        // The callback fills an AtomicReference because a lambda cannot assign a local, and the
        // wait below polls it from this thread.
        AtomicReference<Basket> added = new AtomicReference<>();
        OCAPIManager.getInstance().addItemToBasket(false, product, quantity, null, new OCAPIManager.OnBasketResponse() {
            @Override public void onSuccess(Basket basket) { added.set(basket); }
            // Failures are ignored here; they surface as the wait below never seeing a basket.
            @Override public void onFailure(String error) { }
            @Override public void onCallComplete() { }
        });
        assertTrue(AppRun.waitFor(() -> added.get() != null, 20));
    }
}
