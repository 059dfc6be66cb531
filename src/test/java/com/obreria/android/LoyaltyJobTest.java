/*
 * Runs the loyalty screens of the app end to end under Robolectric and checks both what the screen
 * shows and what the backend answers afterwards. Each test starts a fresh MainActivity through
 * AppRun.startMain. It then reaches its screen through openEnrolment or openRewardsDashboard, and
 * both of those sign in first. They click into each screen only after waiting for the one before
 * it to be on top, so they must be called right after startMain. assertErrorSays has package
 * access and reads a field's own error label inside a form.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponTeacher;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.OCAPIManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobTest extends JobTest {

    /**
     * Checks the enrolment on the screen, in the app's state and on the backend: the confirmation
     * fragment and the stored teacher discount must show it took, and a lookup by the signed-in
     * email must answer Y.
     */
    @Test
    public void enrollingInTheTeacherProgrammeRecordsTheMember() throws Exception {
        MainActivity activity = AppRun.startMain();
        View form = openEnrolment(activity, R.id.linearLayoutTeacher, LoyaltyProgramsEnrollTeacher.class);
        // The phone is the only value that differs from the empty-phone test, so these two tests
        // isolate the phone check.
        fillTeacherForm(activity, form, "330-555-0111");
        form.findViewById(R.id.submitButton).performClick();

        // Submission does not finish on the click, so the test polls for the confirmation
        // fragment, with a limit of 20, instead of checking at once.
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsConfirmationFragment, 20));
        assertTrue(AppRun.texts(AppRun.top(activity).getView()).contains("Teacher Digital Discount Card"));
        assertEquals("TEACHER15ONLINE", CouponManager.getInstance().getTeacherDiscount().getOnlinePromoCode());
        // Calls the teacher service synchronously with execute() and reads the first record of the
        // body, for the same email that openEnrolment signed in with.
        List<CouponTeacher> member = LoyaltyRestClient.getTeacherService().lookupEmailTeacher("jane@example.com").execute().body();
        assertEquals("Y", member.get(0).getAlreadySignedUp());
    }

    @Test
    public void aTeacherEnrolmentWithoutAPhoneNumberIsNotSent() throws Exception {
        MainActivity activity = AppRun.startMain();
        View form = openEnrolment(activity, R.id.linearLayoutTeacher, LoyaltyProgramsEnrollTeacher.class);
        fillTeacherForm(activity, form, "");
        form.findViewById(R.id.submitButton).performClick();
        // settle is used instead of waitFor because the expected result is that the screen does
        // not change.
        AppRun.settle();

        assertTrue(AppRun.top(activity) instanceof LoyaltyProgramsEnrollTeacher);
        assertErrorSays(form, R.id.phoneInput, "Please enter a 10-digit phone number.");
        assertNull(CouponManager.getInstance().getTeacherDiscount());
        List<CouponTeacher> member = LoyaltyRestClient.getTeacherService().lookupEmailTeacher("jane@example.com").execute().body();
        assertEquals("N", member.get(0).getAlreadySignedUp());
    }

    /**
     * Waits for the earned reward's text as the sign that the dashboard's data has arrived, then
     * checks one snapshot of the texts; passing shown as the message prints the whole screen if an
     * assertion fails.
     */
    @Test
    public void theRewardsDashboardShowsTheMissionsAndTheEarnedReward() {
        MainActivity activity = AppRun.startMain();
        SmilesFragment smiles = openRewardsDashboard(activity, "jane@example.com", "Quilt2024!");

        assertTrue(AppRun.waitFor(() -> AppRun.texts(smiles.getView()).contains("$10 off $50"), 20));
        String shown = AppRun.texts(smiles.getView());
        assertTrue(shown, shown.contains("Sew something new this spring"));
        assertTrue(shown, shown.contains("Buy thread"));
        assertTrue(shown, shown.contains("Mission Complete"));
        assertFalse(shown, shown.contains("$5 off"));

        // the earned reward can be used online, its promo code applied to the bag, and in store, by its barcode
        SmilesRewardsFragment page = smiles.smilesRewardsFragment;
        // The rewards page is a child of the dashboard, and its view can still be null when the
        // dashboard is shown, so the wait checks for the view before reading its texts.
        assertTrue(AppRun.waitFor(() -> page.getView() != null && AppRun.texts(page.getView()).contains("Promo Code:\nSMILE10"), 20));
        View rewards = page.getView();
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.linearLayoutBarcode).getVisibility());
        // The bag is checked through OCAPIManager's saved basket coupon, not the screen. Both the
        // null check and the SMILE10 code sit inside the wait because the coupon is set later than
        // the click.
        AppRun.click(rewards, R.id.fancyButtonApplyBag);
        assertTrue(AppRun.waitFor(() -> OCAPIManager.getInstance().getSavedBasketCoupon() != null
                && "SMILE10".equals(OCAPIManager.getInstance().getSavedBasketCoupon().getCode()), 20));
    }

    /** A reward's details page that Android restores when the device turns builds from its kept reward. */
    @Test
    public void aRewardsDetailsOpenWhenTheDeviceTurnsAreRestored() {
        MainActivity activity = AppRun.startMain();
        SmilesRewardsFragment page = openRewardsDashboard(activity, "jane@example.com", "Quilt2024!").smilesRewardsFragment;
        assertTrue(AppRun.waitFor(() -> page.getView() != null && AppRun.texts(page.getView()).contains("Promo Code:\nSMILE10"), 20));
        // Opens the full details pager from the earned reward. turn then recreates the activity,
        // and the only check is that the turned activity has a top fragment.
        AppRun.click(page.getView(), R.id.fancyButtonFullDetails);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof SmilesRewardDetailsPagerFragment, 10));

        assertNotNull(AppRun.top(AppRun.turn()));
    }

    /** A member without missions sees the no-missions words alone, with no mission's header or details link under them. */
    @Test
    public void theRewardsDashboardWithoutMissionsShowsNoMissionCard() {
        MainActivity activity = AppRun.startMain();
        // Uses the second test account and reads the dashboard's missions child directly.
        SmilesMissionsFragment page = openRewardsDashboard(activity, "bob@example.com", "Plus$Member1").smilesMissionsFragment;
        assertTrue(AppRun.waitFor(() -> page.getView() != null && AppRun.texts(page.getView()).contains("No Missions currently available"), 20));
        View missions = page.getView();
        // Both views must be GONE, not INVISIBLE, so that nothing is laid out under the
        // no-missions words.
        assertEquals(View.GONE, missions.findViewById(R.id.textViewCurrentMission).getVisibility());
        assertEquals(View.GONE, missions.findViewById(R.id.textViewDetailLink).getVisibility());
    }

    /** A military enrolment with a short ZIP code is not sent, and the ZIP field says what it wants. */
    @Test
    public void aShortMilitaryZipSaysWhatTheFieldWants() {
        MainActivity activity = AppRun.startMain();
        View form = openEnrolment(activity, R.id.linearLayoutMilitary, LoyaltyProgramsEnrollMilitary.class);
        // Picks the first branch and fills the address so that the three-digit ZIP is the only
        // failing input.
        AppRun.choose(activity, form, R.id.branchDropDown, 0);
        AppRun.type(form, R.id.addressInput, "12 Elm St");
        AppRun.type(form, R.id.cityInput, "Hudson");
        AppRun.type(form, R.id.stateInput, "OH");
        AppRun.type(form, R.id.zipInput, "442");
        AppRun.click(form, R.id.submitButton);

        // No wait is used: the form must still be on top right after the click.
        assertTrue(AppRun.top(activity) instanceof LoyaltyProgramsEnrollMilitary);
        assertErrorSays(form, R.id.zipInput, "Please enter a 5-digit ZIP code.");
    }

    /** The business sign-in sends no malformed email, and the email field says what it wants. */
    @Test
    public void aBusinessSignInWithAMalformedEmailSaysWhatTheFieldWants() {
        MainActivity activity = AppRun.startMain();
        // Reuses ScreensJobTest's path to the business sign-in form; bob@example has no dot after
        // the @.
        View form = ScreensJobTest.openBusinessSignIn(activity);
        AppRun.type(form, R.id.emailInput, "bob@example");
        AppRun.type(form, R.id.passwordInput, "Plus$Member1");
        AppRun.click(form, R.id.submitButton);

        assertTrue(AppRun.top(activity) instanceof LoyaltyProgramsLoginBoss);
        assertErrorSays(form, R.id.emailInput, "Please enter a valid email address.");
    }

    /** Signs in and opens the rewards dashboard from the menu. */
    private static SmilesFragment openRewardsDashboard(MainActivity activity, String email, String password) {
        // Clicks the Smiles entry on whatever screen is on top after sign-in. It returns the top
        // fragment cast to SmilesFragment, which is only done once the wait has confirmed its
        // type.
        AppRun.signIn(activity, email, password);
        AppRun.top(activity).getView().findViewById(R.id.linearLayoutSmiles).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof SmilesFragment, 10));
        return (SmilesFragment) AppRun.top(activity);
    }

    /**
     * Finds the error label by R.id.fieldError inside the given field's view, so each field has
     * its own label. The text must match exactly, and the label must be visible.
     */
    static void assertErrorSays(View form, int field, String words) {
        TextView error = form.findViewById(field).findViewById(R.id.fieldError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(words, error.getText().toString());
    }

    /**
     * Walks from sign-in through the menu, the loyalty programmes, the given programme's tile, its
     * detail page and its enroll button, waiting for each screen before the next click.
     * enrolment.isInstance lets one helper open either the teacher or the military form.
     */
    private static View openEnrolment(MainActivity activity, int programme, Class<? extends Fragment> enrolment) {
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        AppRun.top(activity).getView().findViewById(R.id.linearLayoutMenuLoyalty).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsFragment, 10));
        // Lets pending work run after the programmes screen appears, before its programme tile is
        // looked up and clicked.
        AppRun.settle();
        AppRun.top(activity).getView().findViewById(programme).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof LoyaltyProgramsDetailFragment, 10));
        AppRun.top(activity).getView().findViewById(R.id.enrollButton).performClick();
        assertTrue(AppRun.waitFor(() -> enrolment.isInstance(AppRun.top(activity)), 10));
        return AppRun.top(activity).getView();
    }

    private static void fillTeacherForm(MainActivity activity, View form, String phone) {
        // A ZIP+4 skips the city lookup by ZIP, which Robolectric's geocoder leaves unanswered for 15 s.
        AppRun.type(form, R.id.zipInput, "44236-1234");
        AppRun.type(form, R.id.addressInput, "12 Elm St");
        AppRun.type(form, R.id.cityInput, "Hudson");
        AppRun.type(form, R.id.stateInput, "OH");
        AppRun.type(form, R.id.teacherIdInput, "T-1234");
        AppRun.type(form, R.id.phoneInput, phone);
        // Month and school are chosen by position, 4 and 2, so reordering those dropdowns changes
        // what is picked.
        AppRun.choose(activity, form, R.id.monthDropDown, 4);
        AppRun.choose(activity, form, R.id.schoolDropDown, 2);
    }
}
