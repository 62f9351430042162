package com.obnenor.lowpoly.router

/**
 * Lists every screen the router can open; ordinals are stored in fragment arguments.
 */
enum class Screen {
    Library,
    MyArtworks,
    Settings,
    Game,
    Sharing,
    Tutorial,
    Debug,
    GDPR,
    Premium
}
