/*
 * Serializable payload reporting an application's id, current step and status.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycReapplied(
    val applicationId: String,
    val currentStep: String,
    val status: String,
)
