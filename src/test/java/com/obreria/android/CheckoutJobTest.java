/*
 * Runs whole checkouts through the UI under Robolectric, reusing BagJobTest's helpers to fill the
 * basket and open the bag. openCheckout goes from the bag's summary row to the CheckoutFragment.
 * From there the continue button steps through the form, its label naming the next step (Continue
 * to Payment, Review Order, Place Order), and a last tap places the order and shows
 * CheckoutConfirmationFragment. The placing helpers expect a signed-in shopper with a saved card.
 * They return the confirmation or its order number, so tests can follow the order into My Account,
 * the backend and the order status tray.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.utilities.OCAPIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest extends JobTest {

    @Test
    public void aSignedInShopperPaysWithTheSavedCardAndSeesTheOrder() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // The helper adds two shears shipped, the same basket as the bag test, so the totals match
        // its $40.63.
        View confirmation = placeOrderWithSavedCard(activity).getView();
        // (?s) lets the dot match newlines, so the texts may hold anything around an "Order: "
        // line of exactly eight digits.
        assertTrue(AppRun.texts(confirmation).matches("(?s).*Order: \\d{8}\n.*"));
        assertTrue(AppRun.texts(confirmation).contains("Order Total: $40.63"));
        // On the confirmation, the recommendation row is titled for the order rather than the bag.
        assertTrue(AppRun.waitFor(() -> BagJobTest.showsTiles(confirmation.findViewById(R.id.recommendationLayout), "Goes Well With Your Order"), 10));
        confirmation.findViewById(R.id.buttonOrderSummary).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof OrderSummaryFragment, 10));
        String summary = AppRun.texts(AppRun.top(activity).getView());
        // The summary shows the card only by its last four digits after asterisks, and the amount
        // charged equals the order total.
        assertTrue(summary.contains("** 1111"));
        assertTrue(summary.contains("Amount: $40.63"));
    }

    @Test
    public void aGuestWithoutAFirstNameIsStoppedAtShipping() throws Exception {
        MainActivity activity = AppRun.startMain();
        View checkout = guestCheckout(activity);
        FormTextField firstName = checkout.findViewById(R.id.firstNameInput);
        // the step bar leaves the form room on screen
        assertTrue(checkout.findViewById(R.id.scrollView).getHeight() > 0);
        FancyButton next = checkout.findViewById(R.id.continueButton);
        // The first tap without a first name must not advance: the label stays at the shipping
        // step's, the field shows its error, and the basket's shipment still has no address.
        next.performClick();
        AppRun.settle();
        assertEquals("Continue to Payment", next.getText());
        assertTrue(firstName.findViewById(R.id.fieldError).isShown());
        assertEquals(null, OCAPIManager.getInstance().getSavedBasket().getShipmentById("me").getShippingAddress());
        firstName.setText("Gail");
        // the first tap sends the address to the basket, the next one goes on to billing
        next.performClick();
        AppRun.settle();
        next.performClick();
        assertTrue(AppRun.waitFor(() -> "Review Order".equals(next.getText()), 10));
    }

    @Test
    public void aPickupOrderNamesTheAlternatePickupPerson() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        AppRun.openHome(activity);
        BagJobTest.addToBag("100008", 1, "1001");
        View checkout = openCheckout(activity);
        FancyButton next = checkout.findViewById(R.id.continueButton);
        // a pickup-only order starts at billing
        ((FormTextField) checkout.findViewById(201)).setText("123");
        // One tap from billing reaches the review, where the button reads Place Order.
        next.performClick();
        assertTrue(AppRun.waitFor(() -> "Place Order".equals(next.getText()), 10));
        checkout.findViewById(R.id.addPickUpPersonButton).performClick();
        AppRun.settle();
        Dialog person = ShadowDialog.getLatestDialog();
        assertTrue(person instanceof PickUpPersonDialog);
        ((FormTextField) person.findViewById(R.id.altFirstNameInput)).setText("Sam");
        ((FormTextField) person.findViewById(R.id.altLastNameInput)).setText("Doe");
        // The add-person button opened a PickUpPersonDialog, the latest dialog Robolectric
        // recorded; filling both names and adding shows the name on the checkout at once.
        person.findViewById(R.id.addButton).performClick();
        assertTrue(AppRun.texts(checkout).contains("Sam Doe"));
        next.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CheckoutConfirmationFragment, 20));
        // The order is read back from the backend by its number, to check that the pickup store
        // and the alternate first name were stored on the shipment's custom fields.
        String orderNo = ((CheckoutConfirmationFragment) AppRun.top(activity)).order.getOrderNo();
        OrderShipment pickup = ObreriaRestClient.getService().getOrderDetail(orderNo).execute().body().getShipments().get(0);
        assertEquals("1001", pickup.getCustom().getFromStoreId());
        assertEquals("Sam", pickup.getCustom().getAltPickupFirstName());

        // the order's details, from My Account, name the orderer and the alternate person
        AppRun.click(AppRun.top(activity).getView(), R.id.doneButton);
        // After Done, the order is reached as a user reaches it: menu, account, Recent
        // Transactions, then the first order row.
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuAccount);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountFragment, 10));
        AppRun.clickText(AppRun.top(activity).getView(), "Recent Transactions");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountOrdersFragment, 10));
        View orders = AppRun.top(activity).getView();
        // The order rows fill in after the fragment shows, so the first row is waited for before
        // it is clicked.
        assertTrue(AppRun.waitFor(() -> orders.findViewById(R.id.linear_orderinfo) != null, 20));
        orders.findViewById(R.id.linear_orderinfo).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountOrderDetailsFragment, 10));
        AppRun.settle();
        View shown = AppRun.top(activity).getView();
        String details = AppRun.texts(shown);
        // The pickup section lists the orderer and then the alternate person, each on its own
        // line.
        assertTrue(details, details.contains("Person Picking Up Order:\nJane Doe\nSam Doe\n"));
        assertTrue(shown.findViewById(R.id.textViewPickupLabel).isShown() && shown.findViewById(R.id.textViewPickupText).isShown());
        // the thread has no promotion: its price is not struck through beside itself
        assertFalse(details, details.contains("$2.79\n$2.79"));
    }

    /** Of a shipped order and a pickup order, only the pickup order gets a card in the order status tray. */
    @Test
    public void onlyAPickupOrderGetsATrayCard() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // Each order ends on its confirmation; Done leaves it, so the next order starts from the
        // app's screens again.
        String shipped = placeOrderWithSavedCard(activity).order.getOrderNo();
        AppRun.click(AppRun.top(activity).getView(), R.id.doneButton);
        String pickup = placePickupOrder(activity, 1);
        AppRun.click(AppRun.top(activity).getView(), R.id.doneButton);
        AppRun.openMenu(activity);
        View tray = activity.findViewById(R.id.orderStatusTray).findViewById(R.id.ordersLayout);
        // The number is matched with a newline on each side, so one order number cannot match
        // inside longer text.
        assertTrue(AppRun.texts(tray), AppRun.waitFor(() -> AppRun.texts(tray).contains("\n" + pickup + "\n"), 20));
        assertFalse(AppRun.texts(tray), AppRun.texts(tray).contains("\n" + shipped + "\n"));
    }

    /** Beside the saved addresses, "Enter New Address" is written in the size of the address it stands with. */
    @Test
    public void theEnterNewAddressChoiceIsAsLargeAsTheSavedAddress() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        AppRun.openHome(activity);
        BagJobTest.addToBag("100007", 1);
        View checkout = openCheckout(activity);
        View addresses = checkout.findViewById(R.id.addressList);
        // The new-address choice is made after the saved addresses load, so the test waits for it
        // before reading it.
        assertTrue(AppRun.waitFor(() -> addresses.findViewById(100) != null, 10));
        TextView newAddress = addresses.findViewById(100);
        assertEquals("Enter New Address", newAddress.getText().toString());
        // getTextSize gives pixels as a float, so the sizes are compared within half a pixel.
        assertEquals(((TextView) addresses.findViewById(R.id.addressText)).getTextSize(), newAddress.getTextSize(), 0.5f);
    }

    /** A signed-in shopper's pickup order shows in the main screen's order status tray, with its order card. */
    @Test
    public void aPickupOrderShowsInTheOrderStatusTray() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        String orderNo = placePickupOrder(activity, 1);
        AppRun.click(AppRun.top(activity).getView(), R.id.doneButton);
        AppRun.openMenu(activity);
        View tray = activity.findViewById(R.id.orderStatusTray).findViewById(R.id.ordersLayout);
        assertTrue(AppRun.texts(tray), AppRun.waitFor(() -> AppRun.texts(tray).contains("\n" + orderNo + "\n"), 20));
    }

    /** Signed in, checks out that many spools of thread for pickup at store 1001, paid with the saved card; gives the order number. */
    static String placePickupOrder(MainActivity activity, int quantity) throws Exception {
        // Starts from home so openBag can use the navigation bar, whatever screen a previous order
        // left on top.
        AppRun.openHome(activity);
        BagJobTest.addToBag("100008", quantity, "1001");
        View checkout = openCheckout(activity);
        FancyButton next = checkout.findViewById(R.id.continueButton);
        ((FormTextField) checkout.findViewById(201)).setText("123");
        // A pickup-only order starts at billing, so one tap reaches the review and the next places
        // the order.
        next.performClick();
        assertTrue(AppRun.waitFor(() -> "Place Order".equals(next.getText()), 10));
        next.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CheckoutConfirmationFragment, 20));
        // The order number is read from the confirmation fragment's order field.
        return ((CheckoutConfirmationFragment) AppRun.top(activity)).order.getOrderNo();
    }

    /** Signed in, checks out two shears shipped and paid with the saved card; gives the confirmation. */
    static CheckoutConfirmationFragment placeOrderWithSavedCard(MainActivity activity) throws Exception {
        return placeOrderWithSavedCard(activity, false);
    }

    /** As above, with the gift card 6006491234567890 paying first when asked. */
    static CheckoutConfirmationFragment placeOrderWithSavedCard(MainActivity activity, boolean giftCardFirst) throws Exception {
        AppRun.openHome(activity);
        BagJobTest.addToBag("100007", 2);
        View checkout = openCheckout(activity);
        FancyButton next = checkout.findViewById(R.id.continueButton);
        // For the signed-in shopper, one tap is expected to leave shipping; the label Review Order
        // marks the billing step.
        next.performClick();
        assertTrue(AppRun.waitFor(() -> "Review Order".equals(next.getText()), 10));
        // When asked for, the gift card is applied on the billing step, before the saved card's
        // code is entered.
        if (giftCardFirst) {
            checkout.findViewById(R.id.giftCardExpander).performClick();
            checkout.findViewById(R.id.addGiftCardButton).performClick();
            AppRun.type(checkout, R.id.giftCardNumberInput, "6006491234567890");
            AppRun.type(checkout, R.id.pinInput, "1234");
            AppRun.click(checkout, R.id.applyButton);
        }
        // the saved card (the first radio of the card list) asks for its security code
        ((FormTextField) checkout.findViewById(201)).setText("123");
        next.performClick();
        assertTrue(AppRun.waitFor(() -> "Place Order".equals(next.getText()), 10));
        // the shears are on sale: the review strikes the regular 2 x $24.99 through above the sale's 2 x $14.99
        TextView regular = checkout.findViewById(R.id.originalPriceText);
        assertTrue(regular.isShown() && (regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("$49.98 $29.98", regular.getText() + " " + ((TextView) ((View) regular.getParent()).findViewById(R.id.priceText)).getText());
        // the saved card's code names it on the review
        assertTrue(AppRun.texts(checkout).contains("Visa ending in 1111"));
        // The last tap places the order; the wait is longer because it ends on the confirmation
        // fragment.
        next.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CheckoutConfirmationFragment, 20));
        return (CheckoutConfirmationFragment) AppRun.top(activity);
    }

    /** A guest checks out one pair of shears; the shipping address is filled in but for the first name. */
    static View guestCheckout(MainActivity activity) throws Exception {
        // openCheckout already shows a CheckoutFragment; tapping its checkoutButton must lead to
        // one whose guestCheckout flag is set.
        BagJobTest.addToBag("100007", 1);
        openCheckout(activity).findViewById(R.id.checkoutButton).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CheckoutFragment && ((CheckoutFragment) AppRun.top(activity)).guestCheckout, 10));
        AppRun.settle();
        View checkout = AppRun.top(activity).getView();
        AppRun.type(checkout, R.id.lastNameInput, "Guest");
        AppRun.type(checkout, R.id.addressInput, "5 Main St");
        AppRun.type(checkout, R.id.zipInput, "44236");
        AppRun.type(checkout, R.id.cityInput, "Hudson");
        ((FormDropDownField) checkout.findViewById(R.id.stateInput)).setText("OH");
        // Every required field but the first name is filled; the state is a drop-down, so it is
        // set by text instead of typed.
        AppRun.type(checkout, R.id.phoneInput, "330-555-0199");
        return checkout;
    }

    static View openCheckout(MainActivity activity) {
        View bag = BagJobTest.openBag(activity);
        // The checkout button lives in the summary row, so the bag is scrolled to it, and the test
        // waits until the button is both bound and enabled before tapping.
        BagJobTest.scrollTo(bag, 1);
        assertTrue(AppRun.waitFor(() -> bag.findViewById(R.id.checkoutButtonBag) != null && bag.findViewById(R.id.checkoutButtonBag).isEnabled(), 20));
        bag.findViewById(R.id.checkoutButtonBag).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CheckoutFragment, 10));
        // Settling lets the checkout lay out its form before callers look up fields in the
        // returned view.
        AppRun.settle();
        return AppRun.top(activity).getView();
    }
}
