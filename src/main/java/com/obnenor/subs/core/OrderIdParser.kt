package com.obnenor.subs.core

import com.android.billingclient.api.Purchase

fun Purchase.parseOrderId() : OrderId? = parseOrderId(this.orderId)

// Renewals carry a "..N" suffix after the base id; an id without suffix counts as number 1
fun parseOrderId(orderId: String?) : OrderId? = try {
    if (orderId.isNullOrEmpty()) null else {
        val prevLengthStartIndex = orderId.lastIndexOf("..")
        val baseOrderId = if (prevLengthStartIndex == -1) orderId else orderId.substring(0, prevLengthStartIndex)
        val number = if (prevLengthStartIndex == -1) 1 else orderId.substring(prevLengthStartIndex + 2).toInt() + 2
        OrderId(orderId, baseOrderId, number)
    }
} catch (e: Exception) {
    null
}
