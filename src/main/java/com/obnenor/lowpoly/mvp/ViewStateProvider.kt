package com.obnenor.lowpoly.mvp

import android.os.Bundle

/**
 * Callers get the current Bundle (the screen's arguments, null when none were set):
 * BasePresenter.viewState calls saveState on every read.
 */
interface ViewStateProvider {
    fun saveState(): Bundle?
}
