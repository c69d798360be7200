/*
 * Carries four kotlinx-serialized flags marking which owner identity checks count as verified.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerVerificationSubmittedVerified(
    val cnic: Boolean,
    val email: Boolean,
    val mobile: Boolean,
    val selfie: Boolean
)
