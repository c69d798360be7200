package com.ixnevel.merchant.feature.settlements.stl_manual

/** Which terminal outcome a manual settlement attempt ended in. */
enum class StlManualOutcome { WENT_THROUGH, NOT_RELEASED, EXPIRED }
