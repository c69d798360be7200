/*
 * Maps a payment status to the screen that shows it, with one case per status so every value has
 * an explicit destination.
 */
package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * Where a [PaymentStatus] sends the merchant.
 *
 * Returns a [ScreenId], or null for `Open`, which has no pop-up.
 */
object ResultRoute {

    /**
     * For example, Declined goes to PAY_DECLINED, while Voided goes to the transaction detail
     * screen instead of a result pop-up.
     */
    fun of(status: PaymentStatus): ScreenId? = when (status) {
        PaymentStatus.Open -> null            // a created-but-untapped sale — nothing to redirect
        PaymentStatus.Processing -> ScreenId.PAY_PROCESSING
        PaymentStatus.Succeeded -> ScreenId.PAY_SUCCESS
        PaymentStatus.Declined -> ScreenId.PAY_DECLINED
        PaymentStatus.Failed -> ScreenId.PAY_FAILED
        PaymentStatus.Cancelled -> ScreenId.PAY_CANCELLED
        PaymentStatus.Reversed -> ScreenId.TXN_REVERSED
        PaymentStatus.Voided -> ScreenId.TXN_DETAIL
        // A status this client doesn't know, or a missing one: goes to the
        // network screen.
        PaymentStatus.UnknownValue, PaymentStatus.Unknown -> ScreenId.PAY_NETWORK
    }
}
