/*
 * Forwards the navigator to BasePresenter and adds nothing of its own.
 */
package com.obnenor.lowpoly.debug

import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.router.ArtNavigator

class DebugPresenter(navigator: ArtNavigator) : BasePresenter<Any>(navigator)
