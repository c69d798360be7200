package com.ixnevel.merchant.feature.system.clock_wrong

import java.time.Instant

/** The phone's clock time next to the actual time. */
data class ClockBoard(
    val phoneTime: Instant,
    val actualTime: Instant,
)
