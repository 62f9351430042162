package com.obnenor.lowpoly.notification

import android.content.Intent

/**
 * The kinds of notification work NotificationReceiver hands to a JobIntentService; jobId stays the
 * same for every enqueue of one service class.
 */
enum class NotificationType(val jobId: Int) {
    DailyPic(1001),
    Unlock(1002),
    Adventure(1003),
    IncompleteArt(1004)
}

private const val EXTRA_NOTIFICATION_TYPE = "notification_type"

fun Intent.putNotificationType(type: NotificationType): Intent = putExtra(EXTRA_NOTIFICATION_TYPE, type.name)

/**
 * Null when the intent carries no type or an unknown one.
 */
fun Intent.getNotificationType(): NotificationType? =
    getStringExtra(EXTRA_NOTIFICATION_TYPE)?.let { name -> NotificationType.values().firstOrNull { it.name == name } }
