// Stand-in for the messaging SDK's inbox filter: read state and sent-date range.
package com.pritevan.feature.inboxmessage.getinboxmessages.model;

import java.util.Date;

public class InboxFilterParams {
    private final Boolean isRead;
    private final Date fromDate;
    private final Date toDate;

    public InboxFilterParams(Boolean isRead, Date fromDate, Date toDate) {
        this.isRead = isRead;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }
}
