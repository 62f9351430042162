/*
 * Drives the tutorial puzzle screen. The presenter supplies a preview picture, which is loaded
 * into the zoom, poly, hit and shapes views, and the drag view bound to them reports a win back to
 * the presenter. The presenter's success state then swaps the instruction controls for a success
 * message and a next button. Both buttons complete the tutorial and send an analytics event, while
 * a back press only marks it seen. All view access goes through a per-view lookup cache that is
 * emptied in onDestroyView.
 */
package com.obnenor.lowpoly.tutorial

import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.game.drag.DragView
import com.obnenor.lowpoly.game.drag.HitView
import com.obnenor.lowpoly.game.drag.ShapesBar
import com.obnenor.lowpoly.game.graphic.core.PolyView
import com.obnenor.lowpoly.game.hint.HintView
import com.obnenor.lowpoly.game.zoom.ZoomView
import com.obnenor.lowpoly.gameplay.PolyContent
import com.obnenor.lowpoly.extensions.observe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import java.util.HashMap

internal class TutorialFragment : MvpFragment<Any, TutorialPresenter>(R.layout.fragment_tutorial) {

    override val presenter: TutorialPresenter by inject()
    private val analytics by inject<Analytics>()
    /**
     * Shares the zoom view's current transform with the poly, drag and hit views, so drawing,
     * dragging and hit testing use the same coordinates. The null check skips calls that arrive
     * when no view is attached.
     */
    private val matrixListener: (Matrix) -> Unit = {
        if (findViewCached(ViewIds.polyView) != null) {
            (findViewCached(ViewIds.polyView) as PolyView).applyTransform(it)
            (findViewCached(ViewIds.dragView) as DragView).setImageMatrix(it)
            (findViewCached(ViewIds.hitView) as HitView).setContentMatrix(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner from onCreate; showTutorialStep casts found views
        // without null checks. Each start loads the picture again, so a view created again gets it.
        presenter.polyContent.observe(this, ::showTutorialStep)
    }


    override fun onStart() {
        // Pairs with onStop, so the poly view renders only while the fragment is started.
        super.onStart()
        (findViewCached(ViewIds.polyView) as PolyView).onResume()
    }

    override fun onStop() {
        super.onStop()
        (findViewCached(ViewIds.polyView) as PolyView).onPause()
    }

    /**
     * The drag view is bound to the bar, poly, hit and optional hint views before listeners are
     * set. A win calls markSuccess, and the successState observer below turns that into the
     * success layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(ViewIds.dragView) as DragView).bind(
            findViewCached(ViewIds.shapesBar) as ShapesBar,
            findViewCached(ViewIds.polyView) as PolyView,
            findViewCached(ViewIds.hitView) as HitView,
            findViewCached(ViewIds.hintView) as HintView?
        )
        (findViewCached(R.id.zoomView) as ZoomView).matrixListener = matrixListener
        (findViewCached(R.id.dragView) as DragView).winListener = { presenter.markSuccess() }
        // Close and next do the same thing: save the tutorial as shown, open the target art, then
        // report the current success value.
        with(findViewCached(ViewIds.closeBtn) as ImageButton) {
            setOnClickListener {
                presenter.completeTutorial()
                sendAnalyticsFlag()
            }
        }
        with(findViewCached(ViewIds.nextBtn) as Button) {
            setOnClickListener {
                presenter.completeTutorial()
                sendAnalyticsFlag()
            }
        }
        // Observed with the view as owner, so a view created again (back from another screen)
        // gets the current state; setSuccessVisibility casts found views without null checks.
        presenter.successState.observe(viewLifecycleOwner) {
            setSuccessVisibility(it)
        }
    }

    /**
     * Unlike the buttons, back only records the tutorial as seen and opens no art. The base class
     * still decides whether the press is consumed.
     */
    override fun consumesBackPress(): Boolean {
        sendAnalyticsFlag()
        presenter.markTutorialSeen()
        return super.consumesBackPress()
    }

    override val isNavigationRequired: Boolean get() {
        return true
    }

    /**
     * Emptied after super so the next view hierarchy is looked up afresh instead of being served
     * views from the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun sendAnalyticsFlag() {
        // A null success value is reported as false. The presenter starts it at false, so normally
        // a value is present.
        analytics.trackInstruction(success = presenter.successState.value ?: false)
    }

    /**
     * Feeds one PolyContent to every game view. The poly view starts animation step 0 only after
     * its load emits, on the main thread. The subscription is added to viewDisposables. The shapes
     * bar gets only the shapes not yet filled, which the player drags onto the picture.
     */
    private fun showTutorialStep(d: PolyContent) {
        (findViewCached(ViewIds.zoomView) as ZoomView).setPolyImage(d.image, false)
        (findViewCached(ViewIds.polyView) as PolyView)
            .loadImage(d.image, emptyList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                (findViewCached(R.id.polyView) as PolyView).animateStep(0)
            })
            .addTo(viewDisposables)

        (findViewCached(ViewIds.shapesBar) as ShapesBar).setShapes(d.notFilledShapes)
        (findViewCached(R.id.hitView) as HitView).setPolyImage(d.image)
    }

    private fun setSuccessVisibility(success: Boolean) {
        // INVISIBLE instead of GONE keeps each view's space, so the constraint layout does not
        // shift while controls are swapped.
        val newVisibility = if (success) View.INVISIBLE else View.VISIBLE
        // The close button's visibility stands in for the state of the whole group, since the two
        // branches below always set them together.
        val currentVisibility = (findViewCached(ViewIds.closeBtn) as ImageButton).visibility
        // Nothing to animate when the screen is already in the requested state
        if (newVisibility == currentVisibility) {
            return
        }

        // Must run before the visibility changes so the transition captures the old state and
        // animates to the new one.
        TransitionManager.beginDelayedTransition(findViewCached(R.id.root) as ConstraintLayout)

        if (success) {
            (findViewCached(ViewIds.closeBtn) as ImageButton).visibility = View.INVISIBLE
            (findViewCached(ViewIds.instructionMsg) as TextView).visibility = View.INVISIBLE
            (findViewCached(ViewIds.shapesBar) as ShapesBar).visibility = View.INVISIBLE
            (findViewCached(ViewIds.successMsg) as TextView).visibility = View.VISIBLE
            (findViewCached(ViewIds.nextBtn) as Button).visibility = View.VISIBLE
        } else {
            (findViewCached(ViewIds.closeBtn) as ImageButton).visibility = View.VISIBLE
            (findViewCached(ViewIds.instructionMsg) as TextView).visibility = View.VISIBLE
            (findViewCached(ViewIds.shapesBar) as ShapesBar).visibility = View.VISIBLE
            (findViewCached(ViewIds.successMsg) as TextView).visibility = View.INVISIBLE
            (findViewCached(ViewIds.nextBtn) as Button).visibility = View.INVISIBLE
        }
    }

    /**
     * Created on first lookup and emptied, not dropped, by clearViewCache.
     */
    private var viewsCache: HashMap<Int, View>? = null

    // Looks views up once by id and keeps them until the cache is cleared
    fun findViewCached(id: Int): View? {
        if (viewsCache == null) {
            viewsCache = HashMap<Int, View>()
        }
        var result = viewsCache!![id]
        // Without a view nothing is cached and null is returned. A lookup that finds nothing
        // stores null, so the next call searches again.
        if (result == null) {
            val currentView = view ?: return null
            result = currentView.findViewById(id)
            viewsCache!![id] = result
        }
        return result
    }

    fun clearViewCache() {
        viewsCache?.clear()
    }


}
