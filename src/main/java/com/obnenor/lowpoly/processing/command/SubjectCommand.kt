/*
 * Base class for commands that publish a result through an RxJava BehaviorSubject, which replays
 * its latest value to each new subscriber.
 */
package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand
import com.obnenor.lowpoly.gl.GlCommand.ProcessMode
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class SubjectCommand<Result> constructor(type: Int, processMode: ProcessMode) : GlCommand(type, processMode) {
    // Created on first access, seeded with the command's initial result
    val subject: Subject<Result> by lazy { BehaviorSubject.createDefault(compute()) }

    fun asObservable(): Observable<Result> = subject

    /**
     * Called once, lazily, on the first read of subject (asObservable also reads it), so subclass
     * fields are already set by then.
     */
    abstract fun compute(): Result
}
