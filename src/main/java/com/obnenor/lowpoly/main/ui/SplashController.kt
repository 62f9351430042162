/*
 * Shows and hides the splash view of the attached activity, either at once or one second after
 * scheduleAutoHide, and animates each change within its container. attach must run first, and
 * every public call does nothing while no activity is held. Visibility is published as a Boolean
 * stream that starts true and skips repeated values.
 */
package com.obnenor.lowpoly.main.ui

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.ads.ActivityScoped
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SplashController : ActivityScoped() {

  private val disposables = CompositeDisposable()
  private val isVisibleSubject = BehaviorSubject.createDefault(true)

  private lateinit var splash: View
  private lateinit var splashContainer: ViewGroup

  private val isAttached: Boolean
    get() = activity != null

  override fun attach(activity: AppCompatActivity) {
    super.attach(activity)
    splashContainer = activity.findViewById<FrameLayout>(ViewIds.splashContainer)
    splash = activity.findViewById(ViewIds.splash)
  }

  fun scheduleAutoHide() {
    if (!isAttached) return
    // The hide goes into disposables so that stop or showSplash can cancel it before the
    // one-second delay ends. It is observed on the main thread because it changes views.
    Observable.just(0)
        .delay(1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy { applyVisibility(View.GONE) }
        .addTo(disposables)
  }

  fun hideSplash() {
    if (!isAttached) return
    applyVisibility(View.GONE)
  }

  /** Cancels a pending auto-hide; the splash stays as it is. */
  fun stop() = disposables.clear()

  fun visibilityChanges(): Observable<Boolean> = isVisibleSubject.distinctUntilChanged()

  fun showSplash() {
    if (!isAttached) return
    // Any pending auto-hide is cancelled first, so an earlier scheduleAutoHide cannot hide the
    // splash that is shown here.
    disposables.clear()
    applyVisibility(View.VISIBLE)
  }

  private fun applyVisibility(visibility: Int) {
    // This is checked again because the delayed auto-hide may run after activity has become null.
    if (!isAttached) return
    if (visibility != splash.visibility) {
      TransitionManager.beginDelayedTransition(splashContainer)
      splash.visibility = visibility
    }
    isVisibleSubject.onNext(visibility == View.VISIBLE)
  }
}
