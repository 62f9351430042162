/*
 * Fetches the MusicPlayer from Koin and starts its subscriptions.
 */
package com.obnenor.lowpoly.audio

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initMusicPlayer() {
    get<MusicPlayer>().start()
}
