/*
 * Serializable payload holding a decline's reason text and when asking again is allowed.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LimitsLimitRequestDeclined(
    val askAgainFrom: String,
    val reasonText: String,
)
