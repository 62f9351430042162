/*
 * View contract for the unlock dialog; the view model calls close once the ad shows.
 */
package com.obnenor.lowpoly.unlock.art

import com.obnenor.lowpoly.mvp.ViewStateProvider

interface UnlockArtView : ViewStateProvider {
    fun close()
}
