package com.belravel.android.integrations.rover

import android.content.Intent
import android.net.Uri
import io.rover.campaigns.notifications.NotificationStore
import io.rover.campaigns.notifications.domain.Notification
import java.util.function.Consumer

/** The app's link to the Rover inbox: its notifications, their read and deleted state, and what a tap opens. */
object RoverIntegration {

    interface NotificationListener {
        fun onNewNotificationsReceived(notifications: List<Notification>)
    }

    private val subscriptions = HashMap<NotificationListener, Consumer<List<Notification>>>()

    fun subscribeForNotifications(listener: NotificationListener) {
        val subscription = Consumer<List<Notification>> { listener.onNewNotificationsReceived(it) }
        synchronized(subscriptions) { subscriptions[listener] = subscription }
        NotificationStore.getInstance().subscribe(subscription)
    }

    fun unsubscribeFromRoverNotifications(listener: NotificationListener) {
        synchronized(subscriptions) { subscriptions.remove(listener) }?.let { NotificationStore.getInstance().unsubscribe(it) }
    }

    fun deleteRoverMessage(notification: Notification) = NotificationStore.getInstance().delete(notification)

    fun markReadRoverMessage(notification: Notification) = NotificationStore.getInstance().markRead(notification)

    /** The screen a tap on the notification opens; null when it opens nothing. */
    fun resolveNotification(notification: Notification): Intent? =
        notification.tapUrl?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
}
