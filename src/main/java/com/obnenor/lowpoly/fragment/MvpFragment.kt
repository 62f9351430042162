/*
 * Screen base that ties a presenter to the fragment lifecycle on top of BaseFragment. The fragment
 * attaches itself as the view in onCreate. Each later callback forwards to one presenter hook or
 * job-clearing call: clearing happens before the base teardown, and start hooks run after the base
 * setup. The fragment's arguments serve as the saved state.
 */
package com.obnenor.lowpoly.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.mvp.ViewStateProvider

abstract class MvpFragment<V : Any, P : BasePresenter<V>>(
    @LayoutRes layoutRes: Int
) : BaseFragment(layoutRes), ViewStateProvider {

    protected abstract val presenter: P

    /**
     * Open so that subclasses can override it; the base version reports Fragment.isResumed.
     */
    open fun isFragmentResumed() = isResumed

    override fun saveState() = arguments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked cast: V erases to Any, so a subclass must implement V itself.
        presenter.attachView(this as V)
        presenter.onCreate()
        // Результат не используется
        isFragmentResumed()
    }

    override fun onDestroy() {
        presenter.clearResumeJobs()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter.clearPauseJobs()
        super.onDestroyView()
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

    /**
     * Both presenter calls run before super.onStop, so BaseFragment's stopDisposables are still
     * live while the presenter reacts to the stop.
     */
    override fun onStop() {
        presenter.onViewStop()
        presenter.clearDestroyJobs()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onStop()
    }

}
