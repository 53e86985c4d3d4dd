package com.belravel.android.integrations.rover

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.rover.campaigns.notifications.NotificationStore
import io.rover.campaigns.notifications.domain.Notification
import java.util.function.Consumer

/** The app's link to Rover's notification inbox: on each change the store publishes, its listeners get the store's list as it is then, on the main thread. */
object RoverIntegration {

    interface NotificationListener {
        fun onNewNotificationsReceived(notificationList: List<Notification>)
    }

    private val main = Handler(Looper.getMainLooper())
    private val subscriptions = HashMap<NotificationListener, Consumer<List<Notification>>>()

    fun subscribeForNotifications(listener: NotificationListener) {
        val subscription = Consumer<List<Notification>> { main.post { listener.onNewNotificationsReceived(NotificationStore.getShared().notifications) } }
        synchronized(subscriptions) { subscriptions[listener] = subscription }
        NotificationStore.getShared().subscribe(subscription)
    }

    fun unsubscribeFromRoverNotifications(listener: NotificationListener) {
        synchronized(subscriptions) { subscriptions.remove(listener) }?.let { NotificationStore.getShared().unsubscribe(it) }
    }

    fun deleteRoverMessage(notification: Notification) = NotificationStore.getShared().delete(notification)

    fun markReadRoverMessage(notification: Notification) = NotificationStore.getShared().markRead(notification)

    /** The screen a tap on the notification opens: its tap URI; null when it only opens the app. */
    fun resolveNotification(notification: Notification): Intent? =
        notification.tapUri?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
}
