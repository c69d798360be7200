/*
 * A full-width card drawn as a hairline border in the palette's line colour, stacking its rows.
 * The feature kits' cards (payout account, settlements, settings, team, limits, refunds) draw
 * through it with their own inset and spacing.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** A bordered card with [padding] inside it, [spacing] between its rows and [corner] rounding. */
@Composable
fun LineCard(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(14.dp),
    spacing: Dp = 8.dp,
    corner: Dp = 14.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier.fillMaxWidth().border(1.dp, IxnevelTheme.colors.line, RoundedCornerShape(corner)).padding(padding),
        verticalArrangement = Arrangement.spacedBy(spacing),
        content = content,
    )
}
