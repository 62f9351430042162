// Stands in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves:
// asks for runtime permissions through a headless fragment and emits whether all were granted.
// Only the members the app calls.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val fragment: Fragment) {

    /**
     * Emits true once every permission is granted, false as soon as one is refused.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val context = fragment.requireContext()
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            val manager = fragment.childFragmentManager
            val host = manager.findFragmentByTag(TAG) as RxPermissionsFragment?
                ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
            host.request(arrayOf(*permissions))
        }
    }

    class RxPermissionsFragment : Fragment() {

        private val results = PublishSubject.create<Boolean>()

        fun request(permissions: Array<String>): Observable<Boolean> =
            results.take(1).doOnSubscribe { requestPermissions(permissions, REQUEST_CODE) }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE) {
                results.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
