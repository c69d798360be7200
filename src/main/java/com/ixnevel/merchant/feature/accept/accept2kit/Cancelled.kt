/*
 * Possible results of a cancel attempt; only AlreadyPaid and Failed carry data, the payment id or
 * the screen state to show.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import com.ixnevel.merchant.core.repo.ScreenState

/** Outcome of cancelling. */
sealed interface Cancelled {
    data object Done : Cancelled
    data class AlreadyPaid(val paymentId: String) : Cancelled
    data object Deciding : Cancelled
    data object Unsure : Cancelled
    data class Failed(val state: ScreenState) : Cancelled
}
