/*
 * A small capsule of text in one tone of the palette: the tone's ink on its container. The feature
 * kits' pills (payout account, settlements, settings, team, limits, refunds) draw through it.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.theme.Tone

/** [text] in a capsule of [tone]. */
@Composable
fun TonePill(text: String, tone: Tone) {
    Text(
        text,
        color = tone.content,
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.background(tone.container, CircleShape).padding(horizontal = 10.dp, vertical = 3.dp),
    )
}
