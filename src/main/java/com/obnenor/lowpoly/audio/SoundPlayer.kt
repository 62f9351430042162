/*
 * Plays short effect sounds for forward, backward and success through a SoundPool that follows the
 * sound setting. observeSoundEnabled() subscribes to the setting: enabling loads the three assets,
 * while disabling releases the pool and clears the ids. playSound() checks the flag, loads lazily,
 * then plays the pool id mapped to the asset path. Until observeSoundEnabled() runs, soundEnabled
 * stays false and nothing plays.
 */
package com.obnenor.lowpoly.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.obnenor.lowpoly.data.GeneralPreferences
import io.reactivex.rxkotlin.subscribeBy
import java.util.HashMap

@SuppressLint("CheckResult")
class SoundPlayer(private val context: Context,
                  private val generalPrefs: GeneralPreferences) {

    private var soundPool: SoundPool? = null
    /**
     * filled only by loadSounds() and cleared together with the pool release, so ids never outlive
     * their pool
     */
    private val soundIds: HashMap<String, Int> = HashMap() //keys are file names
    private var soundEnabled = false

    fun playForward() {
        playSound("sounds/forward.mp3")
    }

    fun playBackward() {
        playSound("sounds/backward.mp3")
    }

    fun playSuccess() {
        playSound("sounds/success.mp3")
    }

    fun observeSoundEnabled() {
        generalPrefs.isSoundEnabled.asObservable().subscribeBy (onNext = {
            soundEnabled = it
            if(!soundEnabled) {
                //unload sounds if disabled
                soundPool?.release()
                soundPool = null
                soundIds.clear()
            } else {
                loadSounds()
            }
        })
    }

    private fun loadSounds() {
        // this guard lets playSound() call loadSounds() before every play at little cost
        if(soundPool != null) return

        //audio attributes for the sound pool
        var audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .build()

        // at most three sounds play at once
        soundPool = SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(audioAttributes)
                .build()

        val assets = context.assets;

        //load sounds
        soundIds.apply {
            put("sounds/forward.mp3", soundPool!!.load(assets.openFd("sounds/forward.mp3"), 1))
            put("sounds/backward.mp3", soundPool!!.load(assets.openFd("sounds/backward.mp3"), 1))
            put("sounds/success.mp3", soundPool!!.load(assets.openFd("sounds/success.mp3"), 1))
        }
    }

    private fun playSound(fileName: String) {
        //insurance
        if(!soundEnabled) return

        //make sure sounds are loaded
        loadSounds()

        //play if loaded
        soundIds[fileName]?.let {
            // left and right volume 0.99, priority 1, loop 0 so it plays once, rate 1 for normal
            // speed
            soundPool?.play(it, 0.99f, 0.99f, 1, 0, 1f)
        }

    }
}
