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
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import co.ixleza.sdk.BaseResponse;
import co.ixleza.sdk.ConfigStore;
import co.ixleza.sdk.EventDto;
import co.ixleza.sdk.EventEntity;
import co.ixleza.sdk.EventModification;
import co.ixleza.sdk.EventNameType;
import co.ixleza.sdk.EventStatus;
import co.ixleza.sdk.Ixleza;
import co.ixleza.sdk.JsonSerializer;
import co.ixleza.sdk.ModificationAction;
import co.ixleza.sdk.ModificationField;
import co.ixleza.sdk.RetryConfig;
import co.ixleza.sdk.RetryPusher;
import co.ixleza.sdk.SDKVerificationResponse;
import co.ixleza.sdk.SdkConstants;
import co.ixleza.sdk.ServiceLocator;
import co.ixleza.sdk.TrackingState;
import co.ixleza.sdk.postman.pusher.impl.EventPusher;
import co.ixleza.sdk.postman.verification.WebsiteVerifier;

import android.os.Build;

import kotlin.Unit;

import org.junit.Before;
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
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        activity.handleLink("https://www.shop.example/100007.html");
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopPDPFragment, 20));
        AppRun.top(activity).getView().findViewById(R.id.buttonAddToMyBag).performClick();

        assertTrue(AppRun.waitFor(() -> received("add to cart", "item:id", "100007"), 30));
        assertTrue(received("pageview", "page_type", "home"));
    }

    @Test
    public void aDisabledWebsiteSendsNothing() throws Exception {
        Ixleza.getInstance().initialize(RuntimeEnvironment.getApplication(), 1002, true);
        assertTrue(AppRun.waitFor(() -> Sdk.state() == TrackingState.InactiveState.INSTANCE, 20));
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));

        AppRun.waitFor(() -> false, (int) (2 * SdkConstants.REQUEST_DELAY_MS / 1000));
        assertEquals(0, collector("GET", "/__received").getAsJsonArray().size());
    }

    @Test
    public void aRefusedPushIsSentAgain() throws Exception {
        EventPusher pusher = (EventPusher) Sdk.locator().getUploadService();
        RetryPusher<List<String>> retries = pusher.getRetryTimer();
        pusher.setRetryTimer(new RetryPusher<>(200L, 400L, 1.5, Executors.newSingleThreadExecutor()));
        try {
            collector("POST", "/__fail-next?status=429");
            MainActivity activity = AppRun.startMain();
            assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));

            assertTrue(AppRun.waitFor(() -> received("pageview", "page_type", "home"), 30));
            assertTrue(collector("GET", "/__fail-next").getAsJsonObject().get("status").isJsonNull());
        } finally {
            pusher.setRetryTimer(retries);
        }
    }

    @Test
    public void aPushTheCollectorFailsIsSentAgainOnTheNextVerification() throws Exception {
        collector("POST", "/__fail-next");
        MainActivity activity = AppRun.startMain();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof HomeFragment, 20));
        assertTrue(AppRun.waitFor(() -> collector("GET", "/__fail-next").getAsJsonObject().get("status").isJsonNull(), 20));
        AppRun.waitFor(() -> false, (int) (SdkConstants.REQUEST_DELAY_MS / 1000));
        assertFalse(received("pageview", "page_type", "home"));

        WebsiteVerifier verifier = (WebsiteVerifier) Sdk.locator().getSessionManager();
        verifier.scheduleVerification(0, verifier.getWebsiteId(), verifier.getOnResult(), verifier.getOnResult());
        assertTrue(AppRun.waitFor(() -> received("pageview", "page_type", "home"), 30));
    }

    /** A push asked for while another is on its way is refused, and the one on its way still reports its own success. */
    @Test
    public void aPushAskedForDuringAnotherLeavesThatOnesSuccessToIt() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        EventPusher pusher = new EventPusher(Sdk.locator(), new RetryConfig());
        pusher.setRepository((ConfigStore) Proxy.newProxyInstance(ConfigStore.class.getClassLoader(), new Class<?>[]{ConfigStore.class},
                (proxy, method, args) -> {
                    answer.await(10, TimeUnit.SECONDS);
                    List<String> ids = new ArrayList<>();
                    for (Object sent : (List<?>) args[0]) ids.add(((EventDto) sent).getProperties().get(EventPusher.ID));
                    return new BaseResponse<>(200, ids);
                }));
        AtomicBoolean firstSent = new AtomicBoolean(), secondSent = new AtomicBoolean(), secondRefused = new AtomicBoolean();
        pusher.upload(Collections.singletonList(event("1")), () -> { firstSent.set(true); return Unit.INSTANCE; }, () -> Unit.INSTANCE);
        assertTrue(AppRun.waitFor(pusher::isRunning, 10));
        pusher.upload(Collections.singletonList(event("2")), () -> { secondSent.set(true); return Unit.INSTANCE; },
                () -> { secondRefused.set(true); return Unit.INSTANCE; });
        answer.countDown();

        assertTrue(AppRun.waitFor(firstSent::get, 10));
        assertTrue(secondRefused.get());
        assertFalse(secondSent.get());
    }

    /** Events that are equal, as the same event with other attributes is, count once in a set. */
    @Test
    public void equalEventsCountOnce() {
        HashSet<EventEntity> events = new HashSet<>();
        for (String page : new String[]{"home", "shop"}) {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("page_type", page);
            events.add(new EventEntity(null, 1L, 1001L, "pageview", "device", "phone", EventStatus.PENDING, 5L, 1L, 2L, attributes, false));
        }
        assertEquals(1, events.size());
    }

    /** A record's map, and a verification's event modifications, are read back as the serializer wrote them. */
    @Test
    public void aStoredMapAndModificationsAreReadBack() throws Exception {
        Tagged tagged = new Tagged();
        tagged.tags.put("carrier", "acme");
        Tagged read = JsonSerializer.fromJSON(JsonSerializer.toJSON(tagged), new Tagged());
        assertEquals(tagged.tags, read.tags);

        HashSet<EventModification> modifications = new HashSet<>(Collections.singletonList(new EventModification(ModificationAction.replace,
                EventNameType.PAGE_VIEW, false, true, ModificationField.ATTRIBUTES, "page_type", null, "screen")));
        SDKVerificationResponse verification = new SDKVerificationResponse("shop", "production", 1001, true, 600, modifications);
        SDKVerificationResponse readVerification = JsonSerializer.fromJSON(JsonSerializer.toJSON(verification), new SDKVerificationResponse());
        assertEquals(modifications, readVerification.modifications());
    }

    /** The device report gives the device's OS version. */
    @Test
    public void theDeviceReportGivesTheOsVersion() {
        AtomicReference<String> osVersion = new AtomicReference<>();
        Sdk.locator().getMetricsCollector().onResult(report -> {
            osVersion.set(report.getDeviceMetricsReport().getOsVersion());
            return Unit.INSTANCE;
        });
        assertEquals(Build.VERSION.RELEASE, osVersion.get());
    }

    private static EventDto event(String sequenceId) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventPusher.WEBSITE_ID, "1001");
        properties.put(EventPusher.ID, sequenceId);
        return new EventDto("pageview", properties);
    }

    /** A record with a map, as the SDK stores its records. */
    private static final class Tagged {
        HashMap<String, String> tags = new HashMap<>();
    }

    /** Before each test: the verification that its application's start scheduled has been answered, and the website is active. */
    @Before
    public void awaitActive() throws Exception {
        WebsiteVerifier verifier = (WebsiteVerifier) Sdk.locator().getSessionManager();
        verifier.getExecutor().submit(() -> { }).get();
        assertTrue(AppRun.waitFor(() -> verifier.getRetryPusher().getCurrentTask().isDone()
                && Sdk.state() == TrackingState.ActiveState.INSTANCE, 20));
    }

    /** Whether the collector received an event of that name with that property. */
    private static boolean received(String name, String key, String value) {
        JsonArray events = collector("GET", "/__received").getAsJsonArray();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            JsonObject properties = event.getAsJsonObject("properties");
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
            throw new IllegalStateException(e);
        }
    }

    /** The SDK's own components, as its subclasses see them. */
    private static final class Sdk extends Ixleza {
        static ServiceLocator locator() {
            return sdk;
        }

        static TrackingState state() {
            return sdk == null ? null : sdk.getSessionManager().getTrackingState();
        }
    }
}
