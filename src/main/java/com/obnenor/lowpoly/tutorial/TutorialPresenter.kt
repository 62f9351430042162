/*
 * Holds the tutorial's state. It exposes the heart preview as LiveData and tracks whether the
 * player has won. On completion it marks the tutorial shown in preferences and opens the art named
 * in the screen arguments, passing along the skip_inter flag.
 */
package com.obnenor.lowpoly.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.gameplay.PolyContent
import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.extensions.toLiveData

internal class TutorialPresenter(
    navigator: ArtNavigator,
    private val gameContentLoader: ArtPreviewRepository,
    private val generalPrefs: GeneralPreferences
) : BasePresenter<Any>(navigator) {

    /**
     * Starts at false so the first observer gets the instruction layout and analytics always finds
     * a value.
     */
    private val successLiveData = MutableLiveData<Boolean>().also { it.value = false }
    /**
     * Arguments are read on first use, so they must be set before completeTutorial runs.
     */
    private val targetArtId  by lazy { arguments?.getString("art_id") ?: "" }
    private val skipInter by lazy { arguments?.getBoolean("skip_inter") ?: false }

    val polyContent: LiveData<PolyContent> by lazy {
        gameContentLoader.loadHeartPreview().toLiveData()
    }

    fun completeTutorial() {
        generalPrefs.tutorialShown.set(true)
        // EnableFlagAction sets popBackStack on the options for this navigation.
        navigator.openArt(targetArtId, skipInter, configure = EnableFlagAction)
    }

    fun markSuccess() {
        // postValue lets the win be reported from any thread. Observers receive it on the main
        // thread.
        successLiveData.postValue(true)
    }

    fun markTutorialSeen() {
        generalPrefs.tutorialShown.set(true)
    }

    val successState: MutableLiveData<Boolean>
        get() = successLiveData


}
