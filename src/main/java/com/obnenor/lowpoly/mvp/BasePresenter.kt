package com.obnenor.lowpoly.mvp

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.obnenor.lowpoly.router.ArtNavigator
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<V : Any>(
    val navigator: ArtNavigator
) : ViewModel() {
    private val _stopJobs = CompositeDisposable()
    private val _destroyJobs = CompositeDisposable()
    private val _pauseJobs = CompositeDisposable()
    private val _resumeJobs = CompositeDisposable()

    /**
     * Recomputed on every read; throws if attachView has not run yet, since view is lateinit.
     */
    protected val viewState: Bundle?
        get() = (view as ViewStateProvider).saveState()

    /**
     * The screen's arguments: the same bundle as viewState.
     */
    val arguments: Bundle?
        get() = viewState

    protected val navigate: ArtNavigator
        get() = navigator

    /**
     * Lives as long as the presenter: cleared only when it is cleared.
     */
    protected val disposables = CompositeDisposable()

    protected val resumeJobs: CompositeDisposable
        get() = _resumeJobs

    protected val pauseJobs: CompositeDisposable
        get() = _pauseJobs

    protected val stopJobs: CompositeDisposable
        get() = _stopJobs

    protected val destroyJobs: CompositeDisposable
        get() = _destroyJobs

    /**
     * Set only through attachView; each call replaces the previous view.
     */
    protected lateinit var view: V
        private set

    /**
     * The hooks run at these moments of the view (MvpFragment, MvpDialogFragment): onCreate in
     * onCreate, onStop once the view is created, onResume in onStart, onStart in onResume and
     * onViewStop in onStop. The jobs are cleared as stopJobs on pause, destroyJobs on stop,
     * pauseJobs when the view is destroyed and resumeJobs on destroy.
     */
    open fun onCreate() {}

    open fun onStart() {}
    open fun onResume() {}
    open fun onStop() {}
    open fun onViewStop() {}
    /**
     * Must run before any access to view or viewState.
     */
    open fun attachView(view: V) {
        this.view = view
    }

    open fun clearResumeJobs() {
        _resumeJobs.clear()
    }

    open fun clearPauseJobs() {
        _pauseJobs.clear()
    }

    open fun clearStopJobs() {
        _stopJobs.clear()
    }

    open fun clearDestroyJobs() {
        _destroyJobs.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
