/*
 * Renders the whole rewards summary as one composable lambda that adds its children straight into
 * the caller's Column, all driven by a single RewardsSummary. A navy card, HeroCard (which the
 * rewards screen draws too), shows the tier, points, money worth and, when a next tier exists,
 * progress toward it. Below it come the earn rows, a two-column grid of spend cards and an expiry
 * footnote. The language is read once from appLanguage and is used only to format the reset day,
 * while isSample adds a SampleChip in both the card and the footnote.
 */
package com.ixnevel.merchant.feature.rewards.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RewardsSummary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.support.support_chat.J2Navy
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.onNavyLabel
import com.ixnevel.merchant.ui.theme.onNavyNeutral

/**
 * The summary body of the rewards screen — the tier-progress card plus the earn /
 * spend cards and the expiry-window footnote.
 */
val rewardsSummaryLambda: @Composable ColumnScope.(RewardsSummary) -> Unit = { summary ->
    val language = appLanguage()
        // --- Tier progress card ---
        HeroCard(summary)

        // --- How you earn ---
        Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.rewards_rewards_earn), style = MaterialTheme.typography.titleMedium)
            // rv1Day can return null, and then only the earn heading shows, with no resets label
            // beside it.
            rv1Day(summary.resetsOn, language)?.let { resets ->
                Text(
                    stringResource(R.string.rewards_rewards_resets, resets.ltr()),
                    style = MaterialTheme.typography.labelMedium,
                    color = IxnevelTheme.colors.muted
                )
            }
        }
        Rv1Card {
            // Only rows after the first get a divider, so none is drawn above the first row. An
            // empty earn list leaves the card empty.
            summary.earn.forEachIndexed { i, row -> EarnRow(row = row, showDivider = i > 0) }
        }

        // --- What you can spend it on ---
        Text(stringResource(R.string.rewards_rewards_spend), style = MaterialTheme.typography.titleMedium)
        summary.spend.chunked(2).forEach { pair ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // chunked(2) groups the spend items into rows of two, so five items give rows of
                // 2, 2 and 1. Each card takes an equal weight of the row.
                pair.forEach { row ->
                    SpendCard(item = row, modifier = Modifier.weight(1f))
                }
                // For an odd count, an empty weighted Column fills the second slot of the last
                // row. This keeps the lone card at half width and lined up with the cards above
                // it.
                if (pair.size == 1) Column(modifier = Modifier.weight(1f)) {}
            }
        }

        // --- Expiry footnote ---
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the footnote all the width the chip does not use, which pushes the
            // chip to the row's end and lets long text wrap.
            Text(
                pluralStringResource(R.plurals.rewards_rewards_expiry, summary.expiryMonths, summary.expiryMonths),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
                color = IxnevelTheme.colors.muted,
            )
            // The footnote repeats the sample marker because the expiry period comes from the same
            // summary.
            if (summary.isSample) SampleChip()
        }
}

/** The navy tier card: tier, points and their worth, and the way to the next tier when there is one. */
@Composable
internal fun HeroCard(summary: RewardsSummary) {
    J2Navy {
        Text(
            stringResource(R.string.rewards_rewards_label, tierWord(summary.tier)),
            style = MaterialTheme.typography.labelLarge,
            color = onNavyLabel
        )
        // The points count is passed twice: the first picks the plural form and the second
        // fills the number into the text.
        Text(
            pluralStringResource(R.plurals.rewards_rewards_points, summary.points, summary.points),
            style = MaterialTheme.typography.headlineLarge,
            color = MaterialTheme.colorScheme.surface
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.rewards_rewards_worth, formatMinor(summary.value.amountMinor).ltr()),
                style = MaterialTheme.typography.bodySmall,
                color = onNavyLabel
            )
            // SampleChip sits beside the worth line, so sample data is marked inside the card
            // itself.
            if (summary.isSample) SampleChip()
        }
        val next = summary.nextTier
        // With no next tier the card ends after the worth row, and the tier label, progress
        // bar and remaining-amount text are all skipped.
        if (next != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    tierWord(summary.tier),
                    style = MaterialTheme.typography.labelMedium,
                    color = onNavyLabel
                )
                Text(
                    stringResource(R.string.rewards_rewards_threshold, tierWord(next.name), formatMinor(next.threshold.amountMinor).ltr()),
                    style = MaterialTheme.typography.labelMedium,
                    color = onNavyLabel
                )
            }
            // Basis points to whole percent, then to a 0..1 fraction.
            val percent = (next.progressBps ?: 0) / 100
            // Integer division drops the fraction, so 6750 bps gives percent 67 and a bar at
            // 0.67, while 9999 gives 99 and 0.99. A null progressBps counts as 0, which draws
            // an empty track.
            LinearProgressIndicator(
                progress = { percent / 100f },
                modifier = Modifier.fillMaxWidth(),
                color = onNavyNeutral,
                trackColor = onNavyLabel,
            )
            Text(
                stringResource(R.string.rewards_rewards_remaining, formatMinor(next.remaining.amountMinor).ltr(), tierWord(next.name)),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.surface
            )
        }
    }
}
