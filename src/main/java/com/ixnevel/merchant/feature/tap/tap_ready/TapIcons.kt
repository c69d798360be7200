/*
 * Holds the tap screens' icons as ImageVector values, created when the object is first used. Each
 * is built by passing a name and one or more SVG-style path strings to line, with circle
 * supplying round parts. Coordinates share one grid, with values running up to 22.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.compose.ui.graphics.vector.ImageVector
import com.ixnevel.merchant.ui.components.circle
import com.ixnevel.merchant.ui.components.line

/** Line glyphs used on the tap screens. */
object TapIcons {
    val refresh: ImageVector = line(
        "refresh", "M20 11a8 8 0 0 0-14.5-4.5L4 8", "M4 4v4h4",
        "M4 13a8 8 0 0 0 14.5 4.5L20 16", "M20 20v-4h-4",
    )
    val help: ImageVector = line("help", circle(12f, 12f, 9f),
        "M9.5 9.5a2.5 2.5 0 1 1 3.5 2.3c-.7.4-1 .9-1 1.7", "M12 17h.01")
    val eye: ImageVector = line("eye",
        "M2 12s3.5-7 10-7 10 7 10 7-3.5 7-10 7S2 12 2 12z", circle(12f, 12f, 3f))
    val card: ImageVector = line("card",
        "M4 6h16a2 2 0 0 1 2 2v8a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2V8a2 2 0 0 1 2-2z",
        "M2 10h20")
    /**
     * One string draws both strokes, since in SVG path syntax each M starts a new subpath.
     */
    val Cross: ImageVector = line("x", "M18 6L6 18M6 6l12 12")
    /**
     * Stop layers a diagonal stroke over the same circle ring that help uses.
     */
    val Stop: ImageVector = line("stop", circle(12f, 12f, 9f), "M5.6 5.6l12.8 12.8")
    val Hourglass: ImageVector = line("hourglass", "M6 3h12M6 21h12M7 3c0 5 5 6 5 9s-5 4-5 9M17 3c0 5-5 6-5 9s5 4 5 9")
    val WifiOff: ImageVector = line("wifioff", "M3 3l18 18", "M5 12.5a10 10 0 0 1 4.5-2.7M12 17h.01",
        "M2 8.8a15 15 0 0 1 4-2.3M16 6.7a15 15 0 0 1 6 2.1", "M9 15a4 4 0 0 1 6 0")
    val user: ImageVector = line("user", circle(12f, 8f, 4f), "M4 21a8 8 0 0 1 16 0")
    val Copy: ImageVector = line("copy", "M9 9h11v11H9z", "M5 15V4h11")
}
