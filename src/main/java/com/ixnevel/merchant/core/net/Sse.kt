/*
 * Splits server-sent-event text lines into Frame values and computes the reconnect backoff: four
 * failures give 16000 ms, and five are capped at 30000. The parser gathers fields until a blank
 * line, then emits them as one frame and resets.
 */
package com.ixnevel.merchant.core.net

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object Sse {
    /** Reconnect delay: one second doubled per failure, capped at 30 seconds. */
    fun backoffMs(failures: Int): Long = minOf(1000L shl minOf(failures, 20), 30_000L)

    /** Parse raw [lines] into frames; a blank line ends a frame, lines starting with `:` are comments. */
    fun parse(lines: Sequence<String>): Flow<Frame> = flow {
        val data = mutableListOf<String>()
        var id: String? = null
        var event: String? = null

        suspend fun emitFrame() {
            if (data.isNotEmpty()) {
                emit(Frame(id, event, data.joinToString("\n")))
            }
            // Resetting even when no data arrived drops frames that carried only id or event
            // lines.
            data.clear()
            id = null
            event = null
        }

        for (line in lines) {
            when {
                line.isEmpty() -> emitFrame()
                line.startsWith(":") -> Unit
                else -> {
                    val colon = line.indexOf(':')
                    val field = if (colon < 0) line else line.substring(0, colon)
                    // Only one leading space is stripped, and a line without a colon names a field
                    // with an empty value.
                    val value = if (colon < 0) "" else line.substring(colon + 1).removePrefix(" ")
                    when (field) {
                        "id" -> id = value
                        "event" -> event = value
                        "data" -> data.add(value)
                        else -> Unit
                    }
                }
            }
        }
        // Flushes a last frame that has no closing blank line.
        emitFrame()
    }
}
