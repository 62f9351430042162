package com.obnenor.lowpoly.gameplay

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.hintdialog.HintDialog
import com.obnenor.lowpoly.util.extensions.observe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_game.*

class GameFragment : MvpFragment<GameView, PolyPresenter>(R.layout.fragment_game), GameView {
    private val matrixListener = MatrixUpdater(this)
    private val hintListener = ShapeClickHandler(this)

    override val presenter: PolyPresenter by lazy(PresenterProvider(getActivityScope(), this, null, null))

    override val allowsBack: Boolean = true

    override val history: List<Int>?
        get() = polyView?.history

    override val isNavigationRequired: Boolean get() = true

    // Returns false so the default back handling still runs after the presenter is told.
    override fun consumesBackPress(): Boolean {
        presenter.onGalleryOpen(true)
        return false
    }

    private var rewarded = false

    private fun setupWinListener() {
        dragView.setWinListener(ZoomDelayScheduler(this))
    }

    private fun dismissInterDialog() {
        val dialog = childFragmentManager.findFragmentByTag("InterAttentionDialog") as? DialogFragment
        dialog?.dismissAllowingStateLoss()
    }

    private fun observeState() {
        presenter.closeEvent.observe(this, AttentionShower(this))
    }

    override fun showRating(rating: Int) {
        HintDialog().showHintDialog(childFragmentManager, rating)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner, so it spans every view this fragment
        // creates.
        presenter.hintsCount2.observe(this, HintCountRenderer(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dragView.bind(
            shapesBar = shapesBar,
            polyView = polyView,
            hitView = hitView,
            hintView = hintView
        )

        dragView.setHintListener(hintListener)
        zoomView.setMatrixListener(matrixListener)

        backBtn.setOnClickListener(HintClickListener(this))
        shareBtn.setOnClickListener { presenter.onBack() }

        // Observed with the fragment as owner, so onDestroyView must remove it or a recreated view
        // gets a second observer.
        presenter.polyContent.observe(this) { applyState(it) }

        setupWinListener()

        observeState()
    }

    private fun applyState(d: PolyContent) {
        zoomView.setPolyImage(d.image)
        val fillComplete = polyView.fillShape(d.image, d.history)
            .b(500, TimeUnit.MILLISECONDS).a(AndroidSchedulers.mainThread())

        fillComplete.subscribeBy(
            onNext = { useAnim: Boolean ->
                if (d.history.isEmpty()) {
                    zoomView.animateToShape(
                        shape = d.image.shapes[0],
                        skipAnimation = false
                    )
                    polyView?.animateStep()
                } else {
                    // Saved progress: jump to the first shape without animation, then replay
                    // history.size steps.
                    applyHistoryState(d.image)
                    polyView.animateStep(d.history.size)
                }
            }
        ).addTo(viewDisposables)
        shapesBar.setShapes(d.notFilledShapes)
        hitView.setContent(d.image)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the fragment-owned observer added in onViewCreated.
        presenter.polyContent.removeObservers(this)
    }

    private fun applyHistoryState(g: PolyImage) {
        // Does nothing when the image has no shapes.
        g.shapes.firstOrNull { it == g.shapes.getOrNull(0) }?.let {
            zoomView.animateToShape(
                shape = it,
                skipAnimation = true
            ) {
                polyView?.animateStep(0)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        polyView.onResume()
    }

    override fun onStop() {
        super.onStop()
        polyView.onPause()
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once state may
        // already be saved.
        dismissInterDialog()
    }

}
