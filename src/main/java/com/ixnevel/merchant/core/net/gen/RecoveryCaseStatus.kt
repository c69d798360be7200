/*
 * Serializable snapshot of one recovery case, where every timestamp stays an unparsed string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only the two nullable timestamps may be missing from the input, and they default to null.
 */
@Serializable
data class RecoveryCaseStatus(
    val caseRef: String,
    val codes: RecoveryCaseStatusCodes,
    val contactCommittedAt: String? = null,
    val nextStep: RecoveryCaseStatusNextStep,
    val payoutHoldUntil: String? = null,
    val status: RecoveryStatus,
    val updatedAt: String,
)
