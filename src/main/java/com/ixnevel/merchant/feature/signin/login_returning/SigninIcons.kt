/*
 * Builds the sign-in screens' shared outline icons once, as object properties, by turning each
 * path string into a stroked vector path on a 24 by 24 canvas.
 */
package com.ixnevel.merchant.feature.signin.login_returning

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * The small line icons the sign-in screens share: no fill, a black stroke the caller
 * can tint, round at the caps and joins.
 */
object SigninIcons {

  /** The fingerprint mark. */
  val finger: ImageVector = line(
    "finger",
    "M12 11v3a8 8 0 0 1-1.5 4.7",
    "M8 9.5a4 4 0 0 1 8 0V14",
    "M5 12V9.5a7 7 0 0 1 14 0V13",
    "M16 17.5a12 12 0 0 1-1 3",
  )

  /** A padlock. */
  val lock: ImageVector = line(
    "lock",
    "M5 11h14v10H5z",
    "M8 11V8a4 4 0 0 1 8 0v3",
  )

  /** Builds a 24dp icon with one stroked path per path string. */
  private fun line(name: String, vararg paths: String): ImageVector {
    // The viewport matches the 24dp size, so one path unit equals one dp.
    val b = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
    for (data in paths) {
      // Each string becomes its own path with no fill. The stroke width of 1.8 is in viewport
      // units, which comes to 1.8dp at this size.
      b.addPath(
        pathData = PathParser().parsePathString(data).toNodes(),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 1.8f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
      )
    }
    return b.build()
  }
}
