/*
 * Stores one GDPR consent flag in a private SharedPreferences file named "gdpr", read through
 * RxSharedPreferences. Callers can set it to true, read it at once, or watch status, which drops
 * repeats of an equal value. Nothing here sets it back to false.
 */
package app.gdpr

import android.content.Context
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

class GdprConsent(context: Context) {

    private val prefs = ConsentStore(context)

    val status: Observable<Boolean> = prefs.granted.asObservable().distinctUntilChanged()

    fun grant() = prefs.grant()

    fun isGranted() = prefs.isGranted()

    inner class ConsentStore(context: Context) {

        private val rxSharedPreferences = RxSharedPreferences.create(context.getSharedPreferences("gdpr", Context.MODE_PRIVATE))

        val granted: Preference<Boolean>
            get() = rxSharedPreferences.getBoolean("granted", false)

        fun grant() = granted.set(true)

        fun isGranted(): Boolean = granted.get()

    }

}
