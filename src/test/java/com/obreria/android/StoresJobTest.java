/*
 * Robolectric tests that drive MainActivity the way a user would, through the AppRun calls: start
 * the activity, open the menu or follow a link, click views, wait until the fragment on top has
 * the expected type, and then read the texts it shows. Each wait is asserted, so a screen that
 * never arrives fails the test at that step rather than at a later view lookup. The curbside test
 * also checks the curbside service's own record of the order after each step of the pickup, read
 * through curbsideOrder. The tray test reuses CheckoutJobTest.placePickupOrder to get a pickup
 * order to open.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.obreria.android.custom.CurbsideCarView;
import com.obreria.android.custom.CurbsideColorView;
import com.radiusnetworks.flybuy.sdk.FlyBuyCore;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresJobTest extends JobTest {

    /** The store locator from the menu lists the stores nearest first; the one chosen becomes my store. */
    @Test
    public void theLocatorListsStoresByDistanceAndMakesOneMyStore() {
        MainActivity activity = AppRun.startNear(41.55, -81.58);
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuStoreLocator);
        // The locator must be the top fragment before its view is taken; taking it earlier would
        // give the menu's view instead.
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LocatorFragment, 10));
        View locator = AppRun.top(activity).getView();
        AppRun.click(locator, R.id.buttonSearch);
        ViewGroup results = locator.findViewById(R.id.linearLayoutLocatorResults);
        // With no feature box checked the search is expected to give exactly four stores; the wait
        // polls because the rows may be added after the click returns.
        assertTrue(AppRun.waitFor(() -> results.getChildCount() == 4, 10));
        // Row i must hold the i-th address, so the loop checks the order and not just the set;
        // each string ends in a line break so that a longer line which merely starts with it does
        // not count.
        String[] nearestFirst = {"2200 Lee Rd\n", "100 Main St\n", "400 Congress Ave\n", "300 Colorado Blvd\n"};
        for (int i = 0; i < nearestFirst.length; i++)
            assertTrue(AppRun.texts(results.getChildAt(i)).contains(nearestFirst[i]));
        // Only the first row's distance is checked, the smallest of the four.
        assertTrue(AppRun.texts(results.getChildAt(0)).contains("3.6 miles\n"));

        // Making the nearest store my store goes back to the menu, which must then name that
        // store's city.
        AppRun.click(results.getChildAt(0), R.id.buttonMakeMyStore);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MenuFragment, 10));
        assertTrue(AppRun.texts(AppRun.top(activity).getView()).contains("Cleveland Heights"));
    }

    /** A store feature that no store has finds nothing, and the locator says so. */
    @Test
    public void aFeatureNoStoreHasFindsNoStores() {
        MainActivity activity = AppRun.startNear(41.55, -81.58);
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuStoreLocator);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LocatorFragment, 10));
        View locator = AppRun.top(activity).getView();
        ((CheckBox) locator.findViewById(R.id.checkBoxViking)).setChecked(true);
        AppRun.click(locator, R.id.buttonSearch);
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains(activity.getString(R.string.locator_no_results)), 10));
        // The empty message must come with no rows at all, not beside rows left from before.
        assertEquals(0, ((ViewGroup) locator.findViewById(R.id.linearLayoutLocatorResults)).getChildCount());
    }

    /**
     * The curbside link of a pickup order opens the pickup: the customer gives the car, is on the way, is here and has
     * the order, and the curbside service follows each step and holds the car given.
     */
    @Test
    public void aCurbsideLinkLeadsThroughThePickup() {
        // The query parameter r carries the redemption code that curbsideOrder later looks up.
        MainActivity activity = AppRun.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://p.a.example/?r=CURB42")), true);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CurbsidePickUpHomeFragment, 10));
        // The pickup steps live in a child fragment in the home fragment's container, so views are
        // searched in that child's view.
        Fragment pickup = AppRun.top(activity).getChildFragmentManager().findFragmentById(R.id.container);
        View flow = pickup.getView();
        // The colour view appearing shows the flow has reached the car step; both views are
        // fetched only after that.
        assertTrue(AppRun.waitFor(() -> AppRun.first(flow, CurbsideColorView.class) != null, 10));
        CurbsideCarView car = AppRun.first(flow, CurbsideCarView.class);
        CurbsideColorView colour = AppRun.first(flow, CurbsideColorView.class);
        car.performClick();
        // The colour is picked with a bare touch-up event rather than a click: down time 0, event
        // time 0, ACTION_UP, x 0, y 0, meta state 0.
        colour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.clickText(flow, "I'm On My Way");
        // After this step the service's order must show the customer en route and hold exactly the
        // car type and colour texts the two chosen views show.
        assertEquals("en_route", curbsideOrder("CURB42").getCustomerState());
        assertEquals(car.getText(), curbsideOrder("CURB42").getCustomerCarType());
        assertEquals(colour.getText(), curbsideOrder("CURB42").getCustomerCarColor());

        // This label is in capitals with a curly apostrophe, unlike the others, and the string
        // keeps both as the button shows them.
        AppRun.clickText(flow, "I’M HERE");
        assertEquals("waiting", curbsideOrder("CURB42").getCustomerState());
        AppRun.clickText(flow, "I Have My Order");
        assertEquals("completed", curbsideOrder("CURB42").getCustomerState());
        assertTrue(AppRun.texts(flow).contains("Done\n"));
    }

    /** The curbside pickup that the order status tray opens for a pickup order shows the pickup store's address. */
    @Test
    public void theTraysCurbsidePickupShowsTheStoresAddress() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // Goes through the checkout test's flow so the order is a pickup order placed by the
        // signed-in account.
        CheckoutJobTest.placePickupOrder(activity, 1);
        // Closes the screen the checkout ends on, so the menu can be opened.
        AppRun.click(AppRun.top(activity).getView(), R.id.doneButton);
        AppRun.openMenu(activity);
        View tray = activity.findViewById(R.id.orderStatusTray);
        // The tray's curbside entry may be missing at first, so the wait requires it to exist and
        // be shown before it is clicked.
        assertTrue(AppRun.waitFor(() -> tray.findViewById(R.id.layoutCurbsidePickup) != null && tray.findViewById(R.id.layoutCurbsidePickup).isShown(), 20));
        tray.findViewById(R.id.layoutCurbsidePickup).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CurbsidePickUpHomeFragment, 10));
        // The address is on the In-Store tab, so that tab is chosen before the text is read.
        AppRun.clickText(AppRun.top(activity).getView(), "In-Store");
        String shown = AppRun.texts(AppRun.top(activity).getView());
        // The whole shown text is the assertion message, so a failure prints what the screen held.
        assertTrue(shown, shown.contains("Store Address\n100 Main St, Hudson, OH 44236\n"));
    }

    /** The order as the curbside service holds it. */
    private static Order curbsideOrder(String redemptionCode) {
        // The one-element array lets the callback hand the order out of the lambda; the method
        // returns whatever the callback has set by the time fetch returns, so the tests rely on
        // fetch answering within the call, and a null order from the callback comes back as null.
        Order[] found = new Order[1];
        FlyBuyCore.orders.fetch(redemptionCode, (order, error) -> {
            found[0] = order;
            // The callback is a Kotlin function returning Unit, so the lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        return found[0];
    }
}
