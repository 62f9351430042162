/*
 * Shows the daily picture card: the art from the card data is loaded with Glide into the image
 * view, and a tap on the card or its button asks the RewardedManager for a video, handing it a
 * DailyPicOpenAction. The subscription to that request is kept in rewardJob and drives the spinner
 * and the swipe lock: Load and Show turn them on, while Cancel, both errors and Complete turn them
 * off and clear the job. While resumed, a page-settled event from the cards host cancels a pending
 * request and hides the spinner.
 */
package com.obnenor.lowpoly.cards.dailypic

import android.graphics.Color
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.ads.RewardedState
import com.obnenor.lowpoly.analytics.ContentSource
import com.obnenor.lowpoly.cards.CardFragment
import com.obnenor.lowpoly.cards.c.DailyPicCard
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.glide.ArtRequest
import com.obnenor.lowpoly.glide.GlideRequestManager
import com.obnenor.lowpoly.library.view.GridFrameDrawable
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.button.MaterialButton
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.core.scope.Scope

class DailyPicCardFragment : CardFragment(R.layout.fragment_daily_pic_card), View.OnClickListener {

    companion object DailyPicCardFactory {

        /**
         * Stores the position under the "card_index" argument key, the same key
         * CardChoiceFragment's factory uses.
         */
        fun newInstance(index: Int): DailyPicCardFragment {
            val f = DailyPicCardFragment()

            val args = Bundle()
            args.putInt("card_index", index)
            f.arguments = args

            return f
        }
    }

    /**
     * Resolved when the fragment object is created, so the RewardedManager below comes from this
     * scope instead of through inject like DailyPicManager.
     */
    private val activityScope: Scope = getActivityScope()

    /**
     * Lazy, so the scope lookup first runs on a click or a page-settled event; if get returns
     * null, checkNotNull throws IllegalStateException naming the scope.
     */
    private val rewardedManagerLazy =
        lazy<RewardedManager> {
            checkNotNull(activityScope.get<RewardedManager>()) {
                "$activityScope is not registered - Koin is null"
            }
        }
    private val rewardedManager by rewardedManagerLazy


    private val dailyPicManagerLazy = inject<DailyPicManager>()
    private val dailyPicManager by dailyPicManagerLazy

    /**
     * Null when the card is not a DailyPicCard or has no art; then no image is loaded and onClick
     * returns at once.
     */
    private val currentCardData get() = (card as? DailyPicCard)?.art

    private var isLoading = false

    /**
     * Non-null only while a reward request is pending; both the state handler and the page-settled
     * handler set it back to null.
     */
    private var rewardJob: Disposable? = null

    /**
     * По событию от хоста карточек отменяем ожидание рекламы и снимаем лоадинг
     */
    private fun subscribeToRewardStatus() {
        getCardsHost()
            ?.observePageSettled()
            ?.subscribeBy {
                // With no pending request a settled page changes nothing, so ordinary swiping
                // never touches the views.
                if (rewardJob != null) {
                    rewardJob?.dispose()
                    rewardJob = null
                    // Disposing only drops this fragment's subscription; the manager's own request
                    // is cancelled separately here.
                    rewardedManager.cancelRequest()
                    updateLoadingView(false)
                }
            }?.addTo(pauseDisposables)
    }

    override fun onClick(v: View) {
        val artData = currentCardData ?: return
        val pendingAction = DailyPicOpenAction(artData.id, navigator, dailyPicManager)

        // The action is built before the request and passed along with it, so it carries the art
        // id of the card tapped.
        rewardJob = rewardedManager.requestVideo(ContentSource.DailyPic, pendingAction)
            .subscribeBy {
                when (it) {
                    RewardedState.Cancel,
                    RewardedState.ErrorNoInternet,
                    RewardedState.ErrorNoFill,
                    RewardedState.Complete -> {
                        // Terminal states undo Load/Show: the spinner hides, swiping is allowed
                        // again and rewardJob is cleared so a later page-settled event does
                        // nothing.
                        updateLoadingView(false)
                        enableSwiping()
                        rewardJob = null
                    }

                    RewardedState.Load,
                    RewardedState.Show -> {
                        // While the ad loads or plays, swiping is locked so the user stays on this
                        // card.
                        updateLoadingView(true)
                        disableSwiping()
                    }

                    else -> {}
                }
            }.addTo(viewDisposables)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page-settled subscription is added to pauseDisposables anew
        // each time.
        subscribeToRewardStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(ViewIds.image).run {
            // As the background it shows beneath the image view's drawable until the crossfaded
            // art arrives.
            background = GridFrameDrawable(requireContext())
        }

        currentCardData?.let { dailyPic ->
            GlideRequestManager.with(requireContext())
                .load(ArtRequest(dailyPic, -1))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view.findViewById<ImageView>(ViewIds.image))
        }

        // The root and the button share one listener, so both start the same reward request.
        view.findViewById<ConstraintLayout>(ViewIds.root).setOnClickListener(this)
        view.findViewById<MaterialButton>(ViewIds.actionBtn).setOnClickListener(this)
    }

    override val isNavigationRequired: Boolean
        get() = isLoading

    private fun updateLoadingView(isLoading: Boolean) {
        // The spinner's visibility doubles as the current loading state for the check below.
        val newVisibility = if (isLoading) View.VISIBLE else View.INVISIBLE

        with(requireView().findViewById<ProgressBar>(ViewIds.progressBar)) {
            // Skips repeated calls: Load then Show both ask for true, and the second returns here
            // without starting a transition.
            if (visibility == newVisibility) return
        }

        val rootView = requireView()
        // Must run before the changes below so the spinner and text colour changes are animated
        // together.
        TransitionManager.beginDelayedTransition(rootView.findViewById<ConstraintLayout>(ViewIds.root))

        with(rootView.findViewById<ProgressBar>(ViewIds.progressBar)) {
            visibility = newVisibility
        }

        with(rootView.findViewById<MaterialButton>(ViewIds.actionBtn)) {
            if (isLoading) {
                // Transparent text keeps the button's size and label while the spinner is visible.
                setTextColor(Color.TRANSPARENT)
            } else {
                setTextColor(Color.WHITE)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
