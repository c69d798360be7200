package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Request body that submits the uploaded CNIC images together with the
 * liveness session for owner verification.
 */
@Serializable
data class KycOwnerVerificationSubmitRequest(
    val cnicBackFileId: String,
    val cnicFrontFileId: String,
    val livenessSessionId: String,
)
