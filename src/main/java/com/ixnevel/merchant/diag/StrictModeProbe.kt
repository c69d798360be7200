/*
 * Lets a debug action produce known thread-policy violations on the calling thread; debug builds
 * run it on each STRICTMODE_PROBE broadcast.
 */
package com.ixnevel.merchant.diag

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.StrictMode
import androidx.core.content.ContextCompat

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

    /** Runs the probe on the main thread for every [ACTION] broadcast, counting runs in [ran]. */
    fun register(context: Context) {
        // Exported so a broadcast sent from outside the app (adb) reaches it.
        ContextCompat.registerReceiver(
            context,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    violateOnMainThread()
                    ran++
                }
            },
            IntentFilter(ACTION),
            ContextCompat.RECEIVER_EXPORTED,
        )
    }
}
