/*
 * Pairs a payment detail with its dispute detail for the disputed-refund screen.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked_disputed

import com.ixnevel.merchant.core.net.gen.DisputesDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetail

data class DisputedView(
    val payment: PaymentDetail,
    val dispute: DisputesDetail,
)
