/*
 * Builds and posts the app's notifications, each under a fixed id on the single "main" channel.
 * Every show method resolves its texts and builds a PendingIntent that opens MainActivity with
 * deeplink and notification-id extras. It then hands both to postNotification, which builds the
 * notification and posts it. On Android O and later, ensureChannel has to run before posting,
 * because the builder only names the channel. Posting again with the same id replaces the earlier
 * notification of that kind.
 */
package com.obnenor.lowpoly.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.main.MainActivity
import com.obnenor.lowpoly.support.extensions.getStringById

class Notifier(private val app: Application) {

    /**
     * Created on the first post, not in the constructor.
     */
    private val notificationManager by lazy { NotificationManagerCompat.from(app)}

    /**
     * Notification channels exist only from Android O onward. On older versions the builder
     * ignores the channel id.
     */
    fun ensureChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel()
        }
    }

    fun showDailyArtNotification() {
        postNotification(
            NID_DAILY_ART,
            getStringById(app, R.string.daily_art_local_title),
            getStringById(app, R.string.daily_art_local_body),
            createPendingIntent(DEFAULT_DEEPLINK, NID_DAILY_ART)
        )
    }

    fun showFreePicsNotification() {
        postNotification(
            NID_FREE_PICS,
            getStringById(app, R.string.free_pics_local_title),
            getStringById(app, R.string.free_pics_local_subtitle),
            createPendingIntent(NO_DEEPLINK, NID_FREE_PICS)
        )
    }

    fun showNotification(title: String, body: String) {
        postNotification(
            NID_PUSH,
            title,
            body,
            createPendingIntent(NO_DEEPLINK, NID_PUSH)
        )
    }

    fun showLastUnfinishedArtNotification(artId: String) {
        val pendingIntent = createPendingIntent(ART_DEEPLINK, NID_LAST_UNFINISHED_ART) {
            putExtra(EXTRA_ART_ID, artId)
        }
        postNotification(
            NID_LAST_UNFINISHED_ART,
            getStringById(app, R.string.last_unfinished_art_local_title),
            getStringById(app, R.string.last_unfinished_art_local_body),
            pendingIntent
        )
    }

    private fun postNotification(id: Int, title: String, content: String, pendingIntent: PendingIntent) {
        val notification = buildNotification(title, content, pendingIntent)
        notificationManager.notify(id, notification)
    }

    private fun buildNotification(title: String, content: String, pendingIntent: PendingIntent): Notification {

        // setAutoCancel removes the notification from the tray when it is tapped.
        return NotificationCompat.Builder(app, NOTIFICATION_CHANNEL)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_status_bar)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
    }

    private fun createPendingIntent(deeplink: Int, notificationId: Int, applyExtras: (Intent.() -> Unit)? = null): PendingIntent {
        val intent = Intent(app, MainActivity::class.java)
                .apply {
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity
                    // instead of stacking a new one.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

        // The caller's extras go in first, so the deeplink and notification extras set below
        // override any keys they share.
        applyExtras?.invoke(intent)

        intent.putExtra(EXTRA_DEEPLINK, deeplink)
        intent.putExtra(EXTRA_NOTIFICATION, notificationId)

        // The request code follows the deeplink, not the notification. Free pics and push both
        // give 1001, so they share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras
        // with those of the one built last.
        val requestCode = REQUEST_CODE_BASE + deeplink
        val flags = PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getActivity(app, requestCode, intent, flags, null)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val channel = NotificationChannel(NOTIFICATION_CHANNEL, app.getString(R.string.poly_app_name), android.app.NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
    }

    companion object {
        private const val NOTIFICATION_CHANNEL = "main"

        private const val EXTRA_ART_ID = "art_id"
        private const val EXTRA_DEEPLINK = "deeplink"
        private const val EXTRA_NOTIFICATION = "notification"

        private const val REQUEST_CODE_BASE = 1000

        /**
         * Deeplink codes, sent as the deeplink extra and added to REQUEST_CODE_BASE.
         */
        private const val NO_DEEPLINK = 1
        private const val DEFAULT_DEEPLINK = 2
        private const val ART_DEEPLINK = 3

        /**
         * Notification ids, one per kind, so a new post replaces any shown notification of the
         * same kind.
         */
        private const val NID_DAILY_ART = 1
        private const val NID_FREE_PICS = 2
        private const val NID_PUSH = 3
        private const val NID_LAST_UNFINISHED_ART = 4
    }
}
