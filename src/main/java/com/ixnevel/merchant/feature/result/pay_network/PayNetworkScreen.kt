/*
 * Renders the result page shown after a payment fails with a network error. PayNetworkScreen
 * unwraps state.loaded through LoadableContent, then lays out a warning hero and a facts card of
 * rows built by the private Step composable. Every user action leaves the screen only as a
 * PayNetworkEvent passed to onEvent, so the caller handles retry, sign-in and the status check.
 * The card has two rows, or three when the payment method is card-present.
 */
package com.ixnevel.merchant.feature.result.pay_network

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentMethod
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultIcons
import com.ixnevel.merchant.feature.result.result_kit.ResultPage
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Network error during a payment. The outcome is unknown, so the screen shows it as such and
 * offers the merchant a status check.
 */
@Composable
fun PayNetworkScreen(state: PayNetworkUi, onEvent: (PayNetworkEvent) -> Unit) {
    // Only the loaded view reaches the content lambda, and the loader's retry and sign-in
    // callbacks are turned into events.
    LoadableContent(
        state = state.loaded,
        onRetry = { onEvent(PayNetworkEvent.Retry) },
        onSignIn = { onEvent(PayNetworkEvent.SignIn) },
    ) { view ->
        ResultPage(
            actions = {
                UnknownOutcome(view.outcome, { onEvent(PayNetworkEvent.CheckNow) })
            },
        ) {
            ResultHero(
                tone = IxnevelTheme.colors.warn,
                icon = ResultIcons.wifiOff,
                title = stringResource(R.string.result_pay_network_title),
                body = stringResource(R.string.result_pay_network_text),
            )
            FactsCard {
                // Card-present payments show the card step as done.
                if (view.facts.method == PaymentMethod.CardPresent) {
                    Step(
                        IxnevelTheme.colors.ok,
                        IxnevelIcons.check,
                        stringResource(R.string.result_pay_network_step_card),
                    )
                }
                // The bank step gets a subtitle only when reversalMinutes is non-null. For
                // example, 15 becomes "15", is passed through ltr() and is then formatted into the
                // subtitle string. A null value leaves the row with just its title.
                Step(
                    IxnevelTheme.colors.warn,
                    IxnevelIcons.alert,
                    stringResource(R.string.result_pay_network_step_bank),
                    view.reversalMinutes?.let {
                        stringResource(R.string.result_pay_network_step_bank_sub, it.toString().ltr())
                    },
                    sample = view.reversalSample,
                )
                // The check step always appears and always has its fixed subtitle, so it stays
                // last in both the two-row and three-row layouts.
                Step(
                    IxnevelTheme.colors.info,
                    ResultIcons.refresh,
                    stringResource(R.string.result_pay_network_step_check),
                    stringResource(R.string.result_pay_network_step_check_sub),
                )
            }
        }
    }
}

/**
 * Draws one row: a 28dp circle filled with tone.container holding a 16dp icon tinted tone.content,
 * beside a column with the title, an optional subtitle and an optional sample chip.
 */
@Composable
private fun Step(tone: Tone, icon: ImageVector, title: String, sub: String? = null, sample: Boolean = false) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top, modifier = Modifier.padding(vertical = 10.dp)) {
        Box(
            Modifier.size(28.dp).clip(CircleShape).background(tone.container),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, modifier = Modifier.size(16.dp), tint = tone.content)
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            // A null sub adds no Text, so the 2dp spacing gets no empty gap.
            if (sub != null) {
                Text(
                    sub,
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                )
            }
            // The chip is shown only when the caller sets sample. In this file, only the bank step
            // sets it, from view.reversalSample.
            if (sample) SampleChip()
        }
    }
}
