/*
 * Renders the body of the refund-request-sent page from a SentView, inside a column. When the view
 * holds no request, it shows only a title and a muted explanation. Otherwise it shows a header,
 * then a card of key/value rows for the payment, the amount asked and the reason, then a second
 * card with the request's steps. Amounts go through formatMinor and are wrapped in ltr.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_sent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetailRefundRequest
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Loaded-page content: a notice when there is no request, otherwise its details and progress. */
internal object ComposableSingletonsRefundRequestSentScreen {
    /**
     * Kept as a single val in the object, so one lambda instance serves every call; everything it
     * draws comes from the SentView argument.
     */
    val sentPage: @Composable ColumnScope.(SentView) -> Unit = { view ->
        val request: RefundRequestsDetailRefundRequest? = view.request
        if (request == null) {
            Text(
                text = stringResource(R.string.transactions_refund_request_sent_none_title),
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                text = stringResource(R.string.transactions_refund_request_sent_none_text),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
            )
        } else {
            // Head and Steps only ever receive a non-null request.
            Head(request)
            A2Card {
                // The combined amount/source text is localized, so it is not forced left-to-right as a whole.
                A2Kv(
                    stringResource(R.string.transactions_refund_request_sent_payment),
                    stringResource(
                        R.string.transactions_refund_request_sent_payment_value,
                        ltr(formatMinor(request.payment.amountMinor)),
                        ltr(request.payment.sourceDisplay),
                    ),
                )
                // This value is just the formatted amount, so the row keeps A2Kv's default ltr
                // handling.
                A2Kv(
                    stringResource(R.string.transactions_refund_request_sent_asked),
                    ltr(formatMinor(request.amountMinor)),
                )
                // The reason is shown through refundReasonText rather than as the raw field.
                A2Kv(
                    stringResource(R.string.transactions_refund_request_sent_reason),
                    refundReasonText(request.reason),
                )
            }
            A2Card {
                // Only this card reads view.now; the other parts depend on the request alone.
                Steps(request, view.now)
            }
        }
    }
}
