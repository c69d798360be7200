/*
 * Wraps the fetched limits and looks up the current maximum, in minor units, for a chosen limit
 * type.
 */
package com.ixnevel.merchant.feature.limits.limit_request

import com.ixnevel.merchant.core.net.gen.LimitsLimitType
import com.ixnevel.merchant.core.net.gen.LimitsResponse

data class LimitRequestContext(val limits: LimitsResponse) {
    /**
     * Any type other than daily or per-payment falls back to the monthly maximum.
     */
    fun current(type: LimitsLimitType): Long = when (type) {
        LimitsLimitType.DailyTransactions -> limits.daily.maxMinor
        LimitsLimitType.PerPayment -> limits.perPaymentMaxMinor
        else -> limits.monthly.maxMinor
    }
}
