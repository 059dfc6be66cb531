/*
 * Checks how the app reacts to links and pushes: a view link at start, a deal link handed to a
 * running app, a push tapped in the tray, and a push received while the app is open. Each test
 * starts MainActivity, hands in an Intent or a message, and waits until the top fragment is the
 * screen the link names. Deal dialogs are counted through ShadowDialog, comparing the count before
 * and after the link.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.obreria.android.utilities.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinksJobTest extends JobTest {

    /** A web link to the app's own site opens the screen its path names. */
    @Test
    public void aViewLinkOpensTheScreenItNames() {
        // The path after the site's host, /home/faqs, names the screen the app must open.
        MainActivity activity = AppRun.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.craft-shop.example/home/faqs")), true);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HelpCenterFAQFragment, 10));
    }

    /** A deal link opens the deal once, though Branch also hands the app that link, as a link it did not make. */
    @Test
    public void aDealLinkOpensTheDealOnce() {
        // The deal end preference is written before startMain, so the app can read it from its
        // first start.
        AppRun.preferences().putInt("PICK_YOUR_DEAL_END_DATE", 2000000000);
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        // Taking the count before the link keeps dialogs from start and sign-in out of it; a
        // difference of exactly 1 means the deal opened once, not once for each hand-over of the
        // link.
        long before = dealDialogs();
        AppRun.returnThrough(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.craft-shop.example/home/deal/41")));
        assertEquals(1, dealDialogs() - before);
    }

    /** A push tapped in the system tray starts the app with its link. */
    @Test
    public void aTappedPushOpensItsLink() {
        // A launcher intent carrying a link extra, as a tapped tray notification would;
        // "giftcards" must lead to MenuGiftCardsFragment.
        Intent tapped = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("link", "giftcards");
        MainActivity activity = AppRun.startMain(tapped, true);
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof MenuGiftCardsFragment, 10));
    }

    /** A push that arrives while the app is open is shown in the app; its View button follows the link. */
    @Test
    public void aPushWhileTheAppIsOpenShowsItAndFollowsItsLink() {
        MainActivity activity = AppRun.startMain();
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "Fabric sale");
        push.putString("gcm.notification.body", "40% off fleece this week");
        push.putString("link", "deals");
        // Robolectric builds and creates the service, and the test calls onMessageReceived on it
        // directly with the message.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // The dialog is shown through pending work, so that work runs before the latest dialog is
        // read.
        AppRun.settle();

        Dialog shown = ShadowDialog.getLatestDialog();
        // Title and body are separate text views, which shownText joins with a newline.
        assertTrue(AppRun.shownText().contains("Fabric sale\n40% off fleece this week"));
        ((androidx.appcompat.app.AlertDialog) shown).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof DealsFragment, 10));
    }

    private static long dealDialogs() {
        // Counts the dialogs shown so far whose view tree contains the deal dialog's title.
        return ShadowDialog.getShownDialogs().stream().filter(d -> AppRun.texts(d.getWindow().getDecorView()).contains("Pick your deal")).count();
    }
}
