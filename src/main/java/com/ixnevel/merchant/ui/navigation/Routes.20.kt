/*
 * Serializable route types for the refund screens, each holding only the string ID its destination
 * needs.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    @Serializable
    data class RefundRequest(val paymentId: String)

    /**
     * Carries no arguments, so one data object serves as this route.
     */
    @Serializable
    data object RefundRequestDecline

    @Serializable
    data class RefundFailed(val refundId: String)

    @Serializable
    data class RefundRequestSent(val refundRequestId: String)

    @Serializable
    data class RefundRequestReview(val refundRequestId: String)
}
