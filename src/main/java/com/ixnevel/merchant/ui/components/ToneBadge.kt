/*
 * A round badge tinted in one tone of the palette, holding an icon in the tone's ink. The feature
 * kits' rows, steps, notes and heroes (payout account, settlements, settings, team, limits,
 * refunds) draw their marks through it.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import com.ixnevel.merchant.ui.theme.Tone

/** A [size] circle in [tone] with [icon] at [iconSize] (half the circle unless given). */
@Composable
fun ToneBadge(icon: ImageVector, tone: Tone, size: Dp, iconSize: Dp = size / 2) {
    Box(Modifier.size(size).background(tone.container, CircleShape), contentAlignment = Alignment.Center) {
        Icon(icon, null, tint = tone.content, modifier = Modifier.size(iconSize))
    }
}
