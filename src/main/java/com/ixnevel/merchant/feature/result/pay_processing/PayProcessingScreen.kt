/*
 * Renders the payment-processing screen from PayProcessingUi: a waiting hero over the payment's
 * rows while the view model polls, and the status-check panel once the outcome is unknown. Every
 * tap goes out as a PayProcessingEvent through onEvent.
 */
package com.ixnevel.merchant.feature.result.pay_processing

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.PaymentRows
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultIcons
import com.ixnevel.merchant.feature.result.result_kit.ResultKit
import com.ixnevel.merchant.feature.result.result_kit.ResultPage
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * **PayProcessing** — the bank has not answered yet. The screen needs no input while it polls;
 * only an unknown outcome offers **Check status**.
 */
@Composable
fun PayProcessingScreen(state: PayProcessingUi, onEvent: (PayProcessingEvent) -> Unit) {
    LoadableContent(state.loaded, onRetry = { onEvent(PayProcessingEvent.Retry) }, onSignIn = { onEvent(PayProcessingEvent.SignIn) }) { view ->
        ResultPage(
            actions = {
                state.unknown?.let { UnknownOutcome(it, { onEvent(PayProcessingEvent.CheckStatus) }) }
            },
        ) {
            ResultHero(
                tone = IxnevelTheme.colors.info,
                icon = ResultIcons.hourglass,
                title = stringResource(R.string.result_pay_processing_title),
                body = stringResource(R.string.result_pay_processing_text),
            )
            FactsCard { PaymentRows(ResultKit.facts(view.detail, view.outcome)) }
        }
    }
}
