package com.obnenor.lowpoly.support

/**
 * Build flags. Test mode (debug screen, SDK debug logging, short remote config interval) is off.
 */
object AdUnits {
    @JvmStatic
    fun isTestMode(): Boolean = false
}
