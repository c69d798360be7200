package com.ixnevel.merchant.feature.limits.limit_requested

import com.ixnevel.merchant.core.net.gen.LimitsLimitRequest

/** Everything the screen shows; [expectedBy] comes from this session's stashed create response. */
data class LimitRequestedView(
    val request: LimitsLimitRequest,
    val expectedBy: String?,
)
