/*
 * Fetches the SoundPlayer from Koin and starts following the sound setting.
 */
package com.obnenor.lowpoly.audio

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initSoundPlayer() {
    get<SoundPlayer>().observeSoundEnabled()
}
