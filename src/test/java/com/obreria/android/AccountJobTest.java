/*
 * Drives the account screens end to end under Robolectric. Each test starts the app through AppRun
 * against the StandIn server, acts through the menu and the sign-in, registration or
 * password-reset forms, then checks both the screen on top and AccountManager's signed-in state.
 * AppRun's helpers run the main looper while they wait, so network answers land before each
 * assertion. The waits are bounded in seconds and return false on timeout, which assertTrue turns
 * into a failure.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obreria.android.utilities.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends JobTest {

    @Test
    public void signInFromTheMenuShowsTheAccountOnTheMenu() {
        MainActivity activity = AppRun.startMain();
        // signIn returns once the user is signed in and back on the screen it started from, or
        // once the form is idle again; it asserts nothing itself.
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");

        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MenuFragment, 10));
        View menu = AppRun.top(activity).getView();
        // The signed-in block and the profile name come from the account that the server returns
        // for these credentials.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.relativeLayoutSignedIn).getVisibility());
        assertEquals("Jane Doe", ((TextView) menu.findViewById(R.id.textViewProfile)).getText().toString());
    }

    /** Signing out from the menu takes the user's name off it with the signed-in block. */
    @Test
    public void signingOutTakesTheNameOffTheMenu() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // The menu view is taken before signing out and checked afterwards, so the test relies on
        // the same menu staying in place.
        View menu = AppRun.top(activity).getView();
        AppRun.click(menu, R.id.buttonSignOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sign-out confirmation is an AlertDialog; settle runs the looper after its positive
        // button, so the menu can redraw before the checks.
        AppRun.settle();

        assertFalse(AccountManager.getInstance().isSignedIn());
        assertFalse(menu.findViewById(R.id.textViewProfile).isShown());
        assertTrue(menu.findViewById(R.id.buttonSignIn).isShown());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        MainActivity activity = AppRun.startMain();
        // This password differs by one digit from the one that signs in elsewhere in this class,
        // so the refusal comes from the password alone.
        AppRun.signIn(activity, "jane@example.com", "Quilt2023!");

        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Invalid login or password."), 20));
        assertFalse(AccountManager.getInstance().isSignedIn());
        // A refused sign-in leaves the login form on top instead of returning to the menu.
        assertTrue(AppRun.top(activity) instanceof JasLoginFragment);
    }

    @Test
    public void anAccountThatMustResetItsPasswordIsOfferedTheReset() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "locked@example.com", "Old-Password1");

        // shownText reads every showing dialog, so this waits for the reset prompt to appear in
        // any of them.
        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Reset Password Required"), 20));
        assertFalse(AccountManager.getInstance().isSignedIn());
    }

    @Test
    public void registeringSignsTheNewAccountIn() {
        MainActivity activity = AppRun.startMain();
        View form = openRegistration(activity);
        AppRun.type(form, R.id.editTextFirstName, "Ann");
        AppRun.type(form, R.id.editTextLastName, "Other");
        AppRun.type(form, R.id.editTextEmail, "ann@example.com");
        AppRun.type(form, R.id.editTextPassword, "Stitch-2024");
        AppRun.type(form, R.id.editTextConfirmPassword, "Stitch-2024");
        // Every field is filled and the terms box is ticked, so only the server's answer decides
        // the outcome.
        form.findViewById(R.id.checkBoxTerms).performClick();
        form.findViewById(R.id.buttonSubmit).performClick();

        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MenuFragment && AccountManager.getInstance().isSignedIn(), 20));
        assertEquals("ann@example.com", AccountManager.getInstance().getApiUser().getEmail());
        // A non-empty access token shows that registration also stored a session, not only the
        // user.
        assertFalse(AccountManager.getInstance().getAccessToken().isEmpty());
        assertEquals("Ann Other", ((TextView) AppRun.top(activity).getView().findViewById(R.id.textViewProfile)).getText().toString());
    }

    @Test
    public void registeringWithoutAFirstNameAsksForIt() {
        MainActivity activity = AppRun.startMain();
        View form = openRegistration(activity);
        AppRun.type(form, R.id.editTextLastName, "Other");
        AppRun.type(form, R.id.editTextEmail, "ann@example.com");
        AppRun.type(form, R.id.editTextPassword, "Stitch-2024");
        AppRun.type(form, R.id.editTextConfirmPassword, "Stitch-2024");
        form.findViewById(R.id.checkBoxTerms).performClick();
        form.findViewById(R.id.buttonSubmit).performClick();
        // The test expects no network answer to wait for, so a fixed settle takes the place of
        // waitFor.
        AppRun.settle();

        assertTrue(AppRun.top(activity) instanceof JasRegistrationFragment);
        assertFalse(AccountManager.getInstance().isSignedIn());
        // texts covers the field and every text view inside it, so the Required message is found
        // wherever the field shows it.
        assertTrue(AppRun.texts(form.findViewById(R.id.editTextFirstName)).contains("Required"));
    }

    @Test
    public void resettingThePasswordConfirmsTheEmailWasSent() {
        MainActivity activity = AppRun.startMain();
        AppRun.openMenu(activity);
        // Reaches the login form by hand rather than through AppRun.signIn, because the form is
        // used here for its reset link.
        AppRun.top(activity).getView().findViewById(R.id.buttonSignIn).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof JasLoginFragment, 10));
        AppRun.top(activity).getView().findViewById(R.id.textViewResetPassword).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof JasResetPasswordFragment, 10));
        View form = AppRun.top(activity).getView();
        AppRun.type(form, R.id.editTextEmail, "jane@example.com");
        form.findViewById(R.id.buttonSubmit).performClick();

        assertTrue(AppRun.waitFor(() -> AppRun.shownText().contains("Check your email"), 20));
        // After the confirmation, the reset form is expected to leave the top, whatever screen
        // replaces it.
        assertTrue(AppRun.waitFor(() -> !(AppRun.top(activity) instanceof JasResetPasswordFragment), 10));
    }

    /** Opens the registration form from the menu's Create Account button. */
    private static View openRegistration(MainActivity activity) {
        AppRun.openMenu(activity);
        AppRun.top(activity).getView().findViewById(R.id.buttonCreateAccount).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof JasRegistrationFragment, 10));
        return AppRun.top(activity).getView();
    }
}
