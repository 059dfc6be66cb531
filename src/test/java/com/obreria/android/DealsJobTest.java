package com.obreria.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.obreria.android.custom.FormTextField;
import com.obreria.android.utilities.AccountManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DealsJobTest {

    @Test
    public void theDealsTabShowsMyStoresWeeklyAdAndItsPages() {
        MainActivity activity = AppRun.startNear(41.08, -81.52);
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
        assertTrue(AppRun.waitFor(() -> ads.getChildCount() == 2, 10));
        assertTrue(AppRun.texts(ads).contains("Weekly Ad\n"));
        assertTrue(AppRun.texts(ads).contains("Sneak Peek\n"));

        ads.getChildAt(0).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsAdFragment, 10));
        View ad = AppRun.top(activity).getView();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(ad).contains("Fleece 40% off"), 10));
    }

    @Test
    public void theCouponsTabSignedOutAsksToSignIn() {
        MainActivity activity = AppRun.startMain();
        activity.findViewById(R.id.action_coupons).performClick();
        AppRun.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("loginDialog") instanceof LoginDialog);
        assertFalse(AppRun.top(activity) instanceof CouponsFragment);
    }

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
        assertTrue(AppRun.waitFor(() -> AppRun.texts(coupons).contains("20% Off Your Purchase"), 10));
        assertFalse(AppRun.texts(coupons).contains("Expired coupon"));

        Dialog deal = shownDialogWith("Pick your deal");
        deal.findViewById(R.id.RevealImage2).performClick();
        AppRun.settle();
        assertTrue(AppRun.shownText().contains("FABRIC20"));
        assertTrue(backend("deals").contains("\"is_selected\":true"));
    }

    private static Dialog shownDialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView()).contains(text)) return dialog;
        throw new AssertionError("no dialog shows " + text + ": " + AppRun.shownText());
    }

    /** What the app's backend answers the signed-in user for the given path. */
    private static String backend(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://www.craft-shop.example/api/" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + AccountManager.getInstance().getAccessToken());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
