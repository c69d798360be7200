/*
 * Draws a compact label chip: a rounded fill in the theme's sample container colour, a dashed
 * rounded outline, and the sample marker string in small extra-bold text. Modifier order matters:
 * the fill and outline are applied before the padding, so both cover the full chip, including the
 * padded area around the text.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Small chip with a dashed rounded border showing the sample marker label. */
@Composable
fun SampleChip(modifier: Modifier = Modifier) {
    val c = IxnevelTheme.colors
    // Only the fill uses this shape; the outline below repeats the 6dp radius so its corners line
    // up with the fill.
    val r = RoundedCornerShape(6.dp)
    Row(
        modifier = modifier
            .heightIn(min = 18.dp)
            .background(c.sample.container, r)
            .drawBehind {
                // Drawn after the background in the chain, so the outline sits over the fill but
                // under the text.
                val radius = 6.dp.toPx()
                drawRoundRect(
                    color = c.sampleBorder,
                    cornerRadius = CornerRadius(radius, radius),
                    style = Stroke(
                        width = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 2.dp.toPx())),
                    ),
                )
            }
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.sample_marker),
            color = c.sample.content,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 10.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 0.04.em,
            ),
        )
    }
}

@Preview
@Composable
private fun SampleChipPreview() {
    // The theme wrapper is required because SampleChip reads IxnevelTheme.colors.
    IxnevelTheme {
        SampleChip()
    }
}
