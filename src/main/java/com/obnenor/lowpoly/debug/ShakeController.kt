/*
 * Runs a callback when the device is shaken, but only in test mode. startListening starts the
 * detector with the activity's sensor service, and stopListening stops it and drops the callback.
 */
package com.obnenor.lowpoly.debug

import android.app.Activity
import android.content.Context
import android.hardware.SensorManager
import com.obnenor.lowpoly.support.AdUnits
import com.squareup.seismic.ShakeDetector

class ShakeController : ShakeDetector.Listener {
    /**
     * Built on first use, so outside test mode it is never created.
     */
    private val shakeDetector: ShakeDetector by lazy {
        ShakeDetector(this)
    }

    private var listener: (() -> Unit)? = null

    // Shake detection is only active in test mode.
    fun startListening(activity: Activity, listener: () -> Unit) {
        if (!AdUnits.isTestMode()) return

        this.listener = listener
        shakeDetector.start((activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager))
    }

    fun stopListening() {
        if (!AdUnits.isTestMode()) return

        this.listener = null
        shakeDetector.stop()
    }

    override fun hearShake() {
        listener?.invoke()
    }
}
