package com.ixnevel.merchant.feature.disputes.chargeback

import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.core.net.gen.PaymentDetail

/** The dispute together with its originating payment (null when the payment is not available). */
data class ChargebackView(
    val dispute: DisputesDispute,
    val payment: PaymentDetail?,
) {
    /** True while the dispute is in the needs-response state. */
    val needsResponse: Boolean get() = dispute.state == DisputesState.NeedsResponse
}
