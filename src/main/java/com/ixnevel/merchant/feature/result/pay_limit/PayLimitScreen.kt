/*
 * Renders the screen shown when a payment hits the daily pay limit, from a PayLimitUi state, and
 * reports every user choice back through the single onEvent callback. The loaded view supplies the
 * limits (maximum, used, left), a usage percentage, an optional attempted amount and a sample
 * flag. These feed a warning hero, a facts card with a usage meter, and a footer line. The screen
 * holds no state of its own, so every button and retry goes out as a PayLimitEvent for the caller
 * to handle.
 */
package com.ixnevel.merchant.feature.result.pay_limit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultIcons
import com.ixnevel.merchant.feature.result.result_kit.ResultPage
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Pay limit reached — the daily meter plus the two ways forward:
 * pay a smaller amount or request a higher limit.
 */
@Composable
fun PayLimitScreen(state: PayLimitUi, onEvent: (PayLimitEvent) -> Unit) {
    // Only the loaded view reaches the content lambda. Retry and sign-in requests from
    // LoadableContent are forwarded unchanged as Retry and SignIn events.
    LoadableContent(
        state = state.loaded,
        onRetry = { onEvent(PayLimitEvent.Retry) },
        onSignIn = { onEvent(PayLimitEvent.SignIn) },
    ) { view ->
        val l = view.limits
        // The actions slot holds the two ways forward, the primary smaller-amount button and the
        // ghost request button. The trailing block holds the hero, the facts card and the footer
        // row.
        ResultPage(
            actions = {
                IxnevelButton(
                    text = stringResource(R.string.result_pay_limit_smaller),
                    onClick = { onEvent(PayLimitEvent.SmallerAmount) },
                    modifier = Modifier.fillMaxWidth(),
                )
                GhostButton(stringResource(R.string.result_pay_limit_request), onClick = {
                    onEvent(PayLimitEvent.RequestHigher)
                })
            },
        ) {
            // The body string takes two arguments in order: the formatted daily maximum, then the
            // amount still left today. Both are minor-unit values passed through formatMinor and
            // then ltr().
            ResultHero(
                tone = IxnevelTheme.colors.warn,
                icon = ResultIcons.sliders,
                title = stringResource(
                    if (view.perPayment && view.excessMinor != null) R.string.result_pay_limit_title_per_payment
                    else R.string.result_pay_limit_title,
                ),
                body = stringResource(
                    R.string.result_pay_limit_text,
                    formatMinor(l.dailyMaxMinor).ltr(),
                    formatMinor(l.dailyLeftMinor).ltr(),
                ),
            )
            // The card stacks three parts with 8dp spacing: a header row, a row comparing amounts,
            // and the meter.
            FactsCard {
                Column(
                    Modifier.padding(vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The used-today label is set in titleSmall, and the reset note beside it
                        // is muted. SpaceBetween pushes the two to opposite ends of the row.
                        Text(stringResource(R.string.result_pay_limit_used_today), style = androidx.compose.material3.MaterialTheme.typography.titleSmall)
                        Text(
                            stringResource(R.string.result_pay_limit_resets),
                            style = androidx.compose.material3.MaterialTheme.typography.labelMedium,
                            color = IxnevelTheme.colors.muted,
                        )
                    }
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The used amount sits on the left and the daily maximum on the right. It
                        // is the same dailyMaxMinor value that the hero text shows.
                        Text(
                            stringResource(R.string.result_pay_limit_used, formatMinor(l.dailyUsedMinor).ltr()),
                            style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                        )
                        Text(
                            stringResource(R.string.result_pay_limit_of, formatMinor(l.dailyMaxMinor).ltr()),
                            style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                            color = IxnevelTheme.colors.muted,
                        )
                    }
                    // The meter itself: usage vs ceiling, in the warn tone.
                    Box(
                        Modifier.fillMaxWidth().height(8.dp)
                            .clip(CircleShape).background(IxnevelTheme.colors.soft),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The fill width is usedPercent / 100f, so the value is read on a 0–100
                        // scale. For example, 40 gives 0.4, and the warn-coloured bar covers 40%
                        // of the soft track.
                        Box(
                            Modifier.fillMaxWidth(view.usedPercent / 100f)
                                .height(8.dp)
                                .clip(CircleShape)
                                .background(IxnevelTheme.colors.warn.content),
                        )
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // An amount over a limit names how far over it goes, in the words of the limit it
                // crossed: the per-payment cap, or the amount left today. Without one, only the
                // amount left shows.
                val excess = view.excessMinor
                Text(
                    when {
                        excess == null ->
                            stringResource(R.string.result_pay_limit_left_only, formatMinor(l.dailyLeftMinor).ltr())
                        view.perPayment -> stringResource(
                            R.string.result_pay_limit_more_per_payment,
                            formatMinor(excess).ltr(),
                            formatMinor(l.perPaymentMaxMinor).ltr(),
                        )
                        else -> stringResource(
                            R.string.result_pay_limit_more,
                            formatMinor(excess).ltr(),
                            formatMinor(l.dailyLeftMinor).ltr(),
                        )
                    },
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                    modifier = Modifier.weight(1f),
                )
                // The chip appears only when view.sample is true. The text's weight(1f) leaves the
                // remaining width for the chip.
                if (view.sample) SampleChip()
            }
        }
    }
}
