/*
 * Marker view contract for the library screen, adding nothing beyond ViewStateProvider.
 */
package com.obnenor.lowpoly.category

import com.obnenor.lowpoly.mvp.ViewStateProvider

interface LibraryView: ViewStateProvider {

}
