/*
 * Shows a consent screen whose background, texts, button colors, optional "more" link and optional
 * Lottie animation are read from the fragment's argument Bundle. Builder fills that Bundle and
 * attaches it to a new fragment. onCreate copies each entry over a resource default, and
 * onViewCreated then applies the values to the inflated fragment_gdpr layout. The "more" button
 * opens WebViewActivity only when a URL was given and is hidden otherwise. The accept button uses
 * the shared AcceptClickListener.
 */
package com.obnenor.core.gdpr.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.obnenor.core.gdpr.R

class GdprDialogFragment : Fragment() {

    companion object {}

    /**
     * Builder and onCreate share these keys, so renaming a key on one side makes that value fall
     * back to its default without any error. Builder never sets BACKGROUND, so a fragment built by
     * it keeps the default background.
     */
    enum class ArgKey(val key: String) {
        BACKGROUND("background"),
        TITLE("title"),
        CONTENT("content"),
        MORE_URL("more_url"),
        BTN_MORE("more_btn"),
        BTN_MORE_COLOR("more_btn_color"),
        BTN_ACCEPT("accept_btn"),
        BTN_ACCEPT_COLOR("accept_btn_color"),
        LOTTIE("lottie_path")
    }

    /**
     * Entries that are never set stay out of the Bundle, so the fragment uses its defaults for
     * them. Each setter returns this so calls can be chained.
     */
    class Builder {
        private val args = Bundle()

        fun setTitleRes(res : Int): Builder {
            args.putInt(ArgKey.TITLE.key, res)
            return this
        }

        fun setContentRes(res : Int): Builder {
            args.putInt(ArgKey.CONTENT.key, res)
            return this
        }

        fun setMoreUrl(url : String): Builder {
            args.putString(ArgKey.MORE_URL.key, url)
            return this
        }

        fun setMoreBtnRes(res : Int): Builder {
            args.putInt(ArgKey.BTN_MORE.key, res)
            return this
        }

        fun setMoreBtnColor(color : Int): Builder {
            args.putInt(ArgKey.BTN_MORE_COLOR.key, color)
            return this
        }

        fun setAcceptBtnRes(res : Int): Builder {
            args.putInt(ArgKey.BTN_ACCEPT.key, res)
            return this
        }

        fun setAcceptBtnColor(color : Int): Builder {
            args.putInt(ArgKey.BTN_ACCEPT_COLOR.key, color)
            return this
        }

        fun setLottiePath(path: String): Builder {
            args.putString(ArgKey.LOTTIE.key, path)
            return this
        }

        /**
         * Values passed as arguments rather than through a constructor are kept by the framework
         * when it recreates the fragment.
         */
        fun build(): GdprDialogFragment {
            val fragment = GdprDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }

    //attributes
    @ColorRes
    private var backgroundRes: Int = R.color.white
    @StringRes
    private var titleRes: Int = R.string.gdpr_dialog_welcome
    @StringRes
    private var contentRes: Int = R.string.gdpr_dialog_body
    @StringRes
    private var moreBtnRes: Int = R.string.gdpr_dialog_more
    @ColorRes
    private var moreBtnColor: Int = R.color.oliveButton
    @StringRes
    private var acceptBtnRes: Int = R.string.gdpr_dialog_accept
    @ColorRes
    private var acceptBtnColor: Int = R.color.oliveButton
    /**
     * Null means there is no "more" link, and onViewCreated hides that button.
     */
    private var moreUrl: String? = null
    /**
     * Null leaves the animation view untouched.
     */
    private var lottiePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments every field keeps its default. Each getInt falls back to the field's
        // current value, so a missing key changes nothing. For example, a Bundle holding only
        // TITLE replaces titleRes and nothing else.
        arguments?.also { bundle ->
            bundle.getInt(ArgKey.BACKGROUND.key, backgroundRes).apply {
                backgroundRes = this
            }
            bundle.getInt(ArgKey.TITLE.key, titleRes).apply {
                titleRes = this
            }
            bundle.getInt(ArgKey.CONTENT.key, contentRes).apply {
                contentRes = this
            }
            // getString without a default returns null for a missing key, which leaves moreUrl
            // null.
            bundle.getString(ArgKey.MORE_URL.key).apply {
                moreUrl = this
            }
            bundle.getInt(ArgKey.BTN_MORE.key, moreBtnRes).apply {
                moreBtnRes = this
            }
            bundle.getInt(ArgKey.BTN_MORE_COLOR.key, moreBtnColor).apply {
                moreBtnColor = this
            }
            bundle.getInt(ArgKey.BTN_ACCEPT.key, acceptBtnRes).apply {
                acceptBtnRes = this
            }
            bundle.getInt(ArgKey.BTN_ACCEPT_COLOR.key, acceptBtnColor).apply {
                acceptBtnColor = this
            }
            bundle.getString(ArgKey.LOTTIE.key, null).apply {
                lottiePath = this
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gdpr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // findViewById results are used here as non-null, so each of these ids must exist in
        // fragment_gdpr.
        requireView().findViewById<ConstraintLayout>(R.id.mainBg).setBackgroundResource(backgroundRes)
        requireView().findViewById<TextView>(R.id.txtTitle).also { tv ->
            tv.text = getString(titleRes)
        }
        requireView().findViewById<TextView>(R.id.txtBody).also { it.text = getString(contentRes) }

        requireView().findViewById<Button>(R.id.btnMore).also { btn ->
            btn.text = getString(moreBtnRes)
            // The color fields hold resource ids, not color values, and ContextCompat resolves
            // them here against the button's context.
            btn.setTextColor(ContextCompat.getColor(btn.context, moreBtnColor))
            // Visibility is set in both branches, so the visibility the layout declares for this
            // button does not matter.
            moreUrl?.also { url ->
                btn.visibility = View.VISIBLE
                btn.setOnClickListener(MoreClickListener(url, btn, this@GdprDialogFragment))
            } ?: run {
                btn.visibility = View.GONE
            }
        }

        requireView().findViewById<Button>(R.id.btnAccept).also { btn ->
            btn.text = getString(acceptBtnRes)
            btn.setTextColor(ContextCompat.getColor(btn.context, acceptBtnColor))
            btn.setOnClickListener(AcceptClickListener)
        }

        // The animation view is looked up with a safe call, so a layout without it simply skips
        // the animation. The repeat count still applies even though it is set after play starts.
        lottiePath?.also { path ->
            requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.also {lv ->
                lv.setAnimation(path)
                lv.playAnimation()
                lv.repeatCount = LottieDrawable.INFINITE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
