/*
 * Shows an UnlockDialogFragment in a DialogHostActivity and checks its title and message against
 * the free-pictures welcome strings. It then checks that clicking its button removes it from the
 * fragment manager.
 */
package com.obnenor.lowpoly.unlock

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.dialog.DialogHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnlockDialogFragmentTest {

    @Test
    fun welcomePopupShowsTheFreePicturesTextsAndOkClosesIt() {
        val activity = Robolectric.buildActivity(DialogHostActivity::class.java).setup().get()
        UnlockDialogFragment().show(activity.supportFragmentManager, "unlock")
        // show only commits a transaction; running the main looper's pending tasks is what adds
        // the fragment and creates its view.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("unlock") as UnlockDialogFragment
        val view = dialog.requireView()
        assertEquals(activity.getString(R.string.free_pics_welcome_popup_title), view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(activity.getString(R.string.free_pics_welcome_popup_subtitle), view.findViewById<TextView>(R.id.message).text.toString())

        view.findViewById<MaterialButton>(R.id.button).performClick()
        // The dismissal is posted as well, so the looper is idled again before the tag is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("unlock"))
    }
}
