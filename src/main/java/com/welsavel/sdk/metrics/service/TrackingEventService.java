/*
 * Sends batches of tracking events through an Android service. sendTrackingEvent checks that the
 * service is declared in the manifest and puts the Parcelable builders into an Intent extra;
 * getOutgoingRequest turns that extra back into builders with MetricsUtils and builds every event
 * into one TrackingEventRequest. The events are built on the service side, so their JSON reflects
 * the builder contents at the time they were parceled.
 */
package com.welsavel.sdk.metrics.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.metrics.model.TrackingEvent;
import com.welsavel.sdk.metrics.requests.TrackingEventRequest;
import com.welsavel.sdk.metrics.utils.MetricsUtils;
import com.welsavel.sdk.network.request.SdkIonRequest;
import com.welsavel.sdk.utility.SdkUtils;

public class TrackingEventService extends MetricsService {

    private static final String logTag = TrackingEventService.class.getSimpleName();
    /**
     * Extra key shared by sendTrackingEvent and getOutgoingRequest.
     */
    public static final String EXTRA_TRACKING_EVENTS = "trackingEvents";

    /**
     * No-argument constructor required by the Android system to be able to run services
     * from the manifest.
     */
    public TrackingEventService() {
        super(logTag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static void sendTrackingEvent(Context context, TrackingEvent.Builder... builder) {
        if (context == null) { return; }

        Intent intent = new Intent(context, TrackingEventService.class);
        // Without a declared service, a warning with the manifest entry to add is logged and no
        // intent is sent.
        if (!SdkUtils.checkServiceMatchDefaultOnly(context, intent)) {
            WelsavelSdk.getLogger().w(logTag, "%s has not been declared in your app's Manifest. "
                            + "Please add the following entry into your Manifest's \"application\" tag:\r\n"
                            + "\t<service android:name=\"%s\"\r\n"
                            + "\t\t\t\tandroid:exported=\"false\"/>",
                    logTag,
                    TrackingEventService.class.getCanonicalName());
            return;
        }
        intent.putExtra(EXTRA_TRACKING_EVENTS, builder);
        context.startService(intent);
    }

    @Override
    protected SdkIonRequest getOutgoingRequest(Intent intent) {
        Parcelable[] parcelables = intent.getParcelableArrayExtra(EXTRA_TRACKING_EVENTS);
        TrackingEvent.Builder[] builders = MetricsUtils.convertParcelableArrayToBuilderArray(parcelables);

        // With no builders recovered, null is returned instead of a request with an empty events
        // array.
        if (builders == null || builders.length <= 0) {
            return null;
        }

        TrackingEventRequest request = new TrackingEventRequest(this);
        request.addEvent(builders);
        return request;
    }
}
