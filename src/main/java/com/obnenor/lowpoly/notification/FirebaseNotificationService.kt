/*
 * Shows each incoming push message's notification payload through Notifier under the push id.
 * Messages without a notification payload are ignored, and a missing title or body is passed as an
 * empty string.
 */
package com.obnenor.lowpoly.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject

class FirebaseNotificationService : FirebaseMessagingService() {

    private val notifier: Notifier by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val notification = remoteMessage?.notification ?: return
        notifier.showNotification(notification.title ?: "", notification.body ?: "")
    }
}
