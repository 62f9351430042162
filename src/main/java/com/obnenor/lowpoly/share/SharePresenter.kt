package com.obnenor.lowpoly.share

/**
 * The sharing screen's presenter, as the screen's helpers name it.
 */
typealias SharePresenter = GameScreen
