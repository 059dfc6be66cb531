// Stand-in for the messaging SDK's inbox message.
package com.pritevan.feature.inboxmessage;

public class InboxMessage {
    private String mcID;
    private String previewData;
    private String sentAt;
    private Boolean isRead;

    public String getMcID() {
        return mcID;
    }

    public String getPreviewData() {
        return previewData;
    }

    public String getSentAt() {
        return sentAt;
    }
}
