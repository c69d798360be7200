/*
 * Renders the merchant limits page from a Loadable<LimitsView>. LkPage handles the non-content
 * states and calls the content lambda only when a view is available. No action is handled here:
 * back, retry, sign-in and both footer buttons are forwarded as LimitsEvent values through
 * onEvent. The content runs top to bottom: a tier banner, the per-payment cap, daily and monthly
 * usage cards, the largest settlement, an optional warning banner and a preferences note.
 */
package com.ixnevel.merchant.feature.limits.limits

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
public fun LimitsScreen(
    state: Loadable<LimitsView>,
    onEvent: (LimitsEvent) -> Unit,
) {
    // Read once outside the content lambda so both reset timestamps are formatted with the same
    // app language.
    val language = appLanguage()
    LkPage(
        title = stringResource(R.string.limits_limits_title),
        onBack = { onEvent(LimitsEvent.Back) },
        state = state,
        onRetry = { onEvent(LimitsEvent.Retry) },
        onSignIn = { onEvent(LimitsEvent.SignIn) },
        footer = {
            LkPrimary(stringResource(R.string.limits_limits_request_increase), onClick = { onEvent(LimitsEvent.RequestIncrease) })
            LkGhost(stringResource(R.string.limits_limits_upgrade_tier), onClick = { onEvent(LimitsEvent.UpgradeTier) })
        },
    ) { view ->
        val limits = view.limits
        LkBanner(
            tone = LkTone.Info,
            icon = IxnevelIcons.shield,
            title = limits.tierLine,
            body = stringResource(R.string.limits_limits_notice),
            sample = view.sample,
        )

        // Per-payment cap.
        LkCard {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.limits_limits_per_payment), style = MaterialTheme.typography.titleSmall)
                AmountText(limits.perPaymentMaxMinor, style = MaterialTheme.typography.titleSmall)
            }
            // The PIN threshold is formatted from minor units and passed through ltr before it is
            // inserted into the localized sentence.
            LkSmall(stringResource(R.string.limits_limits_pin_note, formatMinor(limits.pinRequiredAboveMinor).ltr()))
        }

        // Daily and monthly usage: used/max/percent, warning flag and reset time.
        UsageCard(stringResource(R.string.limits_limits_daily), limits.daily.usedMinor, limits.daily.maxMinor, lkPercent(limits.daily.usedMinor, limits.daily.maxMinor), false, lkDateTime(limits.daily.resetsAt, language)?.let { stringResource(R.string.limits_limits_resets, it) })
        // The two cards get their percent differently. Daily is computed locally by lkPercent from
        // used and max, while monthly uses the stored percentUsed clamped to 0..100, so a stored
        // 130 draws a full bar and reads 100. Only the monthly card can show the warn state,
        // because daily always passes false. When lkDateTime yields null the reset label is null
        // and the card leaves it out.
        UsageCard(stringResource(R.string.limits_limits_monthly), limits.monthly.usedMinor, limits.monthly.maxMinor, limits.monthly.percentUsed.coerceIn(0, 100), limits.warning, lkDateTime(limits.monthly.resetsAt, language)?.let { stringResource(R.string.limits_limits_resets, it) })

        // Largest single settlement.
        LkCard {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.limits_limits_max_settlement), style = MaterialTheme.typography.titleSmall)
                AmountText(limits.maxSingleSettlementMinor, style = MaterialTheme.typography.titleSmall)
            }
            LkSmall(stringResource(R.string.limits_limits_max_settlement_note))
        }

        if (limits.warning) {
            // The title uses the unclamped percentUsed, so with 130 stored the banner reads 130
            // while the monthly card above shows 100.
            LkBanner(
                tone = LkTone.Warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.limits_limits_warning_title, limits.monthly.percentUsed),
                body = stringResource(R.string.limits_limits_warning_body),
            )
        }
        LkSmall(stringResource(R.string.limits_limits_prefs_note))
    }
}

/**
 * Shows the percent exactly as passed, with no clamping of its own. Any range limit must be
 * applied by the caller, as the monthly call does.
 */
@Composable
private fun UsageCard(title: String, usedMinor: Long, maxMinor: Long, percent: Int, warn: Boolean, resets: String?) {
    LkCard {
        Text(title, style = MaterialTheme.typography.titleSmall)
        // Bottom alignment lines the larger used amount up with the smaller muted text and max
        // amount that follow it.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Bottom) {
            AmountText(usedMinor, style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.limits_limits_of), style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted)
            AmountText(maxMinor, style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted)
        }
        LkUsageBar(percent, warn)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            LkSmall(stringResource(R.string.limits_limits_percent_used, percent))
            // SpaceBetween keeps the percent at the start and pushes the reset label to the end.
            // The label is only emitted when it is present.
            resets?.let { LkSmall(it) }
        }
    }
}

internal const val MAX_PERCENT = 100
