package com.obnenor.lowpoly.support

import android.content.Context
import android.content.pm.PackageManager

/**
 * Answers questions about the packages on the device, this app's included.
 */
class PackageChecker(private val context: Context) {

    fun isPackageInstalled(packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * When this app was first installed, in epoch milliseconds.
     */
    fun getInstallTime(): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
}
