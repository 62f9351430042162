/*
 * Runs ExportManager.exportMedia on a written movie file and inspects Robolectric's content
 * resolver to check the MediaStore steps. The steps are an insert into the video collection under
 * the app's Movies album with an mp4 MIME type, a copy of the file's bytes into the row's output
 * stream, and a final update that clears IS_PENDING.
 */
package com.obnenor.lowpoly.export

import android.content.ContentUris
import android.content.ContentValues
import android.provider.MediaStore
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.support.MediaFiles
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ExportManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun saveCopiesTheVideoIntoTheAppAlbumThroughMediaStore() {
        val files = MediaFiles(context)
        // Writes a few known bytes, so the copy can be compared with what the resolver received.
        val video = files.newMovieFile().apply { writeText("video") }
        val manager = ExportManager(context, files, PolyPreviewRenderer(context))
        val resolver = shadowOf(context.contentResolver)
        val written = ByteArrayOutputStream()
        // The stand-in resolver numbers inserted rows one after the other: the video gets the next.
        val probe = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues())!!
        // Registers the capture stream on the id after the probe row's id, so the export's copy
        // lands in written.
        resolver.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(probe) + 1)) { written }

        // The preview and the history are minimal; the checks below concern only the video row,
        // and the single true emission means the export succeeded.
        manager.exportMedia(video.absolutePath, PolyPreview(emptyList(), 1, 1), ArtHistory("art", emptyList(), emptyList()))
            .test()
            .assertValue(true)

        // last() skips the probe row inserted above.
        val insert = resolver.insertStatements.last()
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("Movies/" + manager.getAppName(), insert.contentValues.getAsString(MediaStore.Video.Media.RELATIVE_PATH))
        assertEquals("video/mp4", insert.contentValues.getAsString(MediaStore.Video.Media.MIME_TYPE))
        assertEquals("video", written.toString())
        // Exactly one update is made, and it sets IS_PENDING to 0 once the copy is done.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.Video.Media.IS_PENDING))
    }
}
