/*
 * Serializable start payload pairing a liveness purpose with a subject reference string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycLivenessStartRequest(
    val purpose: KycLivenessPurpose,
    val subjectRef: String,
)
