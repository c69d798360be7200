/*
 * Builds a small set of 24dp line icons, each from one or more path strings stroked in black with
 * round caps and joins and no fill. The icons are built once when the object initializes, and the
 * public getters hand out those same instances.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * Stroked line glyphs drawn by this flow.
 */
internal object Rv1Icons {
    /** Cross. */
    val close: ImageVector get() = Close
    /** Up arrow over a bar. */
    val upload: ImageVector get() = Upload
    val share: ImageVector get() = Share
    /** Paper plane. */
    val send: ImageVector get() = Send
    /** Question mark in a circle. */
    val help: ImageVector get() = Help
    /** Circular arrows. */
    val refresh: ImageVector get() = Refresh

    /**
     * Each string becomes its own stroked path on a 24 by 24 viewport, so a glyph's parts can be
     * listed separately.
     */
    private fun line(name: String, vararg paths: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
            for (p in paths) {
                addPath(
                    pathData = PathParser().parsePathString(p).toNodes(),
                    stroke = SolidColor(Color.Black),
                    strokeLineWidth = 1.8f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
            }
        }.build()

    /**
     * A full circle of radius 9 around the centre, drawn as two half arcs because an arc whose end
     * equals its start is not drawn.
     */
    private const val C9 = "M3 12a9 9 0 1 0 18 0a9 9 0 1 0-18 0"

    /** Padlock; callers reach it by this name. */
    val Lock = line("lock", "M5 11h14v10H5z", "M8 11V7a4 4 0 0 1 8 0v4")
    /**
     * One string may hold several subpaths, all sharing the same stroke.
     */
    private val Close = line("x", "M18 6L6 18M6 6l12 12")
    private val Upload = line("upload", "M12 16V4M7 9l5-5 5 5M4 20h16")
    private val Share = line("share",
        "M4 12v8a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2v-8",
        "M16 6l-4-4-4 4",
        "M12 2v13")
    private val Send = line("send", "M22 2L11 13", "M22 2l-7 20-4-9-9-4z")
    private val Help = line("help", C9, "M9.1 9a3 3 0 0 1 5.8 1c0 2-3 3-3 3", "M12 17h.01")
    private val Refresh = line("refresh",
        "M23 4v6h-6",
        "M1 20v-6h6",
        "M3.51 9a9 9 0 0 1 14.85-3.36L23 10M1 14l4.64 4.36A9 9 0 0 0 20.49 15")
}
