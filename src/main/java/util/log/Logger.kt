package util.log

import timber.log.Timber

/**
 * Debug log of the subscription library, written through Timber.
 */
object Logger {

    fun log(message: String) = Timber.d(message)

    fun log(throwable: Throwable) = Timber.d(throwable)

    fun logError(throwable: Throwable) = Timber.e(throwable)
}
