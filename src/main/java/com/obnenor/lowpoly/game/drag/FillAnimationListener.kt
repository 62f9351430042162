package com.obnenor.lowpoly.game.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.obnenor.lowpoly.artpreview.PolyShape
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * По окончании анимации запускает эффект попадания и закрашивает фигуру в polyView;
 * когда в shapesBar не остаётся фигур, вызывает winListener.
 */
internal class FillAnimationListener(
        /** Связанный [DragView]. */
        private val view: DragView,
        /** Закрашиваемая фигура. */
        private val shape: PolyShape
) : AnimatorListenerAdapter() {

    /**
     * The fill is drawn by the renderer, so the hit effect starts now but clearing and the win
     * check wait for its callback. IdentityPredicate drops false values, and observeOn brings the
     * handler back to the main thread because it touches views. The subscription is added to
     * view.tracker.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.hitView.addShape(shape)
        view.polyView.fillShape(shape.id)
            .filter(IdentityPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                view.clearShape()
                if(view.shapesBar.shapesCount == 0)
                    view.winListener?.invoke()
            })
            .addTo(view.tracker)
    }
}
