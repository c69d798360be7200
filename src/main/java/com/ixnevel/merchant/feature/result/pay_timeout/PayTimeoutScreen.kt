/*
 * Renders the payment-timeout result from the loaded payment facts and sends each tap out as a
 * PayTimeoutEvent through one onEvent callback. One flag derived from the facts chooses both the
 * primary button and the hero text, so they always match. The warn tone, hourglass icon and Home
 * ghost button are shown in both cases.
 */
package com.ixnevel.merchant.feature.result.pay_timeout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.result.result_kit.Charged
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.result.result_kit.PaymentFacts
import com.ixnevel.merchant.feature.result.result_kit.PaymentRows
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultIcons
import com.ixnevel.merchant.feature.result.result_kit.ResultPage
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * **PayTimeout** — the payment took too long to settle. When the facts say the card was not
 * charged, **Retry** starts the payment again; otherwise **Check status** re-reads the outcome.
 */
@Composable
fun PayTimeoutScreen(state: PayTimeoutUi, onEvent: (PayTimeoutEvent) -> Unit) {
    // The loader's retry and sign-in callbacks send Retry and SignIn. These are separate from
    // RetryPayment, which only the primary button below sends.
    LoadableContent(state.loaded, onRetry = { onEvent(PayTimeoutEvent.Retry) }, onSignIn = { onEvent(PayTimeoutEvent.SignIn) }) { facts ->
        val clear = facts.charged == Charged.NO
        // The hero text below also switches on clear, picking the checking message whenever Retry
        // is not shown.
        ResultPage(
            actions = {
                if (clear) {
                    IxnevelButton(
                        text = stringResource(R.string.result_pay_timeout_retry),
                        onClick = { onEvent(PayTimeoutEvent.RetryPayment) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else {
                    IxnevelButton(
                        text = stringResource(R.string.result_pay_timeout_check),
                        onClick = { onEvent(PayTimeoutEvent.CheckStatus) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                GhostButton(stringResource(R.string.result_pay_timeout_home), onClick = { onEvent(PayTimeoutEvent.Home) })
            },
            content = {
                ResultHero(
                    tone = IxnevelTheme.colors.warn,
                    icon = ResultIcons.hourglass,
                    title = stringResource(R.string.result_pay_timeout_title),
                    body = stringResource(if (clear) R.string.result_pay_timeout_text else R.string.result_pay_timeout_text_checking),
                )
                FactsCard { PaymentRows(facts) }
            },
        )
    }
}
