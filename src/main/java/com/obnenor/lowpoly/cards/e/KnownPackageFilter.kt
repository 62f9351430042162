/*
 * Lets through only package events whose name matches one of the AppBrand package names.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.lowpoly.cards.c.AppBrand
import io.reactivex.functions.Predicate

internal object KnownPackageFilter : Predicate<String> {
    override fun test(packageName: String): Boolean {
        return AppBrand.values().any { it.packageName == packageName }
    }
}
