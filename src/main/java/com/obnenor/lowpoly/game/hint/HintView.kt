/*
 * Shows a hint panel with a HintDrawable background that fades in after a short delay and fades
 * out on request. scheduleShow drops any pending message and posts a new one for 150 ms later.
 * handleMessage then starts a 100 ms fade from alpha 0 with PlayHintAnimationListener. shown turns
 * true only when that fade starts, so hideAnimated during the delay just cancels the pending
 * message. Once shown, hideAnimated stops the Lottie animation and fades out with
 * HideHintAnimationListener.
 */
package com.obnenor.lowpoly.game.hint

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

class HintView @JvmOverloads constructor(context: Context,
			   attrs: AttributeSet? = null,
			   defStyleAttr: Int = 0) :
		FrameLayout(context, attrs, defStyleAttr),
		Handler.Callback {


	init {
		background = HintDrawable(context)
	}

	private val animationView by lazy(HintAnimationLookup(this))

	fun getAnimationViewOf(): LottieAnimationView = animationView

	private var shown = false

	private fun showAnimated() {
		shown = true
		alpha = 0f
		visibility = View.VISIBLE
		animate().cancel()
		animate()
			.alpha(1f)
			.setDuration(100)
			.setInterpolator(LinearInterpolator())
			.setListener(PlayHintAnimationListener(this))
			.start()
	}

	fun isHintShown(): Boolean = shown

	fun scheduleShow() {
		handler.removeCallbacksAndMessages(null)
		handler.sendEmptyMessageDelayed(0, 150)
	}

	/**
	 * Handler(this) uses the looper of the thread that builds the view and routes each message to
	 * handleMessage.
	 */
	private val handler = Handler(this)

	/**
	 * Ignores what the message carries: any delivered message starts the fade-in and counts as
	 * handled.
	 */
	override fun handleMessage(msg: Message): Boolean {
		showAnimated()
		return true
	}

	fun hideAnimated() {
		if (!shown) {
			handler.removeCallbacksAndMessages(null)
			return
		}
		shown = false
		animationView.cancelAnimation()
		animate().cancel()
		animate().alpha(0f)
			.setDuration(100)
			.setInterpolator(LinearInterpolator())
			.setListener(HideHintAnimationListener(this))
			.start()
    }
}
