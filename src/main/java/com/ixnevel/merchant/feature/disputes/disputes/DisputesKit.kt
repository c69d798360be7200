/*
 * Maps each dispute reason from the generated network model to its localised label string for
 * display in Compose. Other and Unknown share one label.
 */
package com.ixnevel.merchant.feature.disputes.disputes

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.DisputesReason

/** Localised label for a dispute reason. */
@Composable
internal fun disputeReasonLabel(reason: DisputesReason): String = stringResource(
    when (reason) {
        // The when has no else branch, so adding a value to DisputesReason stops compilation here
        // until it is given a label.
        DisputesReason.GoodsNotReceived -> R.string.disputes_disputes_reason_goods_not_received
        DisputesReason.NotRecognised -> R.string.disputes_disputes_reason_not_recognised
        DisputesReason.DuplicateCharge -> R.string.disputes_disputes_reason_duplicate_charge
        DisputesReason.ItemReturned -> R.string.disputes_disputes_reason_item_returned
        // an unknown reason is shown as Other
        DisputesReason.Other, DisputesReason.Unknown -> R.string.disputes_disputes_reason_other
    },
)
