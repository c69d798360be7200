/*
 * Lets a debug action produce known thread-policy violations on the calling thread.
 */
package com.ixnevel.merchant.diag

import android.os.StrictMode

import java.io.File

/** Triggers StrictMode violations on demand to check the installed policy. */
object StrictModeProbe {
    const val ACTION: String = "com.ixnevel.merchant.debug.STRICTMODE_PROBE"

    @Volatile var ran: Int = 0

    fun violateOnMainThread() {
        // This disk read is flagged only on a thread with a policy; a missing file skips it.
        val file = File("/proc/self/stat").takeIf { it.exists() }
        file?.readBytes()
        StrictMode.noteSlowCall("ixnevel strictmode probe")
    }
}
