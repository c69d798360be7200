/*
 * Renders a loadable chargeback, turning every tap into a ChargebackEvent passed to onEvent.
 * Rv1Page takes the back, retry and sign-in callbacks along with the load state, and gives the
 * loaded view to two slots: the action buttons and the body. The view's needsResponse flag picks
 * upload and accept buttons, or a single see-case button. The body always shows the payment facts
 * and a view-payment link.
 */
package com.ixnevel.merchant.feature.disputes.chargeback

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.disputes.disputes.disputeReasonLabel
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * Chargeback. While the dispute needs a response: case facts, respond-by pill and upload/accept
 * actions; otherwise a read-only view with a link to the case.
 */
@Composable
fun ChargebackScreen(state: Loadable<ChargebackView>, onEvent: (ChargebackEvent) -> Unit) {
    val lang = appLanguage()
    val title = stringResource(R.string.disputes_chargeback_title)
    // Keying remember on onEvent keeps the same lambda across recompositions until a new onEvent
    // arrives.
    val back = remember(onEvent) { { onEvent(ChargebackEvent.Back) } }
    val retry = remember(onEvent) { { onEvent(ChargebackEvent.Retry) } }
    Rv1Page(
        title = title,
        onBack = back,
        state = state,
        onRetry = retry,
        onSignIn = { onEvent(ChargebackEvent.SignIn) },
        actions = { view ->
            if (view.needsResponse) {
                // These remembers sit inside the branch, so when needsResponse flips, the old
                // branch's lambdas are dropped and the new branch's are created.
                val upload = remember(onEvent) { { onEvent(ChargebackEvent.Upload) } }
                Rv1Primary(text = stringResource(R.string.disputes_chargeback_upload), onClick = upload)
                val accept = remember(onEvent) { { onEvent(ChargebackEvent.Accept) } }
                Rv1Ghost(text = stringResource(R.string.disputes_chargeback_accept), onClick = accept)
            } else {
                val seeCase = remember(onEvent) { { onEvent(ChargebackEvent.SeeCase) } }
                Rv1Primary(text = stringResource(R.string.disputes_chargeback_see_case), onClick = seeCase)
            }
        },
    ) { view ->
        val d = view.dispute
        // rv1Day can return null, and then the respond-by pill is left out.
        val due = rv1Day(d.dueAt, lang)
        if (view.needsResponse && due != null) {
            Rv1Pill(stringResource(R.string.disputes_chargeback_respond_by, due.ltr()), Rv1Tone.Bad)
        }
        Text(stringResource(R.string.disputes_chargeback_heading), style = MaterialTheme.typography.headlineSmall)
        Rv1Card {
            val p = view.payment
            // paymentAt stays null when the payment is absent, has no createdAt, or rv1Day yields
            // null.
            val paymentAt = if (p != null) p.createdAt?.let { rv1Day(it, lang) } else null
            // The elvis falls back to the dispute's amount whenever the payment or its amount is
            // null. For example, with no payment and a dispute amount of 1250, formatMinor(1250)
            // is shown.
            val amount = formatMinor(p?.amountMinor ?: d.amountMinor).ltr()
            // The date is appended after " · " only when known, and singleLine = false lets the
            // combined value wrap.
            Rv1Kv(stringResource(R.string.disputes_chargeback_payment), amount + if (paymentAt != null) " · " + paymentAt.ltr() else "", singleLine = false)
            Rv1Kv(stringResource(R.string.disputes_chargeback_card), d.cardMask.ltr())
            Rv1Kv(stringResource(R.string.disputes_chargeback_reason), disputeReasonLabel(d.reason))
            Rv1Kv(stringResource(R.string.disputes_chargeback_held), formatMinor(d.held.amountMinor).ltr())
        }
        Text(stringResource(R.string.disputes_chargeback_body), style = MaterialTheme.typography.bodyMedium)
        // The link appears in every state, even when payment is null.
        val viewPayment = remember(onEvent) { { onEvent(ChargebackEvent.ViewPayment) } }
        Rv1Link(text = stringResource(R.string.disputes_chargeback_view_payment), onClick = viewPayment, icon = IxnevelIcons.list)
    }
}
