/*
 * Paywall screen. The layout is picked from the presenter's remote-config screen variant, the
 * close button asks the presenter to go back, and SubscribeClickListener handles the subscribe
 * button. Child views come from an id cache that is filled on demand and emptied in onDestroyView,
 * so each new view hierarchy is searched afresh.
 */
package com.obnenor.lowpoly.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.remoteconfig.SubscriptionScreen
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.HashMap

class PremiumFragment : MvpFragment<PremiumView, PremiumPresenter>(0), PremiumView {
  public override val presenter: PremiumPresenter by viewModel()
  override val isNavigationRequired: Boolean = true
  private var viewCache: HashMap<Int?, View?>? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Rocket gets its own layout and every other variant uses the flower layout; premiumScreen is
    // lazy, so it is read once per presenter.
    return inflater.inflate(
      if (presenter.premiumScreen == SubscriptionScreen.Rocket) R.layout.fragment_premium_rocket else R.layout.fragment_premium_flower,
      container,
      false
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (findCachedView(R.id.close) as ImageButton).setOnClickListener {
      presenter.close()
    }
    (findCachedView(R.id.subscribeBtn) as MaterialButton).setOnClickListener(SubscribeClickListener(this))
  }

  // Looks up a view by id once and caches it until the view is destroyed
  fun findCachedView(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }

    var cachedView = viewCache!![id]
    // A missing or null entry triggers a new search of the current root view.
    if (cachedView == null) {
      val rootView = getView()
      if (rootView == null) {
        return null
      }

      cachedView = rootView.findViewById(id)
      viewCache!![id] = cachedView
    }

    return cachedView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  fun clearViews() {
    val cache = viewCache
    if (cache != null) {
      cache.clear()
    }

  }
}
