package com.obnenor.lowpoly.support.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import com.obnenor.lowpoly.extensions.getStringByKey
import com.obnenor.lowpoly.extensions.string

/**
 * Call forms of the Context extensions in com.obnenor.lowpoly.extensions that take the context
 * as their first argument.
 */
fun getStringByKey(context: Context, key: String): String = context.getStringByKey(key)

fun getStringById(context: Context, @StringRes id: Int): String = context.string(id)

/**
 * Opens the store page of the package in the store app, or in a browser when there is none.
 */
fun openInPlayStore(context: Context, packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}
