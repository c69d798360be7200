/*
 * The line icons the system screens draw that the app's shared set lacks, built once on first
 * access from SVG path data on the 24-unit grid.
 */
package com.ixnevel.merchant.feature.system.kit

import androidx.compose.ui.graphics.vector.ImageVector
import com.ixnevel.merchant.ui.components.line

/** Line icons for the system screens. */
object SysIcons {
    /**
     * Two rounded links whose near ends overlap around the centre, each with a short gap.
     */
    val link: ImageVector = line(
        "sysLink",
        "M10 14a5 5 0 0 0 7 0l3-3a5 5 0 0 0-7-7l-1 1",
        "M14 10a5 5 0 0 0-7 0l-3 3a5 5 0 0 0 7 7l1-1",
    )
    /**
     * The circle is drawn as two half arcs between x=3 and x=21, radius 9 about (12,12), because
     * an arc ending where it starts draws nothing.
     */
    val ban: ImageVector = line(
        "sysBan",
        "M3 12a9 9 0 1 0 18 0a9 9 0 1 0 -18 0",
        "M5.6 5.6l12.8 12.8",
    )
    val close: ImageVector = line("sysClose", "M6 6l12 12M18 6L6 18")
    val clock: ImageVector = line(
        "sysClock",
        "M3 12a9 9 0 1 0 18 0a9 9 0 1 0 -18 0",
        "M12 7v5l3 2",
    )
    /**
     * A shaft from y=4 down to 15, an arrowhead ending at (12,15), and a tray line at y=20.
     */
    val download: ImageVector = line("sysDownload", "M12 4v11M7 10l5 5 5-5", "M5 20h14")
    val gear: ImageVector = line(
        "sysGear",
        "M9 12a3 3 0 1 0 6 0a3 3 0 1 0 -6 0",
        "M12 2v3M12 19v3M2 12h3M19 12h3M4.9 4.9l2.1 2.1M17 17l2.1 2.1M4.9 19.1L7 17M17 7l2.1-2.1",
    )
    val lock: ImageVector = line(
        "sysLock",
        "M5 11h14v10H5z",
        "M8 11V7a4 4 0 0 1 8 0v4",
    )
    /**
     * The arrow points toward x=21. This is the only icon here passed autoMirror.
     */
    val logout: ImageVector = line(
        "sysLogout",
        "M14 4H6v16h8",
        "M10 12h11M17 8l4 4-4 4",
        autoMirror = true,
    )
    /**
     * Three arcs of falling size, a dot made by a 0.01-long segment, and a slash from (3,3) to
     * (21,21).
     */
    val wifiOff: ImageVector = line(
        "sysWifiOff",
        "M2 8.5a15 15 0 0 1 4-2.4M22 8.5A15 15 0 0 0 10 5.2",
        "M5 12.5a10 10 0 0 1 3-1.8M19 12.5a10 10 0 0 0-5-2.4",
        "M8.5 16a5 5 0 0 1 7 0M12 20h.01M3 3l18 18",
    )
    /**
     * A phone outline with an exclamation mark inside: a bar from y=7 to 12, then a dot at 15.5.
     */
    val phoneWarn: ImageVector = line(
        "sysPhoneWarn",
        "M7 2h10v20H7z",
        "M12 7v5M12 15.5h.01",
    )
}
