/*
 * Shows the sharing screen. A looping preview movie is fed by the presenter's artData and
 * playEvent. Button clicks go to presenter calls for saving and sharing. The share buttons and
 * hashtag are shown only when playback has stopped and readyForSharing is true. The replay button
 * appears when the movie finishes. The fragment also serves as the SharingView, showing the saved
 * toast, asking for storage permission and showing the rate dialog.
 */
package com.obnenor.lowpoly.share

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.support.extensions.observe
import com.obnenor.lowpoly.extensions.toObservable
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_sharing.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SharingFragment : MvpFragment<SharingView, SharePresenter>(R.layout.fragment_sharing), SharingView
{
    // The presenter is obtained through Koin's viewModel delegate.
    public override val presenter: SharePresenter by viewModel()
    // Lazy, so RxPermissions is built only when first used, after the fragment exists.
    private val rxPermissions by lazy { RxPermissions(this) }

    override val isNavigationRequired = true

    // One shared listener dispatches on the clicked view's id. Ids not listed do nothing.
    private val shareClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.saveBtn -> {
                presenter.saveArt()
            }
            R.id.facebookBtn -> {
                presenter.shareToFacebook(requireActivity())
            }
            R.id.instagramBtn -> {
                presenter.shareToInstagram(requireActivity())
            }
            R.id.otherBtn -> {
                presenter.shareToOther(requireActivity())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Destructures the pair. A null history gives the movie an empty step list.
        presenter.artData.observe(this) { (preview, history) ->
            movieView.setPreview(preview, history?.steps ?: emptyList())
        }
        presenter.playEvent.observe(this) {
            movieView.startPlayback()
        }
        // Each time a result is shown again or a save is asked for, the rate counter decides on the dialog.
        presenter.dialogEvent.observe(this) {
            presenter.maybeShowRateDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribes again on each start, and the subscription goes into stopDisposables.
        observeCompleteEvent()
    }

    override fun onStop() {
        super.onStop()
        // Playback halts whenever the screen is no longer visible.
        movieView.stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setNavigationIcon(R.drawable.ic_up)
        toolbar.setNavigationOnClickListener { navigateBack() }

        showHashtag()

        saveBtn.setOnClickListener(shareClickListener)
        facebookBtn.setOnClickListener(shareClickListener)
        instagramBtn.setOnClickListener(shareClickListener)
        otherBtn.setOnClickListener(shareClickListener)
        replayBtn.setOnClickListener { movieView.startPlayback() }
        hashtagLabel.setOnClickListener { copyHashtag() }

        observeMovieState()
    }

    private fun copyHashtag()
    {
        // Gets a handle to the clipboard service.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Creates a new text clip to put on the clipboard
        val clip = ClipData.newPlainText("", HASHTAG)

        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip)

        Toast.makeText(activity, R.string.hashtag_copied, Toast.LENGTH_SHORT).show()
    }

    private fun showHashtag()
    {
        // The label text is upper-cased, so the span is located by searching for the upper-cased
        // hashtag. For example, if the text were "SHARE #LOWPOLYAPP", indexOf gives 6 and the span
        // covers 6 up to 17, since HASHTAG has 11 characters.
        val fullText = getString(R.string.hashtag_format, HASHTAG).toUpperCase()
        val spannableString = SpannableString(fullText)
        spannableString.setSpan(
            TextAppearanceSpan(context, R.style.TextAppearance_Hashtag),
            fullText.indexOf(HASHTAG.toUpperCase()),
            fullText.indexOf(HASHTAG.toUpperCase()) + HASHTAG.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        hashtagLabel.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    override fun showSaved(album: String)
    {
        val message = resources.getString(R.string.share_saved_lowpoly_message, album)
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun requestStoragePermission(): Observable<Boolean>
    {
        // The returned Observable emits whether the write-storage permission was granted.
        return rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun showRateDialog() {
        // Below STARTED the call is simply dropped, not queued for later.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            RateReviewDialog.show(childFragmentManager)
        }
    }

    private fun observeMovieState()
    {
        // combineLatest emits only after both sources have emitted once, then again on every
        // change of either.
        Observables.combineLatest(
            movieView.isPlayingChanges(),
            presenter.readyForSharing
                .toObservable(this)
        )
            .subscribeBy(onNext = { (isPlaying, isReady) ->
                if (!isPlaying) {
                    setShareButtonsVisible(isReady)
                } else {
                    setReplayVisible(false)
                    setShareButtonsVisible(false)
                }
            })
            .addTo(viewDisposables)
    }

    private fun observeCompleteEvent()
    {
        // Each time the movie completes, the replay button is made visible. It is hidden again
        // only when playback restarts.
        movieView.completeEvent.subscribeBy(onNext = { setReplayVisible(true) }).addTo(stopDisposables)
    }

    internal fun setReplayVisible(isVisible: Boolean)
    {
        val visibilityMode = when {
            // INVISIBLE keeps the view's layout space, unlike GONE, so the layout does not shift.
            isVisible -> View.VISIBLE
            else -> View.INVISIBLE
        }
        replayBtn.visibility = visibilityMode
    }

    internal fun setShareButtonsVisible(isVisible: Boolean)
    {
        val visibilityMode = when {
            isVisible -> View.VISIBLE
            else -> View.INVISIBLE
        }

        // These are the views named save, facebook, instagram and other, not the saveBtn-style ids
        // that carry the click listener.
        save.visibility = visibilityMode
        facebook.visibility = visibilityMode
        instagram.visibility = visibilityMode
        other.visibility = visibilityMode
        hashtagLabel.visibility = visibilityMode
    }

    fun navigateBack() = navigator.goBack()

    companion object {
        // Used both for the label span and for the copied clipboard text.
        private const val HASHTAG = "#lowpolyapp"
    }
}
