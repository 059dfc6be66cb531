/*
 * Covers the signed-in user's profile, inbox and vibration settings. openProfileEdit signs in,
 * opens the profile, checks its starting bio and then opens the edit screen. The save tests detect
 * the server's reply by waiting until AccountManager holds a different User object than before the
 * tap, then read the saved fields from it. The inbox test reads every notification row through
 * titles, and the vibration test checks both the switches and the values written to
 * PreferencesManager.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest extends JobTest {

    @Test
    public void editingTheBioAndBackgroundSavesThemOnTheAccount() {
        MainActivity activity = AppRun.startMain();
        View edit = openProfileEdit(activity);
        ((FormMultilineTextField) edit.findViewById(R.id.editTextBio)).setText("Quilts and cross-stitch.");
        GridView grid = edit.findViewById(R.id.gridViewBackground);
        // The background grid fills in after layout, so the test waits for at least two tiles
        // before tapping the second one.
        assertTrue(AppRun.waitFor(() -> grid.getChildCount() > 1, 5));
        grid.getChildAt(1).performClick();
        User before = AccountManager.getInstance().getApiUser();
        edit.findViewById(R.id.buttonSave).performClick();

        // Compares by identity: the save replaces the stored User object, so a new object means
        // the reply arrived.
        assertTrue(AppRun.waitFor(() -> AccountManager.getInstance().getApiUser() != before, 20));
        User saved = AccountManager.getInstance().getApiUser();
        assertEquals("Quilts and cross-stitch.", saved.getBio());
        // The second tile of the grid saves as this background name.
        assertEquals("profile_bg2", saved.getBackground());
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ProfileFragment, 10));
        assertEquals("Quilts and cross-stitch.", ((TextView) AppRun.top(activity).getView().findViewById(R.id.textViewBio)).getText().toString());
    }

    @Test
    public void editingOnlyTheBioKeepsTheBackground() {
        MainActivity activity = AppRun.startMain();
        View edit = openProfileEdit(activity);
        User before = AccountManager.getInstance().getApiUser();
        // Read before saving, so the value after saving can be compared with it.
        String background = before.getBackground();
        ((FormMultilineTextField) edit.findViewById(R.id.editTextBio)).setText("Quilts and cross-stitch.");
        edit.findViewById(R.id.buttonSave).performClick();

        assertTrue(AppRun.waitFor(() -> AccountManager.getInstance().getApiUser() != before, 20));
        assertEquals("Quilts and cross-stitch.", AccountManager.getInstance().getApiUser().getBio());
        assertEquals(background, AccountManager.getInstance().getApiUser().getBackground());
    }

    /** The bio's counter shows how many of its 100 characters are left, and counts down as the user types. */
    @Test
    public void theBioCounterShowsTheCharactersLeft() {
        MainActivity activity = AppRun.startMain();
        View edit = openProfileEdit(activity);
        TextView counter = edit.findViewById(R.id.editTextBio).findViewById(R.id.fieldHint);
        assertTrue(counter.isShown());
        // The starting bio has 16 characters, leaving 100 - 16 = 84.
        assertEquals("84/100", counter.getText().toString());
        ((FormMultilineTextField) edit.findViewById(R.id.editTextBio)).setText("Quilts and cross-stitch.");
        // The new bio has 24 characters, so 100 - 24 = 76 are left, and the counter updates as
        // soon as the text is set.
        assertEquals("76/100", counter.getText().toString());
    }

    @Test
    public void theInboxShowsTheAppsMessagesAndTheUnreadMessagingInbox() {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        AppRun.openHome(activity);
        // The toolbar's left button opens the inbox.
        activity.findViewById(R.id.frameLayoutNavLeft).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof NotificationsFragment, 10));
        ListView list = AppRun.top(activity).getView().findViewById(R.id.listViewNotifications);

        assertTrue(AppRun.waitFor(() -> titles(list).contains("Fabric sale"), 20));
        String shown = titles(list);
        assertTrue(shown, shown.contains("Your store has new classes"));
        // Messages the inbox must leave out are checked as absent alongside the ones it must list.
        assertFalse(shown, shown.contains("Thanks for your order"));
        assertTrue(shown, shown.contains("Welcome"));
        assertTrue(shown, shown.contains("Class schedule"));
        assertFalse(shown, shown.contains("Ohio event"));
        assertFalse(shown, shown.contains("Business rewards"));

        AppRun.clickText(list, "Your store has new classes");
        assertTrue("a message opens the screen its link names", AppRun.waitFor(() -> AppRun.top(activity) instanceof LocatorFragment, 10));
    }

    @Test
    public void turningOneVibrationOffTurnsOffVibrateAllAndIsKept() {
        MainActivity activity = AppRun.startMain();
        AppRun.openMenu(activity);
        AppRun.top(activity).getView().findViewById(R.id.linearLayoutMenuVibrationSettings).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof VibrationSettingsFragment, 10));
        View settings = AppRun.top(activity).getView();
        SwitchCompat all = settings.findViewById(R.id.switchVibrateAll);
        assertTrue(all.isChecked());

        settings.findViewById(R.id.switchWeeklyAd).performClick();
        AppRun.settle();
        assertFalse(all.isChecked());
        // The default true makes a missing key fail the check, so only a stored false passes.
        assertFalse(PreferencesManager.getInstance().getBoolean("VIBRATE_WEEKLY_AD", true));

        all.performClick();
        AppRun.settle();
        // Turning all back on turns the single switch back on too; the default false again means
        // only a stored true passes.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switchWeeklyAd)).isChecked());
        assertTrue(PreferencesManager.getInstance().getBoolean("VIBRATE_ALL", false));
    }

    /** Jane signs in and opens her profile (her own bio shows) and then its edit screen. */
    private static View openProfileEdit(MainActivity activity) {
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // After signing in, the top screen offers the edit-profile button, which opens the profile
        // first.
        AppRun.top(activity).getView().findViewById(R.id.buttonEditMyProfile).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ProfileFragment, 10));
        assertEquals("I love quilting.", ((TextView) AppRun.top(activity).getView().findViewById(R.id.textViewBio)).getText().toString());

        // The toolbar's right button opens the edit screen from the profile.
        activity.findViewById(R.id.frameLayoutNavRight).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ProfileEditFragment, 10));
        return AppRun.top(activity).getView();
    }

    private static String titles(ListView list) {
        StringBuilder text = new StringBuilder();
        // Same approach as the account tests' rows: a fresh view per adapter position, so every
        // message is read, not just those on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) text.append(AppRun.texts(list.getAdapter().getView(i, null, list)));
        return text.toString();
    }
}
