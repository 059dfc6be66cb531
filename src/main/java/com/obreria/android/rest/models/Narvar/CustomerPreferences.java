/*
 * Customer preference body. The annotations map snake_case keys onto its fields. The names and the
 * traffic source are write-only, while the list of notification preferences can be read back.
 */
package com.obreria.android.rest.models.Narvar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerPreferences {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("traffic_source")
    private String trafficSource;
    @SerializedName("notification_pref_details")
    private List<NotificationPrefDetail> notificationPrefDetails;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTrafficSource(String trafficSource) {
        this.trafficSource = trafficSource;
    }

    public List<NotificationPrefDetail> getNotificationPrefDetails() {
        return notificationPrefDetails;
    }

    public void setNotificationPrefDetails(List<NotificationPrefDetail> notificationPrefDetails) {
        this.notificationPrefDetails = notificationPrefDetails;
    }
}
