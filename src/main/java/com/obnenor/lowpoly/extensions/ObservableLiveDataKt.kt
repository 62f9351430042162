package com.obnenor.lowpoly.extensions

import androidx.lifecycle.LiveData
import d.f.a.a.f_2

/**
 * Goes through toLiveData, so only the latest pending item survives backpressure.
 */
fun <T> f_2<T>.asLiveData(): LiveData<T> = a().toLiveData()
