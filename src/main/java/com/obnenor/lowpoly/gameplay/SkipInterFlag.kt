/*
 * Reads the skip_inter boolean argument, false when arguments or the key are absent.
 */
package com.obnenor.lowpoly.gameplay

internal class SkipInterFlag(private val owner: PolyPresenter) : () -> Boolean {
    override fun invoke(): Boolean = owner.arguments?.getBoolean("skip_inter", false) ?: false
}
