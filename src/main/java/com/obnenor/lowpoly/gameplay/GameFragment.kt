/*
 * Runs the game screen: presenter content loads the image into the poly view, which then zooms to
 * the first shape or replays saved fill history. In onViewCreated the drag view is bound to the
 * shape bar, poly, hit and hint views, and listeners for matrix changes, shape clicks, wins, back
 * and share hand work to helper classes or the presenter. LiveData drives the UI; a close event
 * shows the attention notice, which onStop dismisses again.
 */
package com.obnenor.lowpoly.gameplay

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.hintdialog.HintDialog
import com.obnenor.lowpoly.extensions.observe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_game.*

class GameFragment : MvpFragment<GameView, PolyPresenter>(R.layout.fragment_game), GameView {
    private val matrixListener = MatrixUpdater(this)
    private val hintListener = ShapeClickHandler(this)

    // Built on first use, which is the hint-count observation in onCreate.
    public override val presenter: PolyPresenter by lazy(PresenterProvider(getActivityScope(), this, null, null))

    val allowsBack: Boolean = true

    // Null while no view exists, since the synthetic view reference is read with a safe call.
    override val history: List<Int>?
        get() = polyView?.history

    override val isNavigationRequired: Boolean get() = true

    // Returns false so the default back handling still runs after the presenter is told; the
    // progress is saved when the screen stops.
    override fun consumesBackPress(): Boolean {
        presenter.onExit(true)
        return false
    }

    internal var isRewarded = false

    /**
     * Jobs that touch the views: the finish chain. Cleared with the view.
     */
    internal val disposables: CompositeDisposable
        get() = viewDisposables

    /**
     * The attention notice's timer, cleared when the screen stops (the notice is dismissed then).
     */
    internal val dialogDisposables: CompositeDisposable
        get() = stopDisposables

    private fun setupWinListener() {
        dragView.winListener = ZoomDelayScheduler(this)
    }

    internal fun dismissInterDialog() {
        // The as? cast turns a missing or non-dialog fragment into a no-op.
        val dialog = childFragmentManager.findFragmentByTag("InterAttentionDialog") as? DialogFragment
        // State loss is allowed because this runs from onStop, which can come after the state has
        // been saved.
        dialog?.dismissAllowingStateLoss()
    }

    private fun observeState() {
        // Tied to the view lifecycle, so AttentionShower receives close events only while a view
        // exists.
        presenter.getCloseEvent().observe(viewLifecycleOwner, AttentionShower(this))
    }

    override fun showHintDialog(hintCount: Int) {
        HintDialog().showHintDialog(childFragmentManager, hintCount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner, so the renderer keeps getting counts across view
        // recreation.
        presenter.hintsCount.observe(this, HintCountRenderer(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views must be bound before the drag and zoom listeners below are set.
        dragView.bind(
            shapesBar = shapesBar,
            polyView = polyView,
            hitView = hitView,
            hintView = hintView
        )

        dragView.hintListener = hintListener
        zoomView.matrixListener = matrixListener

        backBtn.setOnClickListener(BackClickListener(this))
        shareBtn.setOnClickListener { presenter.onContinue() }

        // Observed with the fragment as owner; onDestroyView removes it so a recreated view does
        // not add a second observer.
        presenter.getPolyContent().observe(this) { applyState(it) }

        setupWinListener()

        observeState()
    }

    private fun applyState(d: PolyContent) {
        zoomView.setPolyImage(d.image)
        // The 500 ms delay and the switch to the main thread come before the animations, which
        // touch views.
        val fillComplete = polyView.loadImage(d.image, d.history)
            .delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())

        fillComplete.subscribeBy(
            onNext = { useAnim: Boolean ->
                if (d.history.isEmpty()) {
                    zoomView.animateToShape(
                        polyShape = d.image.shapes[0],
                        shouldScale = true
                    )
                    polyView?.animateStep(0)
                } else {
                    applyHistoryState(d.image)
                    polyView.animateStep(d.history.size)
                }
            }
        ).addTo(viewDisposables)
        // The bar gets only unfilled shapes, while the hit view gets the whole image.
        shapesBar.setShapes(d.notFilledShapes)
        hitView.setPolyImage(d.image)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.getPolyContent().removeObservers(this)
    }

    internal fun applyHistoryState(g: PolyImage) {
        // With no shapes, getOrNull(0) and firstOrNull both yield null and nothing animates.
        g.shapes.firstOrNull { it == g.shapes.getOrNull(0) }?.let {
            zoomView.animateToShape(
                polyShape = it,
                shouldScale = false
            ) {
                polyView?.animateStep(0)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The poly view's resume and pause follow the screen's start and stop.
        polyView.onResume()
    }

    override fun onStop() {
        super.onStop()
        polyView.onPause()
        dismissInterDialog()
    }

}
