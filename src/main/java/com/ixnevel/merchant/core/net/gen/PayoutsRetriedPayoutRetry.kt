/*
 * Serializable retry detail; the scheduled time stays an unparsed string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutsRetriedPayoutRetry(
    val scheduledFor: String,
)
