/*
 * Exposes the hint manager's hint-count stream as LiveData through the project's toLiveData
 * extension.
 */
package com.obnenor.lowpoly.gameplay

import androidx.lifecycle.LiveData
import com.obnenor.lowpoly.extensions.toLiveData

internal class BalanceLiveDataProvider(private val owner: PolyPresenter) : () -> LiveData<Int> {
    override fun invoke() = owner.hintManager.observeHintCount().toLiveData()
}
