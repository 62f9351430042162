/*
 * Callback that starts playback of the movie view in the owner's layout, whatever Boolean it
 * receives.
 */
package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.sharing.view.PolyMovieView

class MovieReadyObserver(private val owner: SharingFragment) :
        Function1<Boolean, Unit> {

    override fun invoke(ready: Boolean) {
        onMovieReady(ready)
    }

    private fun onMovieReady(ready: Boolean) {
        // requireView throws if the fragment has no view when this runs.
        owner.requireView().findViewById<PolyMovieView>(ViewIds.movieView).startPlayback()
    }

}
