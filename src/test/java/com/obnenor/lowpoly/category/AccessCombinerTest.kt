/*
 * Checks AccessCombiner's precedence on all four pairs of its Boolean inputs: a true second input
 * gives Premium, otherwise a true first input gives Unlock, otherwise Free.
 */
package com.obnenor.lowpoly.category

import org.junit.Assert.assertEquals
import org.junit.Test

class AccessCombinerTest {

    private val combiner = AccessCombiner<Boolean, Boolean, AccessRights>()

    @Test
    fun premiumWinsOverUnlockModeWhichWinsOverFree() {
        assertEquals(AccessRights.Premium, combiner.apply(true, true))
        assertEquals(AccessRights.Premium, combiner.apply(false, true))
        assertEquals(AccessRights.Unlock, combiner.apply(true, false))
        assertEquals(AccessRights.Free, combiner.apply(false, false))
    }
}
