package com.ixnevel.merchant.feature.result.pay_processing

import kotlin.time.Duration.Companion.seconds

// Interval between payment polls.
internal val POLL = 3.seconds
