/*
 * Manages one MoPub banner view. setBannerView() waits for the initialized subject, then binds the
 * view to the configured ad unit and makes this object its listener. show() follows onViewAssigned
 * to reveal the view and load an ad. Because onViewAssigned replays its latest value, show() works
 * whether it is called before or after a view is assigned. release() hides and destroys the view
 * and disposes both subscriptions.
 */
package com.obnenor.advertizer.ads

import android.view.View
import com.obnenor.advertizer.R
import com.obnenor.advertizer.common.Configurator
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class Banner(private val config: Configurator.Banner, private val initialized: BehaviorSubject<Long>)
    : BaseAds(), MoPubView.BannerAdListener {

    private var moPubView: MoPubView? = null
    /**
     * Has no initial value, so a show() subscriber does nothing until the first view is assigned.
     */
    private val onViewAssigned = BehaviorSubject.create<Boolean>()
    // One subscription each: a repeated setBannerView() or show() replaces the earlier one.
    private val assigning = SerialDisposable().also { addDisposable(it) }
    private val showing = SerialDisposable().also { addDisposable(it) }

    /**
     * Hides while the view still exists, then lets the base class dispose the assigning and
     * showing subscriptions.
     */
    override fun release() {
        Timber.d("releaseSDK")
        hide()
        moPubView?.destroy()
        super.release()
    }

    override fun init() {
    }

    override fun resetSession() {
    }

    /**
     * Zero height plus INVISIBLE makes the banner take no layout space; does nothing when no view
     * is set.
     */
    fun hide() {
        moPubView?.let { moPubView ->
            Timber.d("hide")

            val layoutParams = moPubView.layoutParams
            layoutParams.height = 0
            moPubView.layoutParams = layoutParams

            moPubView.visibility = View.INVISIBLE
        }
    }

    fun setBannerView(moPubView: MoPubView) {
        // Runs on the main thread for each value the initialized subject emits, including one it
        // already holds.
        val disp = initialized.observeOn(AndroidSchedulers.mainThread()).subscribe {
            Timber.d("setBannerView")

            this.moPubView?.destroy()
            // False, then true, makes an active show() subscriber hide the old view and then show
            // and load the new one.
            onViewAssigned.onNext(false)
            this.moPubView = moPubView
            this.moPubView?.apply {
                setAdUnitId(config.adUnitId)
                setBannerAdListener(this@Banner)
            }
            // A new view stays collapsed until show() reveals it.
            hide()
            onViewAssigned.onNext(true)
        }
        assigning.set(disp)
    }

    fun show() {
        // isAllow is read only when show() is called; false disposes the earlier showing
        // subscription, so later view assignments do not reveal the banner.
        if (config.isAllow.get()) {
            val disp = onViewAssigned.observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (it) {
                    moPubView?.let { moPubView ->
                        Timber.d("show")
                        val layoutParams = moPubView.layoutParams
                        // Restores the height from the banner_height resource, undoing the zero
                        // set by hide().
                        layoutParams.height = moPubView.resources.getDimensionPixelSize(R.dimen.banner_height)
                        moPubView.layoutParams = layoutParams

                        moPubView.visibility = View.VISIBLE
                        Timber.d("loadAd()")
                        moPubView.loadAd()
                    }
                } else {
                    hide()
                }
            }
            showing.set(disp)
        } else {
            showing.set(null)
            hide()
        }
    }

    override fun onBannerExpanded(banner: MoPubView?) {
        Timber.d("onBannerExpanded")
    }

    override fun onBannerLoaded(banner: MoPubView?) {
        Timber.d("onBannerLoaded")
    }

    override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
        Timber.d("onBannerFailed ${errorCode?.name}")
    }

    override fun onBannerClicked(banner: MoPubView?) {
        Timber.d("onBannerClicked")
    }

    override fun onBannerCollapsed(banner: MoPubView?) {
        Timber.d("onBannerCollapsed")
    }
}
