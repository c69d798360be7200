/*
 * Defines a shared set of stroke-style vector icons. Each one is built once, when the A2Icons
 * object is first accessed, by passing line a name followed by one or more path pieces: SVG
 * path strings, circle results, or both.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import androidx.compose.ui.graphics.vector.ImageVector
import com.ixnevel.merchant.ui.components.circle
import com.ixnevel.merchant.ui.components.line

// ─── Stroke icons ───────────────────────────────────────────────
object A2Icons {
    /**
     * pin mixes a string piece and a circle piece, and either kind can come first, as globe
     * shows.
     */
    val pin: ImageVector = line("pin", "M12 21s7-6 7-11a7 7 0 0 0-14 0c0 5 7 11 7 11z", circle(12f, 10f, 2.5f))
    val globe: ImageVector = line("globe", circle(12f, 12f, 9f), "M3 12h18M12 3a14 14 0 0 1 0 18M12 3a14 14 0 0 0 0 18")
    val send: ImageVector = line("send", "M21 3L10 14", "M21 3l-7 18-4-7-7-4z")
    val shieldX: ImageVector = line("shieldx", "M12 3l8 3v6c0 4.5-3.4 8-8 9-4.6-1-8-4.5-8-9V6z", "M9.5 9.5l5 5M14.5 9.5l-5 5")
    val refresh: ImageVector = line("refresh", "M20 11a8 8 0 0 0-14.5-4.5L4 8", "M4 4v4h4", "M4 13a8 8 0 0 0 14.5 4.5L20 16", "M20 20v-4h-4")
    /**
     * A single string can hold several subpaths, each starting with an M command, so plus draws
     * both bars in one piece.
     */
    val plus: ImageVector = line("plus", "M12 5v14M5 12h14")
    /**
     * close is registered under the name "x", so the names passed to line need not match the
     * property names.
     */
    val close: ImageVector = line("x", "M18 6L6 18M6 6l12 12")
    val search: ImageVector = line("search", circle(11f, 11f, 7f), "M20 20l-3.5-3.5")
    val lock: ImageVector = line("lock", "M7 11h10a2 2 0 0 1 2 2v6a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2v-6a2 2 0 0 1 2-2z", "M8 11V8a4 4 0 0 1 8 0v3")
    val eye: ImageVector = line("eye", "M2 12s3.5-7 10-7 10 7 10 7-3.5 7-10 7S2 12 2 12z", circle(12f, 12f, 3f))
    /**
     * share passes three circle pieces, then one string holding both connecting segments.
     */
    val share: ImageVector = line("share", circle(18f, 5f, 2.5f), circle(6f, 12f, 2.5f), circle(18f, 19f, 2.5f), "M8.2 10.8l7.6-4.4M8.2 13.2l7.6 4.4")
    val ban: ImageVector = line("ban", circle(12f, 12f, 9f), "M5.6 5.6l12.8 12.8")
    val gear: ImageVector = line("gear", circle(12f, 12f, 3f), "M12 3v3M12 18v3M3 12h3M18 12h3M5.6 5.6l2.1 2.1M16.3 16.3l2.1 2.1M5.6 18.4l2.1-2.1M16.3 7.7l2.1-2.1")
    val card: ImageVector = line("card", "M4.5 5h15a2 2 0 0 1 2 2v10a2 2 0 0 1-2 2h-15a2 2 0 0 1-2-2V7a2 2 0 0 1 2-2z", "M2.5 10h19M6 15h4")
}
