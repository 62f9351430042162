/*
 * Shows a one-button message dialog. Once the view exists, it fills the icon, title, message and
 * button of the message layout, and the button dismisses the dialog. Child views come from a
 * per-instance id cache that is filled on demand and emptied in onDestroyView, so a recreated view
 * is searched afresh. Callers open the dialog through the companion show method.
 */
package com.obnenor.lowpoly.premium

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.BaseDialogFragment
import com.google.android.material.button.MaterialButton
import java.util.HashMap

class CongratsDialog : BaseDialogFragment(R.layout.fragment_message_dialog) {
  /**
   * Maps view ids to found views and is created on the first lookup.
   */
  private var viewCache: HashMap<Int?, View?>? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (findCachedView(R.id.icon) as ImageView).setImageResource(R.drawable.ic_congrats)
    (findCachedView(R.id.title) as TextView).setText(R.string.freepics_lowpoly_welcome_popup_title)
    (findCachedView(R.id.message) as TextView).setText(R.string.freepics_lowpoly_welcome_popup_subtitle)
    (findCachedView(R.id.button) as MaterialButton).setText(R.string.ok)
    (findCachedView(R.id.button) as MaterialButton).setOnClickListener(object: android.view.View.OnClickListener {
      override fun onClick(view: android.view.View) {
        // Unlike dismiss, this does not throw when the click arrives after the fragment state has
        // been saved.
        this@CongratsDialog.dismissAllowingStateLoss()
      }
    })
  }

  // Looks up a view by id once and caches it until the view is destroyed
  fun findCachedView(id: Int) : android.view.View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    // A cached null counts as a miss, so an id that was not found is searched for again on the
    // next call.
    var cachedView = viewCache!![id] as View?
    if (cachedView == null) {
      val rootView = getView()
      // Before the view is created, or after it is gone, there is nothing to search and nothing is
      // cached.
      if (rootView == null) {
        return null
      } else {
        cachedView = rootView.findViewById(id)
        viewCache!![id] = cachedView
        return cachedView
      }
    } else {
      return cachedView
    }
  }
  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  /**
   * Empties the map but keeps it for the next view.
   */
  override fun clearViews() {
    val cache = viewCache
    if (cache != null) {
      cache.clear()
    }
  }

  companion object {
    fun show(fragmentManager: FragmentManager) {
      // The fixed tag names this dialog within the fragment manager.
      CongratsDialog().show(fragmentManager, "CongratsDialog")
    }
  }
}
