/*
 * Keeps the activity window marked FLAG_SECURE while at least one SecureWindow is composed. A
 * per-activity counter decides when the flag is added and cleared, so overlapping screens cannot
 * clear it for each other.
 */
package com.ixnevel.merchant.core.privacy

import android.app.Activity
import android.view.WindowManager
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import java.util.WeakHashMap

/**
 * Sets `FLAG_SECURE` on the current activity's window while composed, so the system
 * blocks screenshots, screen-recording, and the OS recents thumbnail.
 *
 * **Refcounted against overlap.** Several screens may be composed at once, so a plain
 * set/clear in `DisposableEffect` would let one screen's dispose clear the flag out from
 * under another. This counts live `SecureWindow`s and only flips the window flag on the
 * 0→1 / 1→0 edge. Keyed to the activity so a recreated activity re-applies the flag.
 */
@Composable
fun SecureWindow() {
    // With no activity the function returns before the effect, so the counter is never touched and
    // there is nothing to undo.
    val activity = LocalActivity.current ?: return
    DisposableEffect(activity) {
        // The per-activity count is compared before the increment: the first screen in this
        // activity goes 0→1 and adds the flag, while a second one goes 1→2 and leaves it alone.
        val live = secureCountsByActivity[activity] ?: 0
        secureCountsByActivity[activity] = live + 1
        if (live == 0) activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onDispose {
            // The count drops on every dispose, and the flag is cleared only when the last live
            // screen of this activity leaves.
            val left = (secureCountsByActivity[activity] ?: 1) - 1
            if (left == 0) {
                secureCountsByActivity.remove(activity)
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                secureCountsByActivity[activity] = left
            }
        }
    }
}

/** Count of live [SecureWindow]s per activity (UI-thread only — Compose). */
private val secureCountsByActivity = WeakHashMap<Activity, Int>()
