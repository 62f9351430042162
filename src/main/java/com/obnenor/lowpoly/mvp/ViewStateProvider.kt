package com.obnenor.lowpoly.mvp

import android.os.Bundle

/**
 * Callers get a fresh Bundle: BasePresenter.viewState calls saveState on every read.
 */
interface ViewStateProvider {
    fun saveState(): Bundle
}
