package com.obnenor.lowpoly.export

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.obnenor.lowpoly.support.PackageChecker
import com.obnenor.lowpoly.support.extensions.openInPlayStore
import java.io.File

/**
 * Sends an exported video to Facebook, Instagram or any app that takes it, and opens the store
 * page of a package.
 */
class ShareHelper {

    fun shareToFacebook(activity: Activity, path: String?) = shareFile(activity, path, FACEBOOK)

    fun shareToInstagram(activity: Activity, path: String?) = shareFile(activity, path, INSTAGRAM)

    fun shareGeneric(activity: Activity, path: String?) = shareFile(activity, path, null)

    /**
     * Opens the store page of the package.
     */
    fun share(activity: Activity, packageName: String) = openInPlayStore(activity, packageName)

    /**
     * Without a file nothing is sent; a target app that is not installed gets its store page.
     */
    private fun shareFile(activity: Activity, path: String?, packageName: String?) {
        if (path.isNullOrEmpty()) return
        if (packageName != null && !PackageChecker(activity).isPackageInstalled(packageName)) {
            share(activity, packageName)
            return
        }
        val uri = FileProvider.getUriForFile(activity, activity.packageName + AUTHORITY_SUFFIX, File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType(VIDEO_TYPE)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (packageName != null) {
            activity.startActivity(intent.setPackage(packageName))
        } else {
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }

    companion object {
        const val FACEBOOK = "com.facebook.katana"
        const val INSTAGRAM = "com.instagram.android"
        const val AUTHORITY_SUFFIX = ".fileprovider"
        private const val VIDEO_TYPE = "video/mp4"
    }
}
