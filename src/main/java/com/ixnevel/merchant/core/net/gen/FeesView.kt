/*
 * Holds a required schedule, plus a merchant rate and a scheduled change that default to null when
 * absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FeesView(
    val merchantRate: FeesMerchantRate? = null,
    val schedule: FeesSchedule,
    val scheduledChange: FeesScheduledChange? = null,
)
