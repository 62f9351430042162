/*
 * Turns app navigation requests into ScreenRouter.open calls. For an artwork it picks the sharing,
 * tutorial or game screen and passes the id under "art_id". This class only reads the tutorial
 * flag and the debug tweak. Back-stack state lives in ScreenRouter. Several methods are aliases
 * that lead to goBack or openArtwork.
 */
package com.obnenor.lowpoly.router

import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.debug.settings.DebugSettings

class ArtNavigator(
    val router: ScreenRouter,
    private val generalPrefs: GeneralPreferences,
    private val tweaks: DebugSettings
) {

    /**
     * True until the tutorial is marked shown, or always while the debug tweak forces it.
     */
    private fun shouldShowTutorial(): Boolean {
        return !generalPrefs.tutorialShown.get() || tweaks.isAlwaysTutorial()
    }

    /**
     * Where screens report themselves once shown (ScreenRouter.attach(fragment)).
     */
    val fragmentHolder: ScreenRouter
        get() = router

    fun goBack() {
        router.goBack()
    }

    fun back() = goBack()

    fun openArt(art: Art) = openArtwork(art)

    fun showArt(art: Art) = openArtwork(art)

    fun openArtwork(art: Art) {
        // Branch order matters: a complete art goes to sharing even when the tutorial is still
        // due.
        when {
            art.isComplete -> {
                router.open(Screen.Sharing) {
                    bundle.putString("art_id", art.id)
                }
            }
            shouldShowTutorial() -> {
                router.open(Screen.Tutorial) {
                    bundle.putString("art_id", art.id)
                }
            }
            else -> {
                router.open(Screen.Game) {
                    bundle.putString("art_id", art.id)
                }
            }
        }
    }

    fun openDebug() {
        router.open(Screen.Debug)
    }

    fun openGdpr() {
        router.open(Screen.GDPR) {
            clearBackStack = true
        }
    }

    fun openDefault() {
        router.open(ScreenDefaults.defaultScreen) {
            clearBackStack = true
        }
    }

    fun openArt(
        artId: String,
        skipInter: Boolean = false,
        useTutorial: Boolean = false,
        configure: (ScreenRouter.ScreenOptions.() -> Unit)? = null
    ) {
        // Unlike openArtwork, the tutorial is offered only when the caller asks for it, and the
        // caller's configure block is applied only on the game path.
        if (useTutorial && shouldShowTutorial()) {
            router.open(Screen.Tutorial) {
                bundle.putString("art_id", artId)
                bundle.putBoolean("skip_inter", skipInter)
            }
        } else {
            router.open(Screen.Game) {
                // configure runs first, so art_id and skip_inter overwrite any same-named values
                // it put in the bundle.
                configure?.invoke(this)
                bundle.putString("art_id", artId)
                bundle.putBoolean("skip_inter", skipInter)
            }
        }
    }

    fun shareArt(
        artId: String,
        configure: (ScreenRouter.ScreenOptions.() -> Unit)?
    ) {
        router.open(Screen.Sharing) {
            configure?.invoke(this)
            bundle.putString("art_id", artId)
        }
    }

    internal fun openPremium(source: PaywallSource) {
        router.open(Screen.Premium) {
            // The paywall source is passed as its ordinal, so reordering PaywallSource changes
            // what the receiving screen reads.
            bundle.putInt("source", source.ordinal)
        }
    }
}
