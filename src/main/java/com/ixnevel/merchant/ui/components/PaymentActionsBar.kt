/*
 * Turns the payment actions permitted for a source and session into a column of buttons. It asks
 * PaymentActions once to decide which buttons exist, and again on each press before passing the
 * choice up through onAction.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.Session
import com.ixnevel.merchant.core.repo.PaymentAction
import com.ixnevel.merchant.core.repo.PaymentActions

/**
 * The when covers every PaymentAction, so a new enum entry will not compile until it gets a label
 * here.
 */
@Composable
private fun PaymentAction.text(): String = stringResource(
    when (this) {
        PaymentAction.VOID -> R.string.payment_action_void
        PaymentAction.REFUND -> R.string.verb_refund
        PaymentAction.ASK_REFUND -> R.string.payment_action_ask_refund
        PaymentAction.CHANGE_PAYOUT -> R.string.payment_action_change_payout
    }
)

/**
 * One full-width button per payment action that [PaymentActions] allows for
 * the given source and session; nothing is rendered when none is allowed.
 * A press re-checks [PaymentActions] before it calls [onAction].
 */
@Composable
fun PaymentActionsBar(
    source: PaymentActions.Source,
    session: Session,
    onAction: (PaymentAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Filtering entries keeps the enum's declaration order, so the buttons always appear in that
    // order.
    val allowed = PaymentAction.entries.filter { PaymentActions.allowed(it, source, session) }
    // Returning before the Column means an empty bar takes no space and its modifier is never
    // applied.
    if (allowed.isEmpty()) return
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each onClick captures the source and session from this composition, so onAction fires
        // only if allowed still returns true for them at press time.
        allowed.forEach { action ->
            IxnevelButton(
                text = action.text(),
                onClick = {
                    if (PaymentActions.allowed(action, source, session)) onAction(action)
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
