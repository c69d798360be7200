/*
 * Serializable navigation destinations grouped under Routes; the data classes carry the ID
 * argument their screen needs, while the data objects carry none.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {
    @Serializable data object Limits
    @Serializable data class LimitsRequestStatus(val limitRequestId: String)

    @Serializable data class LimitRequested(val limitRequestId: String)

    @Serializable data class LinkAttemptFailed(val paymentLinkId: String)

    @Serializable data object LinkCancelConfirm
}
