/*
 * Shows MessageDialogFragment in a minimal AppCompat host under Robolectric. It checks that the
 * layout is inflated and that the dialog can't be cancelled, then dismisses it and checks that the
 * fragment manager no longer holds it. The main looper is idled after showing and after
 * dismissing, because the fragment transactions run on it.
 */
package com.obnenor.lowpoly.dialog

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obnenor.lowpoly.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class DialogHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so the dialog's AppCompat views inflate under an
        // AppCompat theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageDialogFragmentTest {

    @Test
    fun messageDialogShowsItsLayoutModallyAndClosesWithoutCrashing() {
        val activity = Robolectric.buildActivity(DialogHostActivity::class.java).setup().get()
        val dialog = MessageDialogFragment()
        dialog.show(activity.supportFragmentManager, "message")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(dialog.requireView().findViewById<TextView>(R.id.title))
        assertFalse(dialog.isCancelable)

        // Idling after the dismissal lets the removal transaction commit before the lookup by tag.
        dialog.dismissAllowingStateLoss()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("message"))
    }
}
