/*
 * Serializable request body holding only the checkId of the CNIC check to retry.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicRetryRequest(
    val checkId: String,
)
