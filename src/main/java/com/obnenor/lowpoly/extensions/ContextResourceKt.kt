/*
 * Resource lookup helpers on Context. getStringByKey first reads a static field of
 * StringResourceIds by reflection, then looks the name up through Resources, and returns the key
 * unchanged when both throw.
 */
package com.obnenor.lowpoly.extensions

import android.content.Context
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import com.obnenor.lowpoly.StringResourceIds
import timber.log.Timber

fun Context.getInteger(@IntegerRes id: Int): Int {
    return resources.getInteger(id)
}

fun Context.string(@StringRes stringId: Int): String {
    return getString(stringId)
}

// Resolves the string resource named by key; falls back to the key itself
fun Context.getStringByKey(key: String): String {
    if (key == "new") {
        return getStringByKey("new_key")
    }
    return try {
        getStringByFieldName(key)
    } catch (e: Exception) {
        try {
            getStringByResourceName(key)
        } catch (e: Exception) {
            Timber.w(e)
            key
        }
    }
}

private fun Context.getStringByFieldName(fieldName: String): String {
    // getField throws NoSuchFieldException for an unknown name, which sends getStringByKey on to
    // the name lookup; getInt(null) works because the field is read statically.
    val resId = StringResourceIds::class.java.getField(fieldName).getInt(null)
    return string(resId)
}

private fun Context.getStringByResourceName(key: String): String {
    // getIdentifier returns 0 when no string has this name, and getString(0) then throws, which
    // reaches the key fallback.
    val resourceId = resources.getIdentifier(key, "string", packageName)
    return string(resourceId)
}
