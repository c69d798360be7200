/*
 * Renders parts of a transaction detail screen in Compose, where every tap is turned into a
 * TxnDetailEvent and handed to a caller-supplied onEvent callback rather than handled here. The
 * top-level click helpers and the request link each emit one fixed event. refundWhy picks the
 * string resource that explains why a refund is unavailable. Two rounded outlined button styles
 * share a 48dp minimum height.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentDetailRefundEligibilityReason
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Click handlers used by the action buttons; each forwards a single event to onEvent.
fun onVoidClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Void)
fun onRefundClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Refund)
fun onAskOwnerClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.AskOwner)
fun onSendFirst(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Send)
/**
 * This emits the same Send event as onSendFirst, so the receiver cannot tell which of the two was
 * used.
 */
fun onSendSecond(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Send)
fun onPdfClick(onEvent: (TxnDetailEvent) -> Unit) = onEvent(TxnDetailEvent.Pdf)

@Composable
private fun ColumnScope.RequestWaitingCard(onEvent: (TxnDetailEvent) -> Unit) {
  Row(
      Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    Icon(IxnevelIcons.clock, null, Modifier.size(20.dp), tint = IxnevelTheme.colors.warn.content)
    // weight(1f) gives the text all width left after the 20dp icon and 10dp gap, so long text
    // wraps instead of pushing the icon off.
    Text(stringResource(R.string.transactions_txn_detail_request_waiting), Modifier.weight(1f),
        style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
  }
  val seeLabel = stringResource(R.string.transactions_txn_detail_request_see)
  // Keyed on onEvent, the same lambda instance survives recomposition until onEvent changes,
  // giving Ap1Link a stable onClick.
  val onSeeRequest = remember(onEvent) { { onEvent(TxnDetailEvent.SeeRequest) } }
  Ap1Link(label = seeLabel, onClick = onSeeRequest)
}

/**
 * Returns a string resource id. The when has no else branch, so each reason must be listed. For
 * example, Disputed yields the why_disputed message.
 */
private fun refundWhy(reason: PaymentDetailRefundEligibilityReason): Int = when (reason) {
  PaymentDetailRefundEligibilityReason.Voided -> R.string.transactions_txn_detail_why_voided
  PaymentDetailRefundEligibilityReason.Failed -> R.string.transactions_txn_detail_why_failed
  PaymentDetailRefundEligibilityReason.PendingLink -> R.string.transactions_txn_detail_why_pending_link
  PaymentDetailRefundEligibilityReason.FullyRefunded -> R.string.transactions_txn_detail_why_fully_refunded
  PaymentDetailRefundEligibilityReason.Disputed -> R.string.transactions_txn_detail_why_disputed
  PaymentDetailRefundEligibilityReason.OlderThanWindow -> R.string.transactions_txn_detail_why_older
  PaymentDetailRefundEligibilityReason.RefundUnconfirmed -> R.string.transactions_txn_detail_why_unconfirmed
  // Role and Unknown share one generic message.
  PaymentDetailRefundEligibilityReason.Role, PaymentDetailRefundEligibilityReason.Unknown -> R.string.transactions_txn_detail_why_other
}

@Composable
private fun WideAction(text: String, icon: ImageVector, onClick: () -> Unit, danger: Boolean = false) {
  // One tone colours both icon and label: the bad palette's content colour when danger is true,
  // otherwise the accent palette's.
  val tone = (if (danger) IxnevelTheme.colors.bad else IxnevelTheme.colors.accent).content
  OutlinedButton(onClick = onClick, Modifier.fillMaxWidth().heightIn(min = 48.dp),
      shape = CircleShape) {
    Icon(icon, null, Modifier.padding(end = 8.dp).size(18.dp), tint = tone)
    Text(text, color = tone, style = MaterialTheme.typography.labelLarge)
  }
}

@Composable
private fun SmallAction(text: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier, enabled: Boolean = true) {
  // The caller's modifier, such as a weight inside a Row, is kept and a 48dp minimum height is
  // added. The 8dp horizontal padding leaves more room for the label in narrow buttons.
  OutlinedButton(onClick = onClick, modifier = modifier.heightIn(min = 48.dp),
      enabled = enabled, shape = CircleShape, contentPadding = PaddingValues(horizontal = 8.dp)) {
    SmallActionContent(icon, text)
  }
}
