/*
 * A rounded, filled box that groups what it holds on a coloured surface.
 */
package com.ixnevel.merchant.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** [content] on a [color] surface with rounded corners. */
@Composable
fun Panel(color: Color, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier.background(color, RoundedCornerShape(10.dp))) { content() }
}
