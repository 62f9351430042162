package subs.billing

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * Scheduler in background implementation.
 */
object BackgroundScheduler {
    /**
     * Scheduler implementation that executes jobs on a single background thread.
     */
    val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
}
