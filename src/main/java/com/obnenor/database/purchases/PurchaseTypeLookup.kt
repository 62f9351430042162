package com.obnenor.database.purchases

object PurchaseTypeLookup {

    // Unknown ids fall back to Free.
    fun fromId(id: Int) : PurchaseType = PurchaseType.values().firstOrNull { it.id == id } ?: PurchaseType.Free
}
