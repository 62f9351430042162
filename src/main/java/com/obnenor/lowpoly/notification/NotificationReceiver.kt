/*
 * Routes notification broadcasts to background job services: onReceive reads the NotificationType
 * from the intent and picks the matching JobIntentService class, and enqueueNotification queues
 * that service with the type attached.
 */
package com.obnenor.lowpoly.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.obnenor.lowpoly.dailypic.DailyPicNotificationService
import com.obnenor.lowpoly.incomplete.IncompleteArtNotificationService
import com.obnenor.lowpoly.unlock.UnlockNotificationService
import timber.log.Timber

class NotificationReceiver : BroadcastReceiver() {

    fun <T> enqueueNotification(
        context: Context,
        c: Class<T>,
        type: NotificationType
    ) {
        Timber.d("NotificationReceiver: enqueueWork $c")
        // The type's jobId serves as the job id, so all work for one type shares one id; the new
        // intent carries the type on to the service.
        JobIntentService.enqueueWork(
            context,
            c,
            type.jobId,
            Intent(context, c).apply {
                putNotificationType(type)
            }
        )
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent gives a null type, which falls to the else branch, so nothing is enqueued.
        val type = intent?.getNotificationType()
        Timber.d("NotificationReceiver: $type")
        val c = when (type) {
            NotificationType.DailyPic -> DailyPicNotificationService::class.java
            NotificationType.Unlock -> UnlockNotificationService::class.java
            NotificationType.Adventure -> null // adventure/ stays out of the build: no service
            NotificationType.IncompleteArt -> IncompleteArtNotificationService::class.java
            else -> null
        }
        if (c != null && type != null) {
            enqueueNotification(context, c, type)
        }
    }
}
