/*
 * Fills an Event with the given time, QM session and user cookies and app environment, plus the
 * current user agent. It wraps the Event in a SplunkRequest and posts it asynchronously through
 * SplunkRestClient's service, and the outcome is only logged.
 */
package com.obreria.android.rest;

import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.splunk.Event;
import com.obreria.android.rest.models.splunk.SplunkEventResponse;
import com.obreria.android.rest.models.splunk.SplunkRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SplunkRestManager {

    public static void passQMEvent(final Double time, final String qmSessionCookie, final String qmUserCookie, final String appEnv) {
        SplunkRequest splunkRequest = new SplunkRequest();
        Event event = new Event();
        event.setTime(time);
        event.setQMSessionCookie(qmSessionCookie);
        event.setQMUserCookie(qmUserCookie);
        event.setUserAgent(NetworkUtilitiesKt.getUserAgent());
        event.setAppEnv(appEnv);

        splunkRequest.setEvent(event);

        // enqueue returns at once, so the caller gets no result or error back; the request runs on
        // OkHttp's dispatcher.
        SplunkRestClient.getService().passQMEventToSplunk(splunkRequest).enqueue(new Callback<SplunkEventResponse>() {
            @Override
            public void onResponse(Call<SplunkEventResponse> call, Response<SplunkEventResponse> response) {
                // Called for any HTTP status, error codes included; only the code is logged and
                // the body is ignored.
                Timber.d("Splunk response %d", response.code());
            }

            @Override
            public void onFailure(Call<SplunkEventResponse> call, Throwable t) {
                // Reached on a transport or conversion failure; the exception is logged and
                // nothing is retried here.
                Timber.e(t);
            }
        });
    }
}
