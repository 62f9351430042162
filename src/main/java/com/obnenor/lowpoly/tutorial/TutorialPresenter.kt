package com.obnenor.lowpoly.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.w
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.gameplay.PolyContent
import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.utils.extensions.toLiveData

internal class TutorialPresenter(
    navigator: ArtNavigator,
    private val gameContentLoader: ArtPreviewRepository,
    private val generalPrefs: GeneralPreferences
) : BasePresenter<Any>(navigator) {

    private val successLiveData = w<Boolean>().also { it.b(false) }
    /**
     * Read once on first access; missing arguments or key fall back to the default.
     */
    private val targetArtId  by lazy { arguments?.getString("art_id") ?: "" }
    private val skipInter by lazy { arguments?.getBoolean("skip_inter") ?: false }

    /**
     * Lazy, so loading starts only when the fragment first observes it.
     */
    val polyContent: LiveData<PolyContent> by lazy {
        gameContentLoader.loadHeartPreview().toLiveData()
    }

    /**
     * Sets the same flag as the back path before opening the art.
     */
    fun completeTutorial() {
        generalPrefs.tutorialShown.set(true)
        navigator.openArt(targetArtId, skipInter, additionOptions = EnableFlagAction)
    }

    fun markSuccess() {
        successLiveData.a(true)
    }

    /**
     * Used on back, where the art screen is not opened.
     */
    fun markTutorialSeen() {
        generalPrefs.tutorialShown.set(true)
    }

    val successState: w<Boolean>
        get() = successLiveData


}
