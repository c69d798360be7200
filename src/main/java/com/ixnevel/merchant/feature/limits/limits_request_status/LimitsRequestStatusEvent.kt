/*
 * User actions on the limit request status screen, each handled by navigation, a reload or
 * sign-in.
 */
package com.ixnevel.merchant.feature.limits.limits_request_status

sealed interface LimitsRequestStatusEvent {
    data object Back : LimitsRequestStatusEvent
    data object BackToLimits : LimitsRequestStatusEvent
    data object Retry : LimitsRequestStatusEvent
    data object SignIn : LimitsRequestStatusEvent
}
