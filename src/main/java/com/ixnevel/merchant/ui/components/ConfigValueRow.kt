/*
 * Renders one labelled configuration value from a ConfigView: its text, visibility, sample flag
 * and OQ list decide what is drawn. The outer Column stacks the label/value Row above an optional
 * second line, 4.dp apart, and its padding applies only when something is rendered. Both the value
 * and the joined OQ list go through ltr, so neither is reordered by an RTL parent.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.core.repo.ConfigView
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Standard config row: the label at the start, taking the remaining width, with its value
 * beside it. The value is LTR-isolated so it reads correctly inside RTL layouts.
 *
 * A sample value gets a [SampleChip] on a line below, followed by its OQ references when
 * there are any.
 *
 * Renders nothing when the key is absent or hidden.
 */
@Composable
fun ConfigValueRow(label: String, view: ConfigView, modifier: Modifier = Modifier) {
    // A null text returns before visibility is read, so both cases emit no layout at all, not even
    // the vertical padding.
    val text = view.text ?: return
    if (!view.visible) return

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                // Merged so accessibility services treat the whole row as one item.
                .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight lets the label take whatever width the unweighted value leaves, so a long
            // value narrows and wraps the label rather than being clipped.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = ltr(text),
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
            )
        }
        // OQ references are drawn only inside this sample line, so a non-sample value never shows
        // its OQ list.
        if (view.sample) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SampleChip()
                if (view.oq.isNotEmpty()) {
                    // The list is joined before wrapping, so entries "a" and "b" become "a, b"
                    // isolated as one LTR run, keeping their order in RTL text.
                    Text(
                        text = ltr(view.oq.joinToString(", ")),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
