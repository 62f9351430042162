/*
 * Supplies shader text read from a raw resource, with an optional prefix put in front. The
 * constructor is private and the factory always sets context and resId, so getSource reads the
 * resource again on every call.
 */
package com.obnenor.lowpoly.gl

import android.content.Context
import android.content.res.Resources
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ShaderSource private constructor(
    private val context: Context? = null,
    private val resId: Int = 0,
    private val text: String? = null,
    private val prefix: String? = null
) {

    private fun readResource(context: Context, resId: Int): String {
        val body = StringBuilder()
        try {
            BufferedReader(InputStreamReader(context.resources.openRawResource(resId))).use { bufferedReader ->
                var textLine = bufferedReader.readLine()

                while (textLine != null) {
                    // Each line gets a newline, so the result ends with a newline and CRLF endings
                    // become LF.
                    body.append(textLine).append('\n')
                    textLine = bufferedReader.readLine()
                }
            }
        } catch (e: IOException) {
            // Both failures are rethrown unchecked with the resource id in the message.
            throw RuntimeException("Could not open resource: $resId", e)
        } catch (nfe: Resources.NotFoundException) {
            throw RuntimeException("Resource not found: $resId", nfe)
        }

        return body.toString()
    }

    fun getSource(): String {
        val text = if (text != null) text else readResource(context!!, resId)
        return if (prefix != null) prefix + text else text
    }

    companion object FACTORY {
        fun create(context: Context, resId: Int, prefix: String? = null): ShaderSource {
            return ShaderSource(context, resId, prefix = prefix)
        }
    }
}
