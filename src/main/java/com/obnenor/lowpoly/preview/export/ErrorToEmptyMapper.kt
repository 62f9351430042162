/*
 * Turns any error into an empty string, so failures still emit a value.
 */
package com.obnenor.lowpoly.preview.export

import io.reactivex.functions.Function

object ErrorToEmptyMapper : Function<Throwable, String> {

    override fun apply(t: Throwable): String = ""

}
