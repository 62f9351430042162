package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.mvp.ViewStateProvider
import io.reactivex.Observable

/**
 * The calls the presenter side makes on the sharing screen: the saved toast, the storage
 * permission request and the rate dialog.
 */
interface SharingView : ViewStateProvider
{
    fun showSaved(album: String)
    fun requestStoragePermission(): Observable<Boolean>
    fun showRateDialog()
}
