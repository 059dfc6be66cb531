/*
 * Walks several menu-driven screens end to end: notification settings and push registration, the
 * contact page, the business loyalty programme's sign-in, help and three-step sign-up, a card
 * refused at checkout, and the curbside pickup flow. Screen helpers open the menu or sign in, tap
 * a row and wait until the expected fragment is on top before returning its view;
 * openBusinessSignIn builds on openBusinessProgramme. What the server received is read back
 * through lastDeviceInfo. State held by the app is checked through PreferencesManager,
 * CouponManager and OCAPIManager, and checkout and order placing come from CheckoutJobTest's
 * helpers.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obreria.android.custom.CurbsideCarView;
import com.obreria.android.custom.CurbsideColorView;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensJobTest extends JobTest {

    /** The menu's notification settings show the kinds the user turned off, and a switch turned off stays off. */
    @Test
    public void theNotificationSettingsKeepTheUsersChoices() {
        // Stored before the activity starts, so the settings screen reads it when first built.
        AppRun.preferences().putBoolean("NOTIFY_FOLLOWER", false);
        MainActivity activity = AppRun.startMain();
        View settings = openNotificationSettings(activity);
        assertEquals("Notifications", ToolBar.getInstance().getTitleText());
        assertFalse(((CompoundButton) settings.findViewById(R.id.switchFollower)).isChecked());
        // A kind left untouched stays on, so only the stored choice turned a switch off.
        assertTrue(((CompoundButton) settings.findViewById(R.id.switchComment)).isChecked());

        settings.findViewById(R.id.switchOtherNewStuff).performClick();
        AppRun.settle();
        // Leaving and reopening the screen shows the switch state is read back, not just left on
        // the old view.
        activity.onBackPressed();
        AppRun.settle();
        View again = openNotificationSettings(activity);
        assertFalse(((CompoundButton) again.findViewById(R.id.switchOtherNewStuff)).isChecked());
        // The default true means only a stored false passes; this switch stores its choice under
        // the offers key.
        assertFalse(PreferencesManager.getInstance().getBoolean("NOTIFY_OFFERS", true));
    }

    /** A signed-in device's push token reaches the server, and again with a notification switch the user turned off. */
    @Test
    public void theDeviceRegistersForPushWithTheServer() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // Signing in sends the device info; the wait ends once the server has received any.
        assertTrue(AppRun.waitFor(() -> lastDeviceInfo() != null, 20));
        String token = lastDeviceInfo().get("device_token").getAsString();
        assertFalse(token.isEmpty());

        // Turning the comment switch off sends the info again, with that choice as 0 and the same
        // token as before.
        openNotificationSettings(activity).findViewById(R.id.switchComment).performClick();
        assertTrue(AppRun.waitFor(() -> lastDeviceInfo().has("notify_comment"), 20));
        assertEquals("0", lastDeviceInfo().get("notify_comment").getAsString());
        assertEquals(token, lastDeviceInfo().get("device_token").getAsString());
    }

    /** The menu's Contact Us row opens the contact page of the web site in the app. */
    @Test
    public void contactUsOpensTheContactPage() {
        MainActivity activity = AppRun.startMain();
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutContactUs);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof WebViewFragment, 10));
        assertEquals("Contact Us", ToolBar.getInstance().getTitleText());
        WebView page = AppRun.top(activity).getView().findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL loaded, which must be the site's
        // contact page.
        assertEquals("https://www.shop.example/contact-us", shadowOf(page).getLastLoadedUrl());
    }

    /** The OBRERIA+ sign-in's "having trouble" link offers Customer Service's phone and the programme's email. */
    @Test
    public void theBusinessSignInOffersHelp() {
        MainActivity activity = AppRun.startMain();
        AppRun.click(openBusinessSignIn(activity), R.id.troubleTextView);
        // The help opens as a dialog fragment found by its tag.
        assertTrue(AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("troubleDialog") instanceof BossTroubleDialog, 10));
        String shown = AppRun.texts(((BossTroubleDialog) activity.getSupportFragmentManager().findFragmentByTag("troubleDialog")).getView());
        assertTrue(shown, shown.contains("1-800-555-0100\n"));
        assertTrue(shown, shown.contains("plus@rewards.example\n"));
    }

    /** The OBRERIA+ sign-in refuses a wrong password; the right one shows the member's business summary. */
    @Test
    public void aBusinessMemberSignsInWithTheRightPasswordOnly() {
        MainActivity activity = AppRun.startMain();
        View form = openBusinessSignIn(activity);
        AppRun.type(form, R.id.emailInput, "bob@example.com");
        AppRun.type(form, R.id.passwordInput, "Plus$Member2");
        AppRun.click(form, R.id.submitButton);
        // A wrong password keeps the sign-in screen on top and leaves no business discount stored.
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Invalid email or password."), 10));
        assertTrue(AppRun.top(activity) instanceof LoyaltyProgramsLoginBoss);
        assertNull(CouponManager.getInstance().getBossDiscount());

        // Only the password is retyped; the email from the first try stays in its field.
        AppRun.type(form, R.id.passwordInput, "Plus$Member1");
        AppRun.click(form, R.id.submitButton);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsConfirmationBossFragment, 20));
        String shown = AppRun.texts(AppRun.top(activity).getView());
        assertTrue(shown, shown.contains("Member Since 2023\n"));
        // The confirmation shows the member's joining year and a dollar summary.
        assertTrue(shown, shown.contains("$420.00\n"));
    }

    /** A business signs up for OBRERIA+ in three steps; the contact step says what a missing phone and password need, and the business details of the last step make it a member. */
    @Test
    public void aBusinessSignsUpThroughTheBusinessDetailsStep() throws Exception {
        MainActivity activity = AppRun.startMain();
        openBusinessProgramme(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.enrollButton);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsEnrollBossFragment, 10));
        View kind = AppRun.top(activity).getView();
        ((CheckBox) kind.findViewById(R.id.businessCheckbox)).setChecked(true);
        AppRun.click(kind, R.id.submitButton);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsEnrollBoss1Fragment, 10));
        View contact = AppRun.top(activity).getView();
        AppRun.type(contact, R.id.emailInput, "studio@example.com");
        AppRun.type(contact, R.id.firstNameInput, "Ada");
        AppRun.type(contact, R.id.lastNameInput, "Stitch");
        // Submitting without phone and password must leave this step on top and show each field's
        // error text.
        AppRun.click(contact, R.id.submitButton);
        assertTrue(AppRun.top(activity) instanceof LoyaltyProgramsEnrollBoss1Fragment);
        LoyaltyJobTest.assertErrorSays(contact, R.id.phoneInput, "Please enter a 10-digit phone number.");
        LoyaltyJobTest.assertErrorSays(contact, R.id.passwordInput, "At least 8 characters with a lowercase letter, a capital letter and a number.");
        AppRun.type(contact, R.id.phoneInput, "3305550123");
        AppRun.type(contact, R.id.passwordInput, "Quilt2025x");
        AppRun.type(contact, R.id.confirmPasswordInput, "Quilt2025x");
        AppRun.click(contact, R.id.submitButton);

        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsEnrollBoss2Fragment, 10));
        assertEquals("Business Information", ToolBar.getInstance().getTitleText());
        View business = AppRun.top(activity).getView();
        FancyButton submit = business.findViewById(R.id.submitButton);
        AppRun.type(business, R.id.businessNameInput, "Ada's Quilt Studio");
        // The drop-downs are set by position in their lists, not by label.
        AppRun.choose(activity, business, R.id.businessTypeDropDown, 2);
        AppRun.choose(activity, business, R.id.employeesDropDown, 1);
        AppRun.choose(activity, business, R.id.revenueDropDown, 0);
        // With every field filled, submit stays disabled until the terms box is checked.
        assertFalse(submit.isEnabled());
        ((CheckBox) business.findViewById(R.id.termsButton)).setChecked(true);
        assertTrue(submit.isEnabled());
        AppRun.click(business, R.id.submitButton);

        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsConfirmationBossFragment, 20));
        String shown = AppRun.texts(AppRun.top(activity).getView());
        // A new member's joining year is the current year, and its summary starts at zero.
        assertTrue(shown, shown.contains("Member Since " + java.time.Year.now()));
        assertTrue(shown, shown.contains("$0.00\n"));
        // Asks the programme's service directly, outside the app's screens, to confirm the sign-up
        // was stored with the business name.
        List<CouponBoss> member = LoyaltyRestClient.getValidBossService().lookupEmailBoss("studio@example.com").execute().body();
        assertEquals("Y", member.get(0).getAlreadySignedUp());
        assertEquals("Ada's Quilt Studio", member.get(0).getBusinessName());
    }

    /** A card number that the shop refuses ends the payment step on the payment error notice. */
    @Test
    public void aRefusedCardShowsThePaymentError() throws Exception {
        MainActivity activity = AppRun.startMain();
        View checkout = CheckoutJobTest.guestCheckout(activity);
        AppRun.type(checkout, R.id.firstNameInput, "Gail");
        FancyButton next = checkout.findViewById(R.id.continueButton);
        // A first tap and a settle, then a second tap, move the checkout on until the button reads
        // Review Order at the payment step.
        next.performClick();
        AppRun.settle();
        next.performClick();
        assertTrue(AppRun.waitFor(() -> "Review Order".equals(next.getText()), 10));
        AppRun.type(checkout, R.id.emailInput, "gail@example.com");
        AppRun.type(checkout, R.id.nameInput, "Gail Guest");
        // The card number typed here is refused by the shop, while the other card fields are
        // filled normally.
        AppRun.type(checkout, R.id.numberInput, "4111111111111112");
        ((FormDropDownField) checkout.findViewById(R.id.monthInput)).setText("12");
        ((FormDropDownField) checkout.findViewById(R.id.yearInput)).setText("2031");
        AppRun.type(checkout, R.id.securityInput, "123");
        next.performClick();
        // The error screen is a fragment tagged TAG; the button still reading Review Order shows
        // the step did not advance.
        assertTrue(AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG") instanceof PaymentErrorScreen, 10));
        assertEquals("Review Order", next.getText());
        // No card is kept on the basket after the refusal.
        assertTrue(OCAPIManager.getInstance().getSavedBasket().getCreditCards().isEmpty());
        // The close button of the latest dialog must dismiss it.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buttonClose);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The curbside link of a signed-in shopper's pickup order shows, on the way, the order's items as the order's details list them. */
    @Test
    public void theCurbsidePickupListsTheOrdersItems() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // Places a pickup order; the items tray later shows its line with quantity 2.
        String orderNo = CheckoutJobTest.placePickupOrder(activity, 2);

        // Returns to the app through a view link carrying the order number, which opens the
        // curbside flow.
        AppRun.returnThrough(new Intent(Intent.ACTION_VIEW, Uri.parse("https://p.a.example/?r=" + orderNo)));
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof CurbsidePickUpHomeFragment, 10));
        // The flow's steps live in a child fragment inside the curbside screen's container.
        Fragment pickup = AppRun.top(activity).getChildFragmentManager().findFragmentById(R.id.container);
        View flow = pickup.getView();
        assertTrue(AppRun.waitFor(() -> AppRun.first(flow, CurbsideColorView.class) != null, 10));
        AppRun.first(flow, CurbsideCarView.class).performClick();
        // The colour view is given a touch-up event at its origin instead of a click.
        AppRun.first(flow, CurbsideColorView.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.clickText(flow, "I'm On My Way");
        Fragment onTheWay = null;
        // Only pages with menu visibility on are kept, and the last such page is the one whose
        // items button is tapped.
        for (Fragment page : pickup.getChildFragmentManager().getFragments())
            if (page.isMenuVisible()) onTheWay = page;
        AppRun.click(onTheWay.getView(), R.id.viewItemsButton);

        // The items tray is a dialog; its texts must name the order, the line with its quantity,
        // and the item count.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OrderItemsTray);
        String shown = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Order #" + orderNo + "\n"));
        assertTrue(shown, shown.contains("All Purpose Thread Black\nQty: 2\n"));
        assertTrue(shown, shown.contains("2 items\n"));
    }

    /** The device info the server received last; null before any. */
    private static JsonObject lastDeviceInfo() {
        // The server's received list for the device group is a JSON array; the last entry is
        // returned, and an empty array gives null.
        JsonArray received = JsonParser.parseString(AppRun.get("https://www.craft-shop.example/__received?group=ob-device")).getAsJsonArray();
        return received.size() == 0 ? null : received.get(received.size() - 1).getAsJsonObject();
    }

    private static View openNotificationSettings(MainActivity activity) {
        AppRun.openMenu(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuNotifications);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof NotificationsSettingsFragment, 10));
        return AppRun.top(activity).getView();
    }

    static View openBusinessSignIn(MainActivity activity) {
        openBusinessProgramme(activity);
        AppRun.click(AppRun.top(activity).getView(), R.id.loginButton);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsLoginBoss, 10));
        return AppRun.top(activity).getView();
    }

    private static void openBusinessProgramme(MainActivity activity) {
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutMenuLoyalty);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsFragment, 10));
        // Settles after the programme screen appears so its rows are in place before the business
        // row is tapped.
        AppRun.settle();
        AppRun.click(AppRun.top(activity).getView(), R.id.linearLayoutBoss);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsDetailFragment, 10));
    }
}
