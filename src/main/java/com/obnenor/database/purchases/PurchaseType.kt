/*
 * Purchase states with numeric ids; PurchaseTypeLookup maps unknown ids to Free.
 */
package com.obnenor.database.purchases

enum class PurchaseType(val id: Int) {
    Free(0),
    Paid(1),
    Unlocked(2)
}
