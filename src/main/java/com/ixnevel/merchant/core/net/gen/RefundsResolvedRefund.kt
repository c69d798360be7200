/*
 * Carries a resolved refund's id, status and check time.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The failureReason default lets payloads omit it, but every other field must be present.
 */
@Serializable
data class RefundsResolvedRefund(
    val checkedAt: kotlin.String, val failureReason: RefundsFailureReason? = null, val refundId: kotlin.String, val status: RefundsStatus)
