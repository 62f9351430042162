/*
 * Gives subclasses a reactive wrapper around a private SharedPreferences file whose name each
 * subclass supplies.
 */
package com.obnenor.lowpoly.data

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences

abstract class BasePreferences(private val context: Context) {

    /**
     * Lazy, so the abstract prefsName is read on first use rather than while the base constructor
     * runs.
     */
    private val rxPrefsLazy = lazy {
        RxSharedPreferences.create(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE))
    }

    protected val rxPrefs: RxSharedPreferences
        get() = rxPrefsLazy.value

    abstract val prefsName: String
}
