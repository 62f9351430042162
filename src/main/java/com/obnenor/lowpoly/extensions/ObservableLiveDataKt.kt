/*
 * Exposes a preference as LiveData that emits its current and later values.
 */
package com.obnenor.lowpoly.extensions

import androidx.lifecycle.LiveData
import com.f2prateek.rx.preferences2.Preference

fun <T> Preference<T>.asLiveData(): LiveData<T> = asObservable().toLiveData()
