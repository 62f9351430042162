package com.obnenor.lowpoly.support

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where the app writes its media files.
 */
class MediaFiles(private val context: Context) {

    /**
     * A new, not yet existing .mp4 file in the app's movies folder.
     */
    fun newMovieFile(): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            ?: File(context.filesDir, Environment.DIRECTORY_MOVIES)
        dir.mkdirs()
        return File(dir, "lowpoly_${System.currentTimeMillis()}.mp4")
    }
}
