// Stand-in for PhotoView 2.x's com.github.chrisbanes.photoview.OnMatrixChangedListener (see PhotoViewAttacher).
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * Told each time the displayed matrix changes, with the drawable's rectangle on screen.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
