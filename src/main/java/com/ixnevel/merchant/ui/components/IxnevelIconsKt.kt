/*
 * `circle` and `rect` produce SVG path strings. `line` and `filled` parse those strings into 24×24
 * `ImageVector`s, adding paths in the order given so that later ones paint over earlier ones.
 * `circle` uses two half-circle arcs because a single arc whose start and end points coincide
 * draws nothing.
 */
@file:JvmName("IxnevelIconsKt")

package com.ixnevel.merchant.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

// --- Path-data helpers --------------------------------------------------------------------

/** `cx`/`cy` centre, `r` radius. */
internal fun circle(cx: Float, cy: Float, r: Float) =
    "M${cx - r} ${cy}a$r $r 0 1 0 ${2 * r} 0a$r $r 0 1 0 ${-2 * r} 0"

/** Rounded rectangle at `x`/`y` with size `w`×`h` and corner radius `r`. */
internal fun rect(x: Float, y: Float, w: Float, h: Float, r: Float): String {
    // For `rect(3f, 3f, 7f, 7f, 1f)`, the path starts at (4,3), runs `h5` to (9,3), arcs to
    // (10,4), then continues `v5`, `h-5` and `v-5` around the corners and closes back at (4,3). If
    // `r` exceeds half of `w` or `h`, the straight runs turn negative.
    return "M${x + r} ${y}h${w - 2 * r}a$r $r 0 0 1 $r ${r}v${h - 2 * r}a$r $r 0 0 1 ${-r} " +
        "${r}h${2 * r - w}a$r $r 0 0 1 ${-r} ${-r}v${2 * r - h}a$r $r 0 0 1 $r ${-r}z"
}

/**
 * Every path is stroked in solid black, 1.8 units wide, with round caps and joins, so the caller's
 * tint can recolour the whole icon.
 */
internal fun line(name: String, vararg paths: String, autoMirror: Boolean = false) =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror).apply {
        for (data in paths) {
            addPath(
                pathData = PathParser().parsePathString(data).toNodes(),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
    }.build()

/**
 * No mirroring flag is passed, so these icons never flip. Each path keeps the colour it was paired
 * with.
 */
internal fun filled(name: String, vararg paths: Pair<String, Color>) =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
        for ((data, color) in paths) {
            addPath(
                pathData = PathParser().parsePathString(data).toNodes(),
                fill = SolidColor(color),
            )
        }
    }.build()
