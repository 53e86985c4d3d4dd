/*
 * Stand-in for the Rover Campaigns SDK's notification store (io.rover.campaigns.notifications.NotificationStoreInterface
 * as Rover.shared resolves it), which no registry serves. It keeps the device's Rover notifications in memory, newest
 * delivered first; a delivered push is added with add(). Each subscriber gets the whole list on subscribing and
 * after every change, on the thread that made the change. Read and delete replace the entry with a changed copy.
 */
package io.rover.campaigns.notifications;

import io.rover.campaigns.notifications.domain.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class NotificationStore {

    private static final NotificationStore SHARED = new NotificationStore();

    private final List<Notification> notifications = new ArrayList<>();
    private final List<Consumer<List<Notification>>> subscribers = new CopyOnWriteArrayList<>();

    public static NotificationStore getShared() {
        return SHARED;
    }

    public void subscribe(Consumer<List<Notification>> subscriber) {
        subscribers.add(subscriber);
        subscriber.accept(getNotifications());
    }

    public void unsubscribe(Consumer<List<Notification>> subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized List<Notification> getNotifications() {
        return new ArrayList<>(notifications);
    }

    public void add(Notification notification) {
        synchronized (this) {
            int at = 0;
            while (at < notifications.size() && notifications.get(at).getDeliveredAt().after(notification.getDeliveredAt())) at++;
            notifications.add(at, notification);
        }
        publish();
    }

    public void markRead(Notification notification) {
        replace(notification.getId(), true, null);
    }

    public void delete(Notification notification) {
        replace(notification.getId(), null, true);
    }

    private void replace(String id, Boolean read, Boolean deleted) {
        synchronized (this) {
            for (int i = 0; i < notifications.size(); i++) {
                Notification n = notifications.get(i);
                if (n.getId().equals(id)) {
                    notifications.set(i, n.copy(read != null ? read : n.isRead(), deleted != null ? deleted : n.isDeleted()));
                }
            }
        }
        publish();
    }

    private void publish() {
        List<Notification> all = getNotifications();
        for (Consumer<List<Notification>> subscriber : subscribers) subscriber.accept(all);
    }
}
