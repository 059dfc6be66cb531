/*
 * Drives the account screens end to end: addresses, saved cards, order history and account
 * deletion. Every test signs in with the same account and opens the account entry from the top
 * screen. The helpers chain: openAddresses calls openAccount, which signs in and calls account,
 * and each waits for its fragment to be on top before returning its view. rows renders every
 * adapter row into one string, so text checks do not depend on scrolling. Deletion tests call
 * askToDelete, which has the server fail the host's next call; it runs before the confirmation is
 * clicked.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.utilities.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAccountJobTest extends JobTest {

    /**
     * Waits for the saved address before opening the form so that the final check compares against
     * a loaded list.
     */
    @Test
    public void aNewAddressIsSavedAndListedWithTheSavedOne() {
        MainActivity activity = AppRun.startMain();
        View addresses = openAddresses(activity);
        assertTrue(AppRun.waitFor(() -> rows(addresses).contains("Jane Doe\n12 Elm St\nHudson, OH 44236"), 20));
        View form = openNewAddressForm(activity, addresses);
        fill(activity, form, "studio", "OH - Ohio");
        form.findViewById(R.id.buttonSave).performClick();

        // The wait needs both the list screen back on top and the new row. The phone typed as
        // 3305550199 by fill appears here as Phone: 330-555-0199.
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountAddressesFragment
                && rows(addresses).contains("Jane Doe\n40 Main St\nHudson, OH 44236\nPhone: 330-555-0199\n"), 20));
        // The nickname is on a line of its own within its row.
        assertTrue(rows(addresses).contains("\nstudio\n"));
        assertTrue(rows(addresses).contains("Jane Doe\n12 Elm St\nHudson, OH 44236"));
    }

    @Test
    public void anAddressWithoutANicknameIsNotSent() {
        // isShown is true only if the label and all its parents are visible, so a label hidden
        // inside a collapsed view would fail this.
        View form = saveNewAddressRefused("", "OH - Ohio");
        assertTrue(form.findViewById(R.id.formTextNickname).findViewById(R.id.fieldError).isShown());
    }

    @Test
    public void theSavedCardsListTheAccountsCard() {
        MainActivity activity = AppRun.startMain();
        AppRun.clickText(openAccount(activity), "Saved Cards");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountSavedCardsFragment, 10));
        View cards = AppRun.top(activity).getView();

        // A card row shows only the last four digits, 1111, with the cardholder's name on another
        // line.
        assertTrue(AppRun.waitFor(() -> rows(cards).contains("Ending in 1111\n"), 20));
        assertTrue(rows(cards).contains("Jane Doe\n"));

        // Only checks that the add-card form opens.
        AppRun.clickText(cards, "Add a New Card");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountSavedCardsFormFragment, 10));
    }

    @Test
    public void aPlacedOrderIsListedAndOpensItsDetails() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // The user is already signed in here, so the orders screen is reached by openMenu and
        // account rather than openAccount.
        String orderNo = CheckoutJobTest.placeOrderWithSavedCard(activity, true).order.getOrderNo();
        AppRun.openMenu(activity);
        AppRun.clickText(account(activity), "Recent Transactions");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountOrdersFragment, 10));
        View orders = AppRun.top(activity).getView();
        RecyclerView list = orders.findViewById(R.id.rcView);
        // Waits for two entries, then scrolls to the second and settles so that the recycler binds
        // its row before its text is read.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 20));
        list.scrollToPosition(1);
        AppRun.settle();
        assertTrue(AppRun.texts(orders), AppRun.texts(orders).contains(orderNo + "\n$40.63"));

        // findViewById returns the first linear_orderinfo in the view tree; the details checks
        // then require that this row is the placed order.
        orders.findViewById(R.id.linear_orderinfo).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountOrderDetailsFragment, 10));
        String details = AppRun.texts(AppRun.top(activity).getView());
        assertTrue(details, details.contains("Order ID: " + orderNo));
        assertTrue(details, details.contains("$40.63"));
        assertTrue(details, details.contains("Fabric Shears 8 Inch"));
        // a gift card's and a card's payment each show their last digits
        assertTrue(details, details.contains("Gift card\n** 7890\n"));
        assertTrue(details, details.contains("Jane Doe\n** 1111\n"));
    }

    /** Without the shop account's customer number no deletion is sent: the loader goes and the failure is shown. */
    @Test
    public void aDeletionWithoutTheShopCustomerNumberSaysItFailed() {
        MainActivity activity = AppRun.startMain();
        View account = openAccount(activity);
        // The customer number is removed after the account screen is open and before deletion is
        // asked for.
        AppRun.preferences().remove("SHOP_CUSTOMER");
        account.findViewById(R.id.deleteLay).performClick();
        AppRun.settle();
        // The confirmation dialog is found through SearchJobTest.dialogView and confirmed by its
        // button text.
        AppRun.clickText(SearchJobTest.dialogView(), "YES, DELETE MY ACCOUNT");

        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Your account could not be deleted."), 10));
        assertEquals(View.VISIBLE, activity.bottomNavigationView.getVisibility());
    }

    /** A deletion whose second step is answered without its message says it failed. */
    @Test
    public void aDeletionAnsweredWithoutItsMessageSaysItFailed() {
        // The shop host's next call is answered with 200. After the failure message, the account
        // must still be signed in.
        AppRun.clickText(askToDelete(AppRun.startMain(), "www.craft-shop.example", 200), "YES, DELETE MY ACCOUNT");

        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Your account could not be deleted."), 10));
        assertTrue(AccountManager.getInstance().isSignedIn());
    }

    /** A deletion that fails after the device has turned says so on the turned screen. */
    @Test
    public void aDeletionThatFailsAfterTheDeviceTurnedSaysItFailed() {
        // Uses ShopJobTest's find and click on the dialog, then turns the device right after
        // confirming, so the failure text must appear on the recreated activity.
        ShopJobTest.click(ShopJobTest.find(askToDelete(AppRun.startMain(), "www.shop.example", 503), "YES, DELETE MY ACCOUNT"));
        AppRun.turn();

        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Your account could not be deleted."), 10));
    }

    /**
     * Signed in, asks from the account screen to delete the account, and has the stand-in server answer the host's
     * next call with the status, once; gives the confirmation dialog.
     */
    private static View askToDelete(MainActivity activity, String host, int status) {
        // Opens the deletion dialog first, then posts the status to the server's __fail-next
        // endpoint and requires a 200 from that call itself.
        openAccount(activity).findViewById(R.id.deleteLay).performClick();
        AppRun.settle();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + host + "/__fail-next?status=" + status).openConnection();
            c.setRequestMethod("POST");
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            // An IOException is turned into an AssertionError so the helper needs no throws clause
            // and the test fails at once.
            throw new AssertionError(e);
        }
        return SearchJobTest.dialogView();
    }

    /**
     * Signs in first; a test that has already signed in calls account instead.
     */
    private static View openAccount(MainActivity activity) {
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        return account(activity);
    }

    private static View account(MainActivity activity) {
        // The account entry is clicked on the top screen's view, so that screen must contain
        // linearLayoutMenuAccount.
        AppRun.top(activity).getView().findViewById(R.id.linearLayoutMenuAccount).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountFragment, 10));
        return AppRun.top(activity).getView();
    }

    private static View openAddresses(MainActivity activity) {
        AppRun.clickText(openAccount(activity), "Addresses");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountAddressesFragment, 10));
        return AppRun.top(activity).getView();
    }

    private static View openNewAddressForm(MainActivity activity, View addresses) {
        AppRun.clickText(addresses, "Add New Address");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MyAccountAddressesFormFragment, 10));
        return AppRun.top(activity).getView();
    }

    /**
     * Only the nickname and state vary. A null state leaves the dropdown unchosen, which the
     * no-state test relies on.
     */
    private static void fill(MainActivity activity, View form, String nickname, String state) {
        AppRun.type(form, R.id.formTextNickname, nickname);
        AppRun.type(form, R.id.formTextFirstName, "Jane");
        AppRun.type(form, R.id.formTextLastName, "Doe");
        AppRun.type(form, R.id.formTextAddress1, "40 Main St");
        AppRun.type(form, R.id.formTextZip, "44236");
        AppRun.type(form, R.id.formTextCity, "Hudson");
        AppRun.type(form, R.id.formTextPhone, "3305550199");
        if (state != null) AppRun.choose(activity, form, R.id.formDropDownState, state);
    }

    /** The text of every row of the screen's list, scrolled through as the user does. */
    private static String rows(View screen) {
        ListView list = screen.findViewById(R.id.listView);
        StringBuilder text = new StringBuilder();
        // Asks the adapter for each row's view instead of reading the ListView's children, so rows
        // out of view are included; a null convertView builds a fresh row each time.
        for (int i = 0; i < list.getAdapter().getCount(); i++) text.append(AppRun.texts(list.getAdapter().getView(i, null, list)));
        return text.toString();
    }

    /** An address saved without choosing a state is not sent with the first state of the list. */
    @Test
    public void anAddressWithoutAStateIsNotSent() {
        // Only the shared refusal checks apply; no field error is asserted for the state.
        saveNewAddressRefused("studio", null);
    }

    /**
     * Saves a new address with the nickname and state given (null: none chosen), and checks that
     * the form stays open and the account still has only its saved address; returns the form.
     */
    private static View saveNewAddressRefused(String nickname, String state) {
        MainActivity activity = AppRun.startMain();
        View addresses = openAddresses(activity);
        // Keeps the list fragment so its addresses can be fetched again after the refused save.
        MyAccountAddressesFragment list = (MyAccountAddressesFragment) AppRun.top(activity);
        assertTrue(AppRun.waitFor(() -> rows(addresses).contains("12 Elm St"), 20));
        View form = openNewAddressForm(activity, addresses);
        fill(activity, form, nickname, state);
        form.findViewById(R.id.buttonSave).performClick();
        AppRun.settle();

        assertTrue(AppRun.top(activity) instanceof MyAccountAddressesFormFragment);
        // Calls getAddresses on the kept list and settles before counting, so the count of one is
        // read after that call's work has run rather than from the earlier load.
        list.getAddresses();
        AppRun.settle();
        assertEquals(1, list.addresses.size());
        return form;
    }
}
