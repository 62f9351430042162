/*
 * Maps each promoted app to the package name checked on the device.
 */
package com.obnenor.lowpoly.cards.c

// Другие наши приложения
enum class AppBrand(val packageName: String) {
    Unicorn("com.obnenor.unicorn"),
    Batiq("com.obnenor.colorbook"),
    Wallpapers("com.obnenor.wallpapers")
}
