/*
 * Plays a looping background track from the app assets while music is on in settings and an
 * activity exists, and pauses it while the app is in background. start() merges both conditions
 * into musicEnabled, and the foreground stream acts only while that flag is set; both streams
 * drive play() and stop(). play() builds the player lazily through createPlayer(), while stop()
 * closes and drops it, so the next play after a stop builds a new player. Each call to start()
 * adds another pair of subscriptions.
 */
package com.obnenor.lowpoly.audio

import android.annotation.SuppressLint
import android.content.Context
import androidx.media.AudioAttributesCompat
import androidx.media2.common.FileMediaItem
import androidx.media2.common.SessionPlayer
import androidx.media2.player.MediaPlayer
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.support.ActivityTracker
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

@SuppressLint("CheckResult")
class MusicPlayer(private val context: Context,
                  private val generalPrefs: GeneralPreferences,
                  private val activityTracker: ActivityTracker) {

    /**
     * written only by the combined stream in start(); read by the foreground filter and by play()
     */
    private var musicEnabled = false
    private var player: MediaPlayer? = null

    fun start() {
        //music is enabled if it is enabled in settings AND there is at least one existing activity
        Observable.combineLatest(generalPrefs.isMusicEnabled.asObservable(),
                activityTracker.createdStream(true),
                BiFunction<Boolean, Boolean, Boolean> { isEnabled, isActivityExist ->
                    isEnabled && isActivityExist
                })
                .subscribeBy(onNext = { enabled ->
                    musicEnabled = enabled
                    if(enabled) {
                        play()
                    }
                    else {
                        stop()
                    }
                })
        //also play when the app comes to foreground and stop when it goes to background, while music is enabled
        activityTracker.observeIsForeground(true)
                .filter { musicEnabled }
                .subscribeBy(onNext = { isUp ->
                    if(isUp) {
                        play()
                    }
                    else {
                        stop()
                    }
                })
    }

    /**
     * the returned player is set up but not prepared; play() prepares it
     */
    private fun createPlayer(): MediaPlayer {
        val player = MediaPlayer(context)

        //setup audio attributes
        val sessionPlayerAudioAttributes = AudioAttributesCompat.Builder().apply {
            setUsage(AudioAttributesCompat.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
        }.build()
        player.setAudioAttributes(sessionPlayerAudioAttributes)

        //create item
        var assetFileDescriptor = context.assets.openFd("sounds/background.mp3")
        val pfd = assetFileDescriptor.parcelFileDescriptor
        // an asset lives inside the package file, so offset and length limit playback to this
        // track's bytes
        val item = FileMediaItem.Builder(pfd).apply {
            setFileDescriptorOffset(assetFileDescriptor.startOffset);
            setFileDescriptorLength(assetFileDescriptor.length);
        }.build()

        //setup player
        player.setPlayerVolume(1f)
        // loops the single item without end
        player.setRepeatMode(SessionPlayer.REPEAT_MODE_ALL)
        player.setMediaItem(item)

        return player
    }

    private fun play() {
        //insurance
        if(!musicEnabled) return

        Timber.d("PLAY")
        //already playing?
        if(player?.playerState == SessionPlayer.PLAYER_STATE_PLAYING) { return }

        //pause a player that is in error state
        player?.let { player->
            if(player.playerState == SessionPlayer.PLAYER_STATE_ERROR) {
                // an errored player is paused here and then played again below instead of being
                // rebuilt
                this.player?.pause()
            }
        }

        // local copy lets the nullable var be smart cast; null means never created or stopped
        // since
        val player = this.player
        if(player == null) {
            this.player = createPlayer().apply {
                prepare()
                play()
            }
        } else {
            player.play()
        }
    }

    /**
     * close releases the player, and clearing the field makes the next play() create a fresh one;
     * with no player every call is a no-op
     */
    private fun stop() {
        Timber.d("STOP")
        player?.pause()
        player?.close()
        player = null
    }

}
