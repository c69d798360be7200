/*
 * Holds an application's timeline times as raw strings; any field absent from the JSON decodes as
 * null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycApplicationTimeline(
    val autoChecksPassedAt: String? = null,
    val expectedBy: String? = null,
    val reviewStartedAt: String? = null,
    val submittedAt: String? = null,
)
