package com.obnenor.lowpoly.support

/**
 * A value that may be absent, for streams that cannot carry null (RxJava 2).
 */
class Optional<T>(val value: T?) {

    val isEmpty: Boolean
        get() = value == null

    companion object {

        fun <T> empty(): Optional<T> = Optional(null)

        fun <T> of(value: T): Optional<T> = Optional(value)
    }
}
