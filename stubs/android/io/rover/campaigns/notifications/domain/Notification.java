/*
 * Stand-in for the Rover Campaigns SDK's notification (io.rover.campaigns.notifications.domain.Notification),
 * which no registry serves: one message of the Rover inbox, with the URL a tap opens.
 */
package io.rover.campaigns.notifications.domain;

import java.util.Date;

public final class Notification {

    private final String id;
    private final String title;
    private final String body;
    private final Date deliveredAt;
    private final String tapUrl;
    private final boolean read;
    private final boolean deleted;

    public Notification(String id, String title, String body, Date deliveredAt, String tapUrl, boolean read, boolean deleted) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.deliveredAt = deliveredAt;
        this.tapUrl = tapUrl;
        this.read = read;
        this.deleted = deleted;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public Date getDeliveredAt() { return deliveredAt; }
    public String getTapUrl() { return tapUrl; }
    public boolean isRead() { return read; }
    public boolean isDeleted() { return deleted; }

    public Notification copy(boolean read, boolean deleted) {
        return new Notification(id, title, body, deliveredAt, tapUrl, read, deleted);
    }
}
