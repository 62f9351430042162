/*
 * Copies a Bundle into a string map, skipping null values and turning every other value into its
 * toString text.
 */
package com.obnenor.lowpoly.extensions

import android.os.Bundle

fun Bundle.toMap(): MutableMap<String, String> {
    val result = HashMap<String, String>()
    keySet().forEach { key ->
        get(key)?.let { value -> result[key] = value.toString() }
    }
    return result
}
