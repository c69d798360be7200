/*
 * Renders the payment-failed result as a full-height column with two parts: a weighted, scrolling
 * body driven by the load state, and an action bar pinned beneath it. The body goes through
 * LoadableContent, which receives the retry and sign-in callbacks. Once loaded, it draws either
 * the unknown-outcome panel or the hero with its details. Every user action becomes a
 * PayFailedEvent passed to onEvent, so apart from scroll position the screen keeps no state of its
 * own.
 */
package com.ixnevel.merchant.feature.result.pay_failed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.result.pay_declined.Details
import com.ixnevel.merchant.feature.result.pay_declined.Hero
import com.ixnevel.merchant.feature.result.pay_success.Charged
import com.ixnevel.merchant.feature.result.pay_success.charged
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

/**
 * Payment Failed screen. Info + remedy + reference; pure UI. Shows the failed body only
 * when [charged] == [Charged.No], else the neutral "we're still checking" body.
 * Retry Payment emits [PayFailedEvent.RetryPayment]; Home exits.
 */
@Composable
fun PayFailedScreen(state: PayFailedUi, onEvent: (PayFailedEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding(),
    ) {
        // weight(1f) gives this box all the height left over, so the action bar stays at the
        // bottom and only the body scrolls.
        Box(Modifier.weight(1f)) {
            // Retry here comes from the load-state UI and is a separate event from the
            // RetryPayment button below.
            LoadableContent(state.loaded, onRetry = { onEvent(PayFailedEvent.Retry) }, onSignIn = { onEvent(PayFailedEvent.SignIn) }) { view ->
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A non-null unknown outcome takes priority over the failure body, and its
                    // action emits CheckStatus rather than any retry.
                    state.unknown?.let { detail ->
                        UnknownOutcome(detail, { onEvent(PayFailedEvent.CheckStatus) })
                    } ?: run {
                        // The heading is the same in both cases and only the body string changes.
                        Hero(R.string.result_pay_failed_heading, if (view.charged() == Charged.No) R.string.result_pay_failed_body else R.string.result_pay_failed_body_checking)
                        Details(view, view.errorReference)
                    }
                }
            }
        }
        // The buttons appear only when data is Ready and the outcome is known, the same case in
        // which hero and details are drawn. While loading, on error or with an unknown outcome, no
        // Retry Payment is offered.
        if (state.loaded is Loadable.Ready && state.unknown == null) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                IxnevelButton(text = stringResource(R.string.result_pay_failed_retry), onClick = { onEvent(PayFailedEvent.RetryPayment) }, modifier = Modifier.fillMaxWidth())
                GhostButton(text = stringResource(R.string.result_pay_failed_home), onClick = { onEvent(PayFailedEvent.Home) })
            }
        }
    }
}
