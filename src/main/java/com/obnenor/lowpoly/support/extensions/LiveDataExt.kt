package com.obnenor.lowpoly.support.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.obnenor.lowpoly.extensions.observe as observeWith

/**
 * The call form observe(liveData, owner) { } of LiveData.observe in com.obnenor.lowpoly.extensions.
 */
fun <T> observe(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observeWith(lifecycleOwner, observer)
