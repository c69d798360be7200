/*
 * Declares refund route types that kotlinx.serialization can encode and decode, each holding only
 * the identifiers it needs.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Serializable navigation route types, among them the refund routes: approval,
 * blocked, blocked-disputed, confirmation and done. Routes with arguments carry
 * the identifier they need.
 */
object Routes {
    @Serializable data class RefundApprove(val paymentId: String)
    @Serializable data class RefundBlocked(val paymentId: String)
    @Serializable data class RefundBlockedDisputed(val paymentId: String)
    /**
     * As a data object it has a single instance and no arguments, so every use of this route is
     * equal.
     */
    @Serializable data object RefundConfirm
    /**
     * Unlike the other refund routes, this one is keyed by refundId, not paymentId.
     */
    @Serializable data class RefundDone(val refundId: String)
}
