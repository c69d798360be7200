/*
 * The sleeve: the few surface and text colours a bank-document panel is drawn with, provided as a
 * composition local so a screen reads them from the theme in force.
 */
package com.ixnevel.merchant.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours of a panel that shows a bank document and the text on it. */
data class IxnevelSleeve(
    val bankSurface: Color,
    val chip: Color,
    val text: Color,
    val textDim: Color,
)

/** The light sleeve, from the palette in Color.kt. */
val LocalIxnevelSleeve = staticCompositionLocalOf { IxnevelSleeve(bankSurface = Soft, chip = Line, text = Ink, textDim = Muted) }
