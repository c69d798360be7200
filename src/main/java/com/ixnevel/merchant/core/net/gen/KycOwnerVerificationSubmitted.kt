package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Owner-verification status and verified details returned after a submission.
 */
@Serializable
data class KycOwnerVerificationSubmitted(
    val status: KycOwnerVerificationSubmittedStatus,
    val verified: KycOwnerVerificationSubmittedVerified,
)
