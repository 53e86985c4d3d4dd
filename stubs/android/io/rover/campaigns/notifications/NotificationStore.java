/*
 * Stand-in for the Rover Campaigns SDK's notification store, which no registry serves: the device's Rover
 * inbox in memory. Notifications arrive through add() (Rover's push); subscribers get the whole list on
 * subscribing and after each change.
 */
package io.rover.campaigns.notifications;

import io.rover.campaigns.notifications.domain.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class NotificationStore {

    private static final NotificationStore INSTANCE = new NotificationStore();

    private final List<Notification> notifications = new CopyOnWriteArrayList<>();
    private final List<Consumer<List<Notification>>> subscribers = new CopyOnWriteArrayList<>();

    public static NotificationStore getInstance() {
        return INSTANCE;
    }

    public void add(Notification notification) {
        notifications.add(notification);
        publish();
    }

    public void subscribe(Consumer<List<Notification>> subscriber) {
        subscribers.add(subscriber);
        subscriber.accept(new ArrayList<>(notifications));
    }

    public void unsubscribe(Consumer<List<Notification>> subscriber) {
        subscribers.remove(subscriber);
    }

    public void markRead(Notification notification) {
        replace(notification, true, notification.isDeleted());
    }

    public void delete(Notification notification) {
        replace(notification, notification.isRead(), true);
    }

    private void replace(Notification notification, boolean read, boolean deleted) {
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).getId().equals(notification.getId())) notifications.set(i, notification.copy(read, deleted));
        }
        publish();
    }

    private void publish() {
        for (Consumer<List<Notification>> s : subscribers) s.accept(new ArrayList<>(notifications));
    }
}
