/*
 * Holds the result screens' icons as values of an object, so each one is built once, on first
 * access to ResultIcons. Every value comes from line, given a lowercase name followed by its path
 * strings.
 */
package com.ixnevel.merchant.feature.result.result_kit

import com.ixnevel.merchant.ui.components.line

/** Line icons for the result screens, built from SVG path data. */
object ResultIcons {
    /**
     * The number of path strings varies by icon, from one for download, sms and chat to four for
     * share and refresh.
     */
    val hourglass = line(
        "hourglass", "M6 3h12M6 21h12", "M7 3c0 5 10 5 10 9s-10 4-10 9",
        "M17 3c0 5-10 5-10 9s10 4 10 9",
    )

    val stop = line(
        "stop", "M3 12a9 9 0 1 0 18 0a9 9 0 1 0 -18 0",
        "M10.5 9h3a1.5 1.5 0 0 1 1.5 1.5v3a1.5 1.5 0 0 1-1.5 1.5h-3a1.5 1.5 0 0 1-1.5-1.5v-3a1.5 1.5 0 0 1 1.5-1.5z",
    )

    val sliders = line(
        "sliders", "M4 7h10M18 7h2M4 17h4M12 17h8",
        "M14 7a2 2 0 1 0 4 0a2 2 0 1 0 -4 0", "M8 17a2 2 0 1 0 4 0a2 2 0 1 0 -4 0",
    )

    val wifiOff = line(
        "wifioff", "M2 8.5a15 15 0 0 1 4-2.4M22 8.5A15 15 0 0 0 10 5.2",
        "M5 12.5a10 10 0 0 1 3-1.8M19 12.5a10 10 0 0 0-5-2.4", "M8.5 16a5 5 0 0 1 7 0M12 20h.01M3 3l18 18",
    )

    val share = line(
        "share", "M15.5 5a2.5 2.5 0 1 0 5 0a2.5 2.5 0 1 0 -5 0",
        "M3.5 12a2.5 2.5 0 1 0 5 0a2.5 2.5 0 1 0 -5 0", "M15.5 19a2.5 2.5 0 1 0 5 0a2.5 2.5 0 1 0 -5 0",
        "M8.2 10.8l7.6-4.4M8.2 13.2l7.6 4.4",
    )

    val download = line("download", "M12 4v12M7 11l5 5 5-5M4 20h16")

    val refresh = line(
        "refresh", "M20 11a8 8 0 0 0-14.5-4.5L4 8", "M4 4v4h4",
        "M4 13a8 8 0 0 0 14.5 4.5L20 16", "M20 20v-4h-4",
    )

    val sms = line("sms", "M4 5h16v11H9l-5 4z")

    /**
     * chat, like sms, is a single closed path ending in z.
     */
    val chat = line("chat", "M4 20l1.5-4A8 8 0 1 1 8 18.5z")
}
