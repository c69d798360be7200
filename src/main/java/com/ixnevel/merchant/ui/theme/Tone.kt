package com.ixnevel.merchant.ui.theme

import androidx.compose.ui.graphics.Color

/** A content color paired with its container color. */
data class Tone(val content: Color, val container: Color)
