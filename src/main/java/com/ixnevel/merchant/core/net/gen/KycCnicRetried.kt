/*
 * Serializable retry result with a status and optional nextRetryAt, null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicRetried(
    val nextRetryAt: String? = null,
    val status: KycCnicRetriedStatus,
)
