package com.ixnevel.merchant.feature.limits.limits

import com.ixnevel.merchant.core.net.gen.LimitsResponse

/**
 * Limits as shown on screen. [sample] flags that [limits] holds sample data.
 */
data class LimitsView(
    val limits: LimitsResponse,
    val sample: Boolean,
)
