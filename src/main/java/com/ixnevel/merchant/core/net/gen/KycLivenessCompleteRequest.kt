/*
 * Serializable request body holding one required vendor result reference string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycLivenessCompleteRequest(

    val vendorResultRef: String,
)
