/*
 * Stand-in for the Rover Campaigns SDK's notification (io.rover.campaigns.notifications.domain.Notification),
 * which no registry serves: one notification of the device's Rover inbox. It is immutable; the store hands out
 * changed copies. tapUri is where a tap leads (null: just open the app).
 */
package io.rover.campaigns.notifications.domain;

import java.util.Date;

public final class Notification {

    private final String id;
    private final String title;
    private final String body;
    private final Date deliveredAt;
    private final boolean read;
    private final boolean deleted;
    private final String tapUri;

    public Notification(String id, String title, String body, Date deliveredAt, boolean read, boolean deleted, String tapUri) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.deliveredAt = deliveredAt;
        this.read = read;
        this.deleted = deleted;
        this.tapUri = tapUri;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getBody() { return body; }

    public Date getDeliveredAt() { return deliveredAt; }

    public boolean isRead() { return read; }

    public boolean isDeleted() { return deleted; }

    public String getTapUri() { return tapUri; }

    public Notification copy(boolean read, boolean deleted) {
        return new Notification(id, title, body, deliveredAt, read, deleted, tapUri);
    }
}
