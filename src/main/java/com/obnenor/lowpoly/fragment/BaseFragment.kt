/*
 * Base for the app's screens. It lazily takes the navigator from the root Koin scope and the
 * banner ad controller from the host activity's scope. In onViewCreated it attaches to each one
 * when the subclass opts in through isNavigationRequired or bannerEnabled, and the banner is
 * detached in onDestroyView. Three protected disposable bags tie subclass subscriptions to pause,
 * stop or view lifetime. BaseActivity asks consumesBackPress before handling Back.
 */
package com.obnenor.lowpoly.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.obnenor.lowpoly.ads.BannerAdController as BannerManager
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.router.ArtNavigator as Navigator
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.getKoin

abstract class BaseFragment constructor(
    @LayoutRes layoutRes: Int
) : Fragment(layoutRes) {

    /**
     * Navigator comes from the root Koin scope and is resolved lazily on first use.
     */
    private val navigatorLazy: Lazy<Navigator> = lazy {
        FragmentNavigatorProvider(
            this,
            null,
            getKoin().rootScope,
            null
        )() as Navigator
    }

    // Скоуп активности берётся сразу при создании фрагмента
    private val bannerManagerLazy: Lazy<BannerManager> = getActivityScope().let { scope ->
        lazy {
            BannerManagerProvider(
                scope,
                null,
                scope,
                null
            )() as BannerManager
        }
    }


    /**
     * Cleared on pause, stop and view destruction; destroyDisposables is for this class only.
     */
    protected val pauseDisposables = CompositeDisposable()
    protected val stopDisposables = CompositeDisposable()
    protected val viewDisposables = CompositeDisposable()
    private val destroyDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy")
        destroyDisposables.clear()
    }

    override fun onDestroyView() {
        log("onDestroyView")
        // Detach runs before super.onDestroyView, while the view still exists. bannerEnabled must
        // return the same value here as in onViewCreated so that each attach is paired with one
        // detach.
        if (bannerEnabled) {
            bannerManager.detach()
        }
        super.onDestroyView()
        viewDisposables.clear()
    }

    override fun onPause() {
        super.onPause()
        log("onPause")
        pauseDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        log("onResume")
    }

    override fun onStart() {
        super.onStart()
        log("onStart")
    }

    override fun onStop() {
        super.onStop()
        log("onStop")
        stopDisposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log("onViewCreated")
        // The fragment registers with the navigator's fragmentHolder each time a view is created,
        // so a recreated view registers again.
        if(isNavigationRequired) {
            navigator.fragmentHolder.attach(this)
        }
        if (bannerEnabled) {
            bannerManager.attach(this)
        }
    }

    /**
     * Показывать ли баннер на этом экране
     */
    protected open val bannerEnabled = false

    private fun log(message: String) {}

    /*
    * перехватываем нажатие физической кнопки назад
    * если вернуть true - системный обработчик не вызовется
    * */
    open fun consumesBackPress(): Boolean = false

    /**
     * The first read runs BannerManagerProvider against the activity scope captured at
     * construction; a null result throws IllegalStateException.
     */
    protected val bannerManager: BannerManager by bannerManagerLazy

    /**
     * Resolved from the root scope on first read, then reused for the rest of the fragment's
     * lifetime.
     */
    protected val navigator: Navigator by navigatorLazy

    /**
     * Read in every onViewCreated. When it is true, the fragment registers itself with
     * navigator.fragmentHolder.
     */
    abstract val isNavigationRequired: Boolean
}
