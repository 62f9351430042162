/*
 * Access levels that decide which arts open and which show lock marks.
 */
package com.obnenor.lowpoly.category

enum class AccessRights {
    Free, Premium, Unlock, Full
}
