/*
 * Serializable request body carrying the back and front uploaded file ids.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicRenewalStartRequest(
    val backFileId: String,
    val frontFileId: String,
)
