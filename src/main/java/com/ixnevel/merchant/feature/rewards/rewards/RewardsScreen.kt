/*
 * Renders a loaded rewards summary as a page with a hero card, a list of earning rules and a
 * two-column grid of redeemable items. RewardsScreen hands the title, the loadable state and Back,
 * Retry and SignIn callbacks to Rv1Page, so all user actions go out through onEvent and the screen
 * keeps no state of its own. Rv1Page's content lambda gets the summary as d. EarnRow and SpendCard
 * each draw one row of that summary, and tierWord maps a tier to its display word.
 */
package com.ixnevel.merchant.feature.rewards.rewards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RewardsEarnKind
import com.ixnevel.merchant.core.net.gen.RewardsEarnRow
import com.ixnevel.merchant.core.net.gen.RewardsSpendRow
import com.ixnevel.merchant.core.net.gen.RewardsSummary
import com.ixnevel.merchant.core.net.gen.RewardsTier
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.feature.support.support_chat.J2Row
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Rewards screen: loyalty tier, ways to earn points and redeemable items. */
@Composable
fun RewardsScreen(state: Loadable<RewardsSummary>, onEvent: (RewardsEvent) -> Unit) {
    // The earn and redeem sections are drawn only from d, and each one is skipped entirely when
    // its list is empty.
    Rv1Page(stringResource(R.string.rewards_rewards_title), { onEvent(RewardsEvent.Back) }, state, { onEvent(RewardsEvent.Retry) }, { onEvent(RewardsEvent.SignIn) }) { d ->
        HeroCard(d)
        val earns = d.earn
        if (earns.isNotEmpty()) {
            Section(stringResource(R.string.rewards_rewards_earn)) {
                // A divider is drawn under every row except the last; with 3 rows, rows 1 and 2
                // get one and row 3 does not.
                earns.forEachIndexed { i, e -> EarnRow(e, i + 1 < earns.size) }
            }
        }
        val redeem = d.spend
        if (redeem.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Section(stringResource(R.string.rewards_rewards_redeem)) {
                // Items are laid out in pairs; 5 items give rows of 2, 2 and 1.
                redeem.chunked(2).forEach { chunk ->
                    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        chunk.forEach { SpendCard(it, Modifier.weight(1f)) }
                        // A lone last card is paired with an equal-weight spacer so it keeps half
                        // the width instead of stretching across the row.
                        if (chunk.size == 1) Spacer(Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}

/** A titled group of the page: the heading, then its rows stacked under it. */
@Composable
private fun Section(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        content()
    }
}

/**
 * Any tier other than Silver or Gold falls back to a generic word.
 */
@Composable
internal fun tierWord(tier: RewardsTier): String = when (tier) {
    RewardsTier.Silver -> stringResource(R.string.rewards_rewards_tier_silver)
    RewardsTier.Gold -> stringResource(R.string.rewards_rewards_tier_gold)
    RewardsTier.Unknown -> stringResource(R.string.rewards_rewards_tier_other)
}

@Composable
internal fun EarnRow(row: RewardsEarnRow, showDivider: Boolean) {
    // Rows marked done use the Ok tone for both the icon and the pill, while pending rows use
    // Accent.
    J2Row(
        icon = when (row.rewardKind) {
            RewardsEarnKind.Cash -> J2Icons.Users
            RewardsEarnKind.PointsEach -> J2Icons.Wallet
            else -> J2Icons.Trend
        },
        title = row.title,
        sub = row.detail,
        tone = if (row.done) Rv1Tone.Ok else Rv1Tone.Accent,
        divider = showDivider,
    ) {
        // The pill label depends on the reward kind, and it is null when the kind is Unknown or
        // the matching amount is missing, so no pill is drawn in those cases.
        val or = when (row.rewardKind) {
            RewardsEarnKind.Points -> row.points?.let { stringResource(R.string.rewards_rewards_pts, it) }
            // The point count both picks the plural form and fills in the number.
            RewardsEarnKind.PointsEach -> row.points?.let { pluralStringResource(R.plurals.rewards_rewards_pts_each, it, it) }
            // The cash amount is formatted from minor units and passed through ltr.
            RewardsEarnKind.Cash -> row.cashRewardMinor?.let { formatMinor(it).ltr() }
            RewardsEarnKind.Unknown -> null
        }
        if (or != null) Rv1Pill(or, if (row.done) Rv1Tone.Ok else Rv1Tone.Accent)
    }
}

@Composable
internal fun SpendCard(item: RewardsSpendRow, modifier: Modifier) {
    Column(
        modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(item.title, style = MaterialTheme.typography.titleSmall)
        // costPoints is passed twice: once to choose the plural form and once as the format
        // argument.
        Text(
            pluralStringResource(R.plurals.rewards_rewards_cost, item.costPoints, item.costPoints),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
