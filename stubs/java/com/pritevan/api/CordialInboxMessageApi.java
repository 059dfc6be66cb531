// Stand-in for the messaging SDK's inbox API: pages of the contact's inbox messages, and their deletion.
package com.pritevan.api;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pritevan.feature.inboxmessage.InboxMessage;
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams;
import com.pritevan.network.CordialNetwork;
import com.pritevan.network.request.Page;
import com.pritevan.network.request.PageRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.HttpUrl;

public class CordialInboxMessageApi {

    public void fetchInboxMessages(PageRequest pageRequest, InboxFilterParams filter,
                                   Function1<Page<InboxMessage>, Unit> onSuccess, Function1<String, Unit> onFailure) {
        String primaryKey = CordialNetwork.getPrimaryKey();
        if (primaryKey == null) {
            onFailure.invoke("No contact is set");
            return;
        }
        HttpUrl.Builder url = CordialNetwork.BASE_URL.newBuilder().addPathSegment("inbox")
                .addQueryParameter("primaryKey", primaryKey)
                .addQueryParameter("page", String.valueOf(pageRequest.getPage()))
                .addQueryParameter("size", String.valueOf(pageRequest.getSize()));
        if (filter != null) {
            if (filter.getIsRead() != null) {
                url.addQueryParameter("isRead", String.valueOf(filter.getIsRead()));
            }
            if (filter.getFromDate() != null) {
                url.addQueryParameter("fromDate", iso(filter.getFromDate()));
            }
            if (filter.getToDate() != null) {
                url.addQueryParameter("toDate", iso(filter.getToDate()));
            }
        }
        CordialNetwork.get(url.build(), new CordialNetwork.Reply() {
            @Override
            public void onSuccess(String body) {
                Page<InboxMessage> page;
                try {
                    page = CordialNetwork.GSON.fromJson(body, new TypeToken<Page<InboxMessage>>() { }.getType());
                } catch (JsonSyntaxException e) {
                    onFailure.invoke("Malformed inbox page: " + e.getMessage());
                    return;
                }
                if (page == null) {
                    onFailure.invoke("Empty inbox page");
                } else {
                    onSuccess.invoke(page);
                }
            }

            @Override
            public void onFailure(String error) {
                onFailure.invoke(error);
            }
        });
    }

    public void deleteInboxMessage(String mcID) {
        String primaryKey = CordialNetwork.getPrimaryKey();
        if (primaryKey == null || mcID == null) {
            return;
        }
        CordialNetwork.delete(CordialNetwork.BASE_URL.newBuilder().addPathSegment("inbox").addPathSegment(mcID)
                .addQueryParameter("primaryKey", primaryKey).build(), null);
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
