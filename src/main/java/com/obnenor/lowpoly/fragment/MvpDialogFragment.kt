/*
 * Dialog base that ties a presenter to the dialog lifecycle. The dialog attaches itself as the
 * view, and presenter.onCreate runs after the base onCreate. Each later callback forwards to one
 * presenter hook or job-clearing call: clearing happens before the base teardown, and start hooks
 * run after the base setup. The fragment's arguments double as the saved view state.
 */
package com.obnenor.lowpoly.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.mvp.ViewStateProvider

abstract class MvpDialogFragment<V : Any, P : BasePresenter<V>>(
    @LayoutRes layoutRes: Int
) : BaseDialogFragment(layoutRes), ViewStateProvider {

    protected abstract val presenter: P

    /**
     * Returns the arguments bundle itself, which is null when no arguments were set.
     */
    override fun saveState()= arguments


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked cast: V erases to Any, so nothing is checked here; subclasses
        // must implement V.
        presenter.attachView(this as V)
        presenter.onCreate()
    }

    override fun onDestroy() {
        presenter.clearResumeJobs()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter.clearPauseJobs()
        super.onDestroyView()
        // BaseDialogFragment.onDestroyView has already called clearViews, so an override runs
        // twice per view destruction and must tolerate a second call.
        clearViews()
    }

    override fun onPause() {
        presenter.clearStopJobs()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onStart()
    }

    override fun onStart() {
        super.onStart()
        presenter.onResume()
    }

    override fun onStop() {
        presenter.onViewStop()
        presenter.clearDestroyJobs()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onStop()
    }

    /**
     * Закрывает диалог, допуская потерю состояния
     */
    fun dismissSafely() {
        // Unlike dismiss, this does not throw when the host's state is already saved. The
        // dismissal can be lost if the activity is then recreated.
        dismissAllowingStateLoss()
    }
}
