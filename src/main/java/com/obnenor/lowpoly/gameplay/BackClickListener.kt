package com.obnenor.lowpoly.gameplay

import android.view.View

internal class BackClickListener(private val owner: GameFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Saves the progress, then the screen closes after the optional gallery interstitial request.
        owner.presenter.onBack()
    }
}
