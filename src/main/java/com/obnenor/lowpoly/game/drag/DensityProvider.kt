package com.obnenor.lowpoly.game.drag

/**
 * Provider класс для получения плотности экрана (density) через
 * ресурсы [view].
 *
 * @param view Экземпляр [HitView].
 * @see TouchSlopProvider
 */
internal class DensityProvider(private val view: HitView) : Function0<Float> {

    /**
     * Read again on every call, so it follows the view's current resources.
     */
    override fun invoke(): Float {
        return view.resources.displayMetrics.density
    }

}
