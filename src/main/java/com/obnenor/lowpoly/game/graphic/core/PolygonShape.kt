/*
 * Holds one flattened outline together with its flattened hole outlines.
 */
package com.obnenor.lowpoly.game.graphic.core

import android.graphics.PointF

class PolygonShape(
        val points: List<PointF>,
        val holes: List<List<PointF>>)
