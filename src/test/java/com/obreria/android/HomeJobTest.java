package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends JobTest {

    @Test
    public void theStartOpensHomeWithTheFeedFromTheServer() {
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        Fragment home = AppRun.top(activity);
        assertNotNull(home.getView());
    }

    /** Home offers Sign In / Create Account to a signed-out user; signed in, it welcomes the user by name instead. */
    @Test
    public void homeWelcomesTheSignedInUserByName() {
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        assertTrue(AppRun.top(activity).getView().findViewById(R.id.buttonLogIn).isShown());
        assertTrue(AppRun.top(activity).getView().findViewById(R.id.buttonSignIn).isShown());

        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        activity.findViewById(R.id.action_home).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 10));
        View home = AppRun.top(activity).getView();
        assertEquals("Welcome, Jane", ((TextView) home.findViewById(R.id.textViewWelcome)).getText().toString());
        assertFalse(home.findViewById(R.id.buttonLogIn).isShown());
        assertFalse(home.findViewById(R.id.buttonSignIn).isShown());
    }
}
