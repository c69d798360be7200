/*
 * Renders the declined-payment result screen as a full-height column. The upper part takes the
 * leftover space and hands state.loaded to LoadableContent, which shows Hero, Details and a slip
 * link once the payment view is ready. The action buttons sit pinned beneath that part. Every tap
 * becomes a PayDeclinedEvent passed to onEvent, so the screen keeps no state except scroll
 * position. Hero and Details are public and take only resource ids and a PaymentView.
 */
package com.ixnevel.merchant.feature.result.pay_declined

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.result.pay_success.Charged
import com.ixnevel.merchant.feature.result.pay_success.PaymentView
import com.ixnevel.merchant.feature.result.pay_success.charged
import com.ixnevel.merchant.feature.result.pay_success.label
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.tap.tap_ready.KeyAmountRow
import com.ixnevel.merchant.feature.tap.tap_ready.KeyValueRow
import com.ixnevel.merchant.feature.tap.tap_ready.LinkText
import com.ixnevel.merchant.feature.tap.tap_ready.ResultCard
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Stateless: what appears depends only on state.loaded, and the caller must handle every
 * PayDeclinedEvent, including Retry and SignIn, which go to LoadableContent for its non-ready
 * states.
 */
@Composable
fun PayDeclinedScreen(
    state: PayDeclinedUi,
    onEvent: (PayDeclinedEvent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this box all height not used by the button column, so the buttons stay
        // at the bottom while the content scrolls inside the box.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            LoadableContent(
                state = state.loaded,
                onRetry = { onEvent(PayDeclinedEvent.Retry) },
                onSignIn = { onEvent(PayDeclinedEvent.SignIn) },
            ) { view ->
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Hero(R.string.result_pay_declined_heading, R.string.result_pay_declined_body)
                    // No reference is passed, so the reference row in Details never shows on this
                    // screen.
                    Details(view)
                    LinkText(stringResource(R.string.result_pay_declined_slip), { onEvent(PayDeclinedEvent.ShareSlip) }, IxnevelIcons.receipt)
                }
            }
        }
        // Action buttons appear only once the payment has loaded.
        if (state.loaded is Loadable.Ready) {
            // This column sits outside the weighted box, so it is always laid out below the
            // scrolling content rather than scrolling with it.
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Only the primary action stretches to full width; the two ghost buttons below
                // keep their own width.
                IxnevelButton(stringResource(R.string.result_pay_declined_another_card), { onEvent(PayDeclinedEvent.TryAnotherCard) }, modifier = Modifier.fillMaxWidth())
                GhostButton(stringResource(R.string.result_pay_declined_other_method), { onEvent(PayDeclinedEvent.OtherMethod) })
                GhostButton(stringResource(R.string.result_pay_declined_home), { onEvent(PayDeclinedEvent.Home) })
            }
        }
    }
}

/** Red circle with a white cross, followed by the centred heading and body. */
@Composable
fun Hero(heading: Int, body: Int) {
    val c = IxnevelTheme.colors
    Box(
        modifier = Modifier.size(96.dp).background(c.bad.content, CircleShape),
        contentAlignment = Alignment.Center,
    ) { Icon(A2Icons.close, null, Modifier.size(44.dp), tint = Color.White) }
    // heading and body must be string resource ids, because both are resolved through
    // stringResource.
    Text(stringResource(heading), color = c.ink, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
    Text(stringResource(body), color = c.muted, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
}

/** The amount / method / charged state, plus the reference when one is given. */
@Composable
fun Details(view: PaymentView, reference: String? = null) {
    ResultCard {
        KeyAmountRow(stringResource(R.string.result_pay_declined_amount), view.detail.amountMinor)
        // label maps the payment method to a string resource id, which is then resolved here.
        KeyValueRow(stringResource(R.string.result_pay_declined_method), stringResource(view.detail.method.label()))
        KeyValueRow(
            stringResource(R.string.result_pay_declined_charged),
            stringResource(
                when (view.charged()) {
                    Charged.Yes -> R.string.result_pay_declined_charged_yes
                    Charged.No -> R.string.result_pay_declined_charged_no
                    Charged.Checking -> R.string.result_pay_declined_charged_checking
                },
            ),
        )
        // When reference is null, the whole row is left out instead of showing an empty value.
        if (reference != null) {
            KeyValueRow(stringResource(R.string.result_pay_declined_reference), reference, copyable = true)
        }
    }
}
