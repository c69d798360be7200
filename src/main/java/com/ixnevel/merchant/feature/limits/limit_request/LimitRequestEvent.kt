/*
 * Every user action and lifecycle signal the limit-request screen passes to its view model's
 * onEvent. Amount and Details carry the raw field text.
 */
package com.ixnevel.merchant.feature.limits.limit_request

import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestReason
import com.ixnevel.merchant.core.net.gen.LimitsLimitType

sealed interface LimitRequestEvent {
    data class PickType(val type: LimitsLimitType) : LimitRequestEvent
    data class Amount(val text: String) : LimitRequestEvent
    data object AddFile : LimitRequestEvent
    data class PickReason(val reason: LimitsLimitRequestReason) : LimitRequestEvent
    data class Details(val text: String) : LimitRequestEvent
    data object Submit : LimitRequestEvent
    /**
     * Sent by the destination on each ON_RESUME, not by a user action.
     */
    data object Resumed : LimitRequestEvent
    data object SignIn : LimitRequestEvent
    data object Retry : LimitRequestEvent
    data object Back : LimitRequestEvent
}
