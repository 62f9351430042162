/*
 * Holds a parsed order id: the full string, its base part and number.
 */
package com.obnenor.subs.core

data class OrderId(val full: String, val base: String, val number: Int)
