/*
 * Callbacks the presenter uses to set the play label and dismiss.
 */
package com.obnenor.lowpoly.hintdialog

import com.obnenor.lowpoly.mvp.ViewStateProvider

interface HintDialogView : ViewStateProvider {
    fun setHintCount(count: Int)
    fun hideDialogForAd()
}
