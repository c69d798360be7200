package com.ixnevel.merchant.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The merchant status palette, served by [LocalIxnevelColors].
 */
@Immutable
data class IxnevelColors(
    val ok: Tone,
    val warn: Tone,
    val bad: Tone,
    val info: Tone,
    val accent: Tone,
    val navy: Color,
    val ink: Color,
    val muted: Color,
    val line: Color,
    val soft: Color,
    val sample: Tone,
    val sampleBorder: Color,
)
