/*
 * Base for the app's activities. It binds the activity's DI scope before the platform restores
 * state, and forces locked immersive fullscreen with the volume keys set to the music stream. The
 * hardware Back key goes to the current fragment first. Two disposable bags are cleared at stop
 * and at destroy. The navigator is fetched from the root Koin scope on first read and cached for
 * the activity's lifetime.
 */
package com.obnenor.lowpoly.activity

import android.media.AudioManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.BaseFragment
import com.obnenor.lowpoly.di.bindDiScopeToActivity
import com.obnenor.lowpoly.router.ArtNavigator as Navigator
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.getKoin

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Resolved from the root Koin scope on first access to navigator, not at construction.
     */
    private val navigatorLazy: Lazy<Navigator> = lazy {
        ActivityNavigatorProvider(
            this,
            null,
            getKoin().rootScope,
            null
        )() as Navigator
    }

    /**
     * Subscriptions added here are disposed in onStop. clear() leaves the container usable, so new
     * ones can be added after the next onStart.
     */
    protected val stopDisposables = CompositeDisposable()
    /**
     * Disposed only in onDestroy, for work that must survive stop/start cycles.
     */
    protected val destroyDisposables = CompositeDisposable()

    override fun onBackPressed() {
        // Реализация запрета возврата в Android по кнопке BACK
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment) as BaseFragment?
        if (fragment == null || !fragment.consumesBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        log("onCreate")
        // This runs before super.onCreate because fragments restored from saved state are
        // constructed inside super.onCreate. BaseFragment calls getActivityScope in a field
        // initializer, so it needs the binding to exist by then.
        bindDiScopeToActivity()
        super.onCreate(savedInstanceState)
        // While this activity is in front, the hardware volume keys change music volume rather
        // than ringer volume.
        volumeControlStream = AudioManager.STREAM_MUSIC

        // Включаем locked immersive mode.
        ImmersiveMode.enableImmersiveMode(this.window)
    }

    override fun onDestroy() {
        log("onDestroy")
        destroyDisposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        log("onPause")
        super.onPause()
    }

    override fun onResume() {
        log("onResume")
        // Скрываем навигационный бар
        ImmersiveMode.keepImmersiveMode(this.window)
        super.onResume()
    }

    override fun onStart() {
        log("onStart")
        super.onStart()
    }

    override fun onStop() {
        log("onStop")
        stopDisposables.clear()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        log("onWindowFocusChanged = $hasFocus")
        // The flags are reapplied only when focus is gained. Losing focus changes nothing.
        if (hasFocus) {
            // Восстанавливаем immersive mode
            ImmersiveMode.keepImmersiveMode(this.window)
        }
    }

    /**
     * The body is empty, so every lifecycle log call in this class does nothing.
     */
    private fun log(message: String) {}

    /**
     * Delegates to navigatorLazy: the first read runs the Koin lookup, and later reads return the
     * same instance.
     */
    val navigator: Navigator by navigatorLazy
}
