package com.obnenor.lowpoly.gl

/**
 * Base GL command
 */
open class GlCommand(val type: Int, private val processMode: ProcessMode?) {

    /**
     * Command could be processed in a different ways
     */
    enum class ProcessMode {
        OneByFrame, JustLast, AllInFrame, AllInFrameWithTimeout
    }

    var timestamp: Long = 0
}
