/*
 * Builds the limits screens' icons from SVG-style path strings as stroke-only vectors with round
 * caps and joins. Each icon is created once, when the object is first used.
 */
package com.ixnevel.merchant.feature.limits.limits

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/** Inline stroke glyphs used by the limits screens. */
object LkIcons {
    /**
     * A 24dp canvas with a 24-unit viewport maps one path unit to one dp. Every string in paths
     * becomes its own black stroked path with no fill.
     */
    private fun line(name: String, vararg paths: String): ImageVector {
        val b = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        paths.forEach { d ->
            b.addPath(
                pathData = PathParser().parsePathString(d).toNodes(),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
        return b.build()
    }

    val Sliders =
        line("sliders", "M4 21v-7M4 10V3M12 21v-9M12 8V3M20 21v-5M20 12V3M1 14h6M9 8h6M17 16h6")
    val upload = line("upload", "M12 16V4M7 9l5-5 5 5M4 20h16")
    /**
     * File passes two path strings, which are drawn as separate strokes on the same canvas.
     */
    val File = line("file", "M14 3H7a2 2 0 0 0-2 2v14a2 2 0 0 0 2 2h10a2 2 0 0 0 2-2V8z", "M14 3v5h5")
    val ChevronDown = line("chevD", "M6 9l6 6 6-6")
}
