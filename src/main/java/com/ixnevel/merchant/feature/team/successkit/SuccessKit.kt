/*
 * The success kit: the page a finished task lands on (a home button on top, the loaded summary
 * below, the next actions pinned under it) and the card of label/value rows that sums it up.
 * Loading and failures of the summary go through the shared LoadableContent.
 */
package com.ixnevel.merchant.feature.team.successkit

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The page of a finished task over its loaded [state]: a home button on top, then once Ready the
 * scrolling [content] and the [action] buttons pinned under it.
 */
@Composable
fun <T> SuccessPage(
    state: Loadable<T>,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    onHome: () -> Unit,
    action: @Composable ColumnScope.(T) -> Unit,
    content: @Composable ColumnScope.(T) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onHome, content = ComposableSingletonsSuccessKit)
        }
        LoadableContent(state, onRetry, onSignIn, Modifier.weight(1f)) { value ->
            Column(Modifier.fillMaxSize()) {
                Column(
                    Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) { content(value) }
                Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    action(value)
                }
            }
        }
    }
}

/** A bordered card of label/value [rows]; a [DoneRow.mono] value is set in a fixed-width face. */
@Composable
fun DoneCard(rows: List<DoneRow>) {
    val c = IxnevelTheme.colors
    Column(
        Modifier.fillMaxWidth().border(1.dp, c.line, RoundedCornerShape(14.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        rows.forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(row.label, style = MaterialTheme.typography.bodyMedium, color = c.muted, modifier = Modifier.weight(1f))
                Text(
                    row.value,
                    style = MaterialTheme.typography.bodyMedium,
                    fontFamily = if (row.mono) FontFamily.Monospace else null,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}
