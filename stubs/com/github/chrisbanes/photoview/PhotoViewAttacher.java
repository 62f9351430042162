// Stand-in for PhotoView 2.x's com.github.chrisbanes.photoview.PhotoViewAttacher, in the modified
// form the game's ZoomView uses: besides the stock members it lets the caller edit the supplementary
// (user) matrix directly and read the base and draw matrices. Written from ZoomView's calls: pinch,
// double-tap, pan and single-tap gestures over an ImageView whose drawable is fitted to the view.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;

    private OnMatrixChangedListener matrixChangeListener;
    private View.OnClickListener clickListener;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning here has no fling; the real attacher also flings the image on after a
                // fast swipe.
                if (scaleDetector.isInProgress()) return false;
                suppMatrix.postTranslate(-dx, -dy);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) clickListener.onClick(PhotoViewAttacher.this.imageView);
                return clickListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                if (scale < midScale) {
                    setScale(midScale, e.getX(), e.getY(), true);
                } else if (scale < maxScale) {
                    setScale(maxScale, e.getX(), e.getY(), true);
                } else {
                    setScale(minScale, e.getX(), e.getY(), true);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                    // The pinch result is clamped to the scale levels here; the real attacher lets
                    // a pinch pass them and animates back within them when the fingers lift.
                    float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomable || imageView.getDrawable() == null) return false;
        // The parent is barred from intercepting only when edge intercept is off, and is never let
        // back in; the real attacher bars it on each touch down and lets it intercept again when a
        // drag reaches the image's edge.
        if (v.getParent() != null && !allowParentInterceptOnEdge) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix();
        }
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        if (minimumScale >= mediumScale || mediumScale >= maximumScale) {
            throw new IllegalArgumentException("Scale levels must be minimum < medium < maximum");
        }
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * The user's zoom on top of the fitted image: 1 when not zoomed.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * No range check here; the real setScale throws IllegalArgumentException for a scale below the
     * minimum or above the maximum level.
     */
    public void setScale(float scale, boolean animate) {
        setScale(scale, imageView.getRight() / 2f, imageView.getBottom() / 2f, animate);
    }

    private void setScale(final float scale, final float focusX, final float focusY, boolean animate) {
        if (!animate) {
            suppMatrix.setScale(scale, scale, focusX, focusY);
            checkAndDisplayMatrix();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float next = (float) animation.getAnimatedValue();
            float factor = next / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
        });
        animator.start();
    }

    /**
     * Copies the matrix the drawable is displayed with.
     */
    public void getDisplayMatrix(Matrix matrix) {
        matrix.set(getDrawMatrix());
    }

    /**
     * The matrix that fits the drawable into the view (fit centre).
     */
    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * The scale of the base matrix: drawable pixels to view pixels at zoom 1.
     */
    public float getBaseScale() {
        baseMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * The user's matrix itself (not a copy): callers may edit it and then call checkAndDisplayMatrix.
     */
    public Matrix getSuppMatrix() {
        return suppMatrix;
    }

    /**
     * Base matrix followed by the user's matrix.
     */
    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Refits the drawable to the view and drops the user's zoom.
     */
    public void update() {
        updateBaseMatrix();
    }

    /**
     * Keeps the image on screen (centred along a side where it is smaller than the view), then
     * displays the matrix and tells the listener.
     */
    public void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) return;
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        suppMatrix.postTranslate(boundDelta(rect.left, rect.right, viewWidth),
                boundDelta(rect.top, rect.bottom, viewHeight));
        Matrix matrix = getDrawMatrix();
        imageView.setImageMatrix(matrix);
        if (matrixChangeListener != null) {
            RectF displayed = getDisplayRect(matrix);
            if (displayed != null) matrixChangeListener.onMatrixChanged(displayed);
        }
    }

    private static float boundDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) return (viewSize - size) / 2 - start;
        if (start > 0) return -start;
        if (end < viewSize) return viewSize - end;
        return 0f;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        if (d == null) return;
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        baseMatrix.reset();
        if (drawableWidth > 0 && drawableHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            // This always fits centre; the real attacher fits by its own scale type, with CENTER,
            // CENTER_CROP, CENTER_INSIDE, FIT_START, FIT_END and FIT_XY each handled apart.
            baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }
}
