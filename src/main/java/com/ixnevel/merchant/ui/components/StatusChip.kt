/*
 * Renders money states as small capsule-shaped chips in the app theme. Each MoneyState is mapped
 * to a theme tone and a string resource, and both public chips pass these into one private Pill,
 * so shape, colour and sizing stay identical across chips. A preview stacks every state plus the
 * failed chip.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.MoneyState
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelColors
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * PENDING and SETTLED share the info tone, so only their labels tell them apart. Because the when
 * covers the enum exhaustively, a new MoneyState value will not compile until it gets a tone here.
 */
fun MoneyState.tone(c: IxnevelColors): Tone = when (this) {
    MoneyState.HELD -> c.bad
    MoneyState.AVAILABLE -> c.ok
    MoneyState.PENDING -> c.info
    MoneyState.SETTLED -> c.info
    MoneyState.UNKNOWN -> c.warn
}

/**
 * Returns only a resource id. StatusChip resolves it with stringResource during composition, so
 * the label follows the current locale.
 */
private fun MoneyState.labelRes(): Int = when (this) {
    MoneyState.HELD -> R.string.status_held
    MoneyState.AVAILABLE -> R.string.status_available
    MoneyState.PENDING -> R.string.status_pending
    MoneyState.SETTLED -> R.string.status_settled
    MoneyState.UNKNOWN -> R.string.status_unknown
}

/**
 * Colours come from whatever IxnevelTheme.colors provides where the chip is composed.
 */
@Composable
fun StatusChip(state: MoneyState, modifier: Modifier = Modifier) {
    Pill(
        text = stringResource(state.labelRes()),
        tone = state.tone(IxnevelTheme.colors),
        modifier = modifier,
    )
}

/** Chip for a failed collection, drawn in the "bad" tone. */
@Composable
fun FailedChip(modifier: Modifier = Modifier) {
    Pill(
        text = stringResource(R.string.status_failed),
        tone = IxnevelTheme.colors.bad,
        modifier = modifier,
    )
}

/**
 * The caller's modifier runs first, so outer spacing from callers sits outside the capsule.
 * Background comes before padding, so the 10dp horizontal inset lies inside the filled shape.
 * heightIn sets only a 24dp minimum, so larger text grows the pill instead of clipping.
 */
@Composable
private fun Pill(text: String, tone: Tone, modifier: Modifier) {
    Row(
        modifier = modifier
            .heightIn(min = 24.dp)
            .background(tone.container, CircleShape)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Small dot in the tone's content colour ahead of the label
        Box(
            Modifier
                .size(6.dp)
                .background(tone.content, CircleShape),
        )
        Text(
            text = text,
            color = tone.content,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun StatusChipPreview() {
    IxnevelTheme {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // entries follows declaration order, so the preview lists every state, including any
            // added later.
            MoneyState.entries.forEach { StatusChip(it) }
            FailedChip()
        }
    }
}
