/*
 * Type-5 AllInFrame command whose subject starts at false.
 */
package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand.ProcessMode

class SignalDoneCommand : SubjectCommand<Boolean>(5, ProcessMode.AllInFrame) {
    override fun compute(): Boolean = false
}
