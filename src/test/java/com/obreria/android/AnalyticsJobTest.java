/*
 * Checks, through an event collector reached over HTTP, that the Ixleza analytics SDK started by
 * the app delivers its events, sends none for a disabled website, and resends pushes that the
 * collector refused. The collector is asked through its __received path for what it has received,
 * and is armed through its __fail-next path to fail the next push. received filters that list by
 * event name, website 1001 and one property. The SDK's internals are reached through the Sdk
 * subclass and through casts to EventPusher and WebsiteVerifier.
 */
package com.obreria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

import co.ixleza.sdk.Ixleza;
import co.ixleza.sdk.RetryPusher;
import co.ixleza.sdk.SdkConstants;
import co.ixleza.sdk.ServiceLocator;
import co.ixleza.sdk.TrackingState;
import co.ixleza.sdk.postman.pusher.impl.EventPusher;
import co.ixleza.sdk.postman.verification.WebsiteVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The analytics SDK is one per JVM and keeps the last verification's state: each test first waits for the verification
 * that its own application's start asked for, so the order of the tests doesn't matter.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest extends JobTest {

    private static final String COLLECTOR = "http://event-collector.stg.sdk-vendor.example";

    @Test
    public void theHomeScreenAndAnAddToCartFromTheProductPageReachTheCollector() throws Exception {
        awaitActive();
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        // Opens the product page as an incoming link would, rather than by navigating to it.
        activity.handleLink("https://www.shop.example/100007.html");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopPDPFragment, 20));
        AppRun.top(activity).getView().findViewById(R.id.buttonAddToMyBag).performClick();

        // The add-to-cart event may be pushed late, hence the 30-second wait; the home pageview,
        // sent earlier, must be there by then.
        assertTrue(AppRun.waitFor(() -> received("add to cart", "item:id", "100007"), 30));
        assertTrue(received("pageview", "page_type", "home"));
    }

    @Test
    public void aDisabledWebsiteSendsNothing() throws Exception {
        awaitActive();
        // Initializing again with website 1002 replaces the verified state; the next line waits
        // until the SDK reports it inactive.
        Ixleza.getInstance().initialize(RuntimeEnvironment.getApplication(), 1002, true);
        assertTrue(AppRun.waitFor(() -> Sdk.state() == TrackingState.InactiveState.INSTANCE, 20));
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));

        // With a condition that never holds, waitFor is a plain wait of twice the request delay in
        // whole seconds, which gives any queued events time to fall due.
        AppRun.waitFor(() -> false, (int) (2 * SdkConstants.REQUEST_DELAY_MS / 1000));
        // Nothing at all may have reached the collector, not merely nothing for this website.
        assertEquals(0, collector("GET", "/__received").getAsJsonArray().size());
    }

    @Test
    public void aRefusedPushIsSentAgain() throws Exception {
        awaitActive();
        EventPusher pusher = (EventPusher) Sdk.locator().getUploadService();
        RetryPusher<List<String>> retries = pusher.getRetryTimer();
        // The shared pusher gets a test-sized retry timer on its own executor; the finally puts
        // the original back, so later tests in the same SDK keep theirs.
        pusher.setRetryTimer(new RetryPusher<>(200L, 400L, 1.5, Executors.newSingleThreadExecutor()));
        try {
            // Arms the collector to refuse the next push with status 429.
            collector("POST", "/__fail-next?status=429");
            MainActivity activity = AppRun.startMain();
            assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));

            assertTrue(AppRun.waitFor(() -> received("pageview", "page_type", "home"), 30));
            // A null status means the armed failure was used up, so the pageview found above came
            // through a retry.
            assertTrue(collector("GET", "/__fail-next").getAsJsonObject().get("status").isJsonNull());
        } finally {
            pusher.setRetryTimer(retries);
        }
    }

    @Test
    public void aPushTheCollectorFailsIsSentAgainOnTheNextVerification() throws Exception {
        awaitActive();
        // Armed without a status, the collector fails the next push in its default way.
        collector("POST", "/__fail-next");
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        // Waits until that failure has been used, then one more request delay, and then checks
        // that no retry delivered the pageview in the meantime.
        assertTrue(AppRun.waitFor(() -> collector("GET", "/__fail-next").getAsJsonObject().get("status").isJsonNull(), 20));
        AppRun.waitFor(() -> false, (int) (SdkConstants.REQUEST_DELAY_MS / 1000));
        assertFalse(received("pageview", "page_type", "home"));

        WebsiteVerifier verifier = (WebsiteVerifier) Sdk.locator().getSessionManager();
        // A new verification, using the verifier's website id and its result callback for both
        // outcomes, is what sends the held events again.
        verifier.scheduleVerification(0, verifier.getWebsiteId(), verifier.getOnResult(), verifier.getOnResult());
        assertTrue(AppRun.waitFor(() -> received("pageview", "page_type", "home"), 30));
    }

    /** The verification that the application's start scheduled has been answered, and the website is active. */
    private static void awaitActive() throws Exception {
        WebsiteVerifier verifier = (WebsiteVerifier) Sdk.locator().getSessionManager();
        // Waiting on an empty task lets work queued on the verifier's executor ahead of it run
        // first, provided the executor runs tasks in submission order.
        verifier.getExecutor().submit(() -> { }).get();
        // Both conditions are needed: the verification's task has finished, and its answer has
        // made the state active.
        assertTrue(AppRun.waitFor(() -> verifier.getRetryPusher().getCurrentTask().isDone()
                && Sdk.state() == TrackingState.ActiveState.INSTANCE, 20));
    }

    /** Whether the collector received an event of that name with that property. */
    private static boolean received(String name, String key, String value) {
        JsonArray events = collector("GET", "/__received").getAsJsonArray();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            JsonObject properties = event.getAsJsonObject("properties");
            // Only events for website 1001 count, so events for any other website id, such as
            // 1002, never match.
            if (name.equals(event.get("name").getAsString()) && "1001".equals(properties.get("websiteid").getAsString())
                    && properties.has(key) && value.equals(properties.get(key).getAsString())) return true;
        }
        return false;
    }

    /** A call to the collector host of the stand-in server. */
    private static JsonElement collector(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(COLLECTOR + path).openConnection();
            c.setRequestMethod(method);
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in);
            }
        } catch (Exception e) {
            // Wrapping every failure in an unchecked exception lets the lambdas passed to waitFor
            // call this helper.
            throw new IllegalStateException(e);
        }
    }

    /** The SDK's own components, as its subclasses see them. */
    private static final class Sdk extends Ixleza {
        static ServiceLocator locator() {
            // sdk is Ixleza's static instance, which is reachable here because Sdk extends Ixleza.
            return sdk;
        }

        static TrackingState state() {
            // Null until the SDK has been initialized.
            return sdk == null ? null : sdk.getSessionManager().getTrackingState();
        }
    }
}
