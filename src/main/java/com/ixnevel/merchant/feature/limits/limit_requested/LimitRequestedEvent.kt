package com.ixnevel.merchant.feature.limits.limit_requested

/**
 * User actions the limit-requested screen sends to its view model's onEvent handler.
 */
sealed interface LimitRequestedEvent {
    data object BackToLimits : LimitRequestedEvent
    data object Track : LimitRequestedEvent
    data object SignIn : LimitRequestedEvent
    data object Retry : LimitRequestedEvent
}
