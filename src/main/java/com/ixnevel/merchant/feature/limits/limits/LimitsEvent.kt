/*
 * Lists the user actions the limits screen sends to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.limits.limits

sealed interface LimitsEvent {
    data object Retry : LimitsEvent
    data object Back : LimitsEvent
    data object SignIn : LimitsEvent
    data object RequestIncrease : LimitsEvent
    data object UpgradeTier : LimitsEvent
}
