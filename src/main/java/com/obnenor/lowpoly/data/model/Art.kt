/*
 * Holds one artwork's saved state as read from a UserStateRecord.
 */
package com.obnenor.lowpoly.data.model

import com.obnenor.database.purchases.PurchaseType

data class Art(
        val id: String,
        val status: PurchaseType,
        val createdAt: Long,
        val modifiedAt: Long,
        val asset: String,
        val isComplete: Boolean
) {

    /**
     * True only for Free or Unlocked status; Paid counts as unavailable.
     */
    val isAvailable = status == PurchaseType.Free || status == PurchaseType.Unlocked
    private val modified = modifiedAt > 0
}
