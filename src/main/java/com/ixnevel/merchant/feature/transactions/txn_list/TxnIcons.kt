/*
 * Builds a fixed set of 24-unit line icons once, as object properties, by passing SVG-style path
 * strings to one helper that parses each string into vector nodes. Every icon gets the same black,
 * 1.8-wide stroke with round caps and joins, so the icons look alike.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/** Shared cross-cutting icons (filter chrome, calendar, flag, offline). */
object TxnIcons {
    val search: ImageVector = line(
        "search",
        "M4 11a7 7 0 1 0 14 0a7 7 0 1 0-14 0",
        "M21 21l-4.3-4.3",
    )

    val Filter: ImageVector = line("filter", "M3 5h18l-7 8v6l-4 2v-8z")

    val calendar: ImageVector = line(
        "cal",
        "M3 6h18v15H3z",
        "M3 10h18",
        "M8 3v4M16 3v4",
    )

    val Flag: ImageVector = line("flag", "M5 21V4", "M5 4h12l-2 4 2 4H5")

    /** A cross, for clearing a field. */
    val close: ImageVector = line("x", "M18 6L6 18M6 6l12 12")

    /**
     * The final diagonal path is added last, so it is drawn over the arcs and the dot.
     */
    val wifiOff: ImageVector = line(
        "wifioff",
        "M2 8.8a15 15 0 0 1 4.2-2.7M22 8.8a15 15 0 0 0-8.3-3.7",
        "M5 12.9a10 10 0 0 1 5-2.7M19 12.9a10 10 0 0 0-2.9-2",
        "M8.5 16.4a5 5 0 0 1 7 0",
        "M12 20h.01",
        "M2 2l20 20",
    )

    /**
     * Each string becomes its own stroked path with no fill. The viewport matches the 24dp default
     * size, so path coordinates map one-to-one onto dp.
     */
    private fun line(name: String, vararg paths: String): ImageVector {
        val b = ImageVector.Builder(
            name = name,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        )
        for (p in paths) {
            b.addPath(
                pathData = PathParser().parsePathString(p).toNodes(),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
        return b.build()
    }
}
