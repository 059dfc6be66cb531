/*
 * One notification preference pairing a channel with a contact. The channel is write-only, and the
 * contact can be read back.
 */
package com.obreria.android.rest.models.Narvar;

public class NotificationPrefDetail {

    private String channel;
    private String contact;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
