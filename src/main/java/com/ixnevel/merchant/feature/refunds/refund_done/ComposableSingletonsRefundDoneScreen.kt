/*
 * Builds the body of the refund-done page as a composable lambda held in a singleton object. It
 * derives one standing from the refund and passes it through headline() to fill the hero. Only the
 * Sent, Sending and Review standings add the large amount and a card of progress steps. The
 * details card always follows with the refund id, and it adds a taken-from row unless the standing
 * is Checking or Failed.
 */
package com.ixnevel.merchant.feature.refunds.refund_done

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.poppins

object ComposableSingletonsRefundDoneScreen {
    // Page content for a finished refund: the headline hero, the amount and progress
    // steps while the refund is still moving, then the refund details card.
    internal val doneContent: @Composable ColumnScope.(RefundDoneView) -> Unit = { view ->
        val refund = view.refund
        val standing = refund.standing()
        val receipt = view.receipt
        val (tone, icon, title, body) = headline(standing, refund, receipt?.backTo)
        Rv1Hero(tone, icon, title, body)
        if (standing == Standing.Sent || standing == Standing.Sending || standing == Standing.Review) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AmountText(
                    refund.amountMinor,
                    style = TextStyle(
                        fontSize = 40.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = poppins,
                    ),
                )
            }

            Rv1Card {
                Steps(standing, view)
            }
        }

        Rv1Card {
            Rv1Kv(
                stringResource(R.string.refunds_refund_done_refund_id),
                ltr(refund.refundId),
                true,
                divider = false,
            )
            // Only Checking and Failed drop this row. Other standings without the progress block,
            // if any, still show where the money was taken from.
            if (standing != Standing.Checking && standing != Standing.Failed) {
                Rv1Kv(stringResource(R.string.refunds_refund_done_taken_from), takenFrom(refund))
            }
        }
    }
}
