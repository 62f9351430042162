/*
 * Function object that takes each gradient stop's color int, used when collecting shape colors.
 */
package com.obnenor.lowpoly.extensions

import geometry.path.GradientStop

internal object GradientStopColorMapper : Function1<GradientStop, Int> {
    override fun invoke(stop: GradientStop): Int {
        return stop.color
    }
}
