package com.ixnevel.merchant.feature.result.txn_reversed

import androidx.compose.ui.graphics.vector.ImageVector
import com.ixnevel.merchant.ui.theme.Tone

/** One step row: a title, an optional note and time, and its tone and icon. */
internal data class StepLine(val title: String, val note: String?, val at: String?, val tone: Tone, val icon: ImageVector)
