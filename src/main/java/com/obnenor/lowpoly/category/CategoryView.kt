/*
 * Contract the presenter uses to make its screen open one art's unlock dialog.
 */
package com.obnenor.lowpoly.category

import com.obnenor.lowpoly.mvp.ViewStateProvider

interface CategoryView : ViewStateProvider {

    fun showUnlockDialog(artId: String)

}
