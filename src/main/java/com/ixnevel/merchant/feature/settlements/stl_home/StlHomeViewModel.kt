package com.ixnevel.merchant.feature.settlements.stl_home

import com.ixnevel.merchant.core.net.gen.PayoutsStatus

/** True when the payout status is not a known value. */
fun stlUnsettled(status: PayoutsStatus): Boolean =
    status == PayoutsStatus.UnknownValue || status == PayoutsStatus.Unknown
