/*
 * Serializable request with a required reason and source; alertId is optional and defaults to
 * null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecuritySecureRequest(
    val alertId: String? = null,
    val reason: SecuritySecureRequestReason,
    val source: SecuritySecureRequestSource,
)
