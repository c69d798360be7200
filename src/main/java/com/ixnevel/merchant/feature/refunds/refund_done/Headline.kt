/*
 * Bundles the tone, icon, title and nullable body that the done screen destructures positionally
 * for its hero.
 */
package com.ixnevel.merchant.feature.refunds.refund_done

import androidx.compose.ui.graphics.vector.ImageVector

import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone

internal data class Headline(
    val tone: Rv1Tone,
    val icon: ImageVector,
    val title: String,
    val body: String?,
)
