/*
 * User actions sent to the view model's onEvent. Passcode carries the typed text, and every other
 * action is an argument-free command.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_confirm

sealed interface StlTierConfirmEvent {
    data class Passcode(val text: String) : StlTierConfirmEvent
    data object Send : StlTierConfirmEvent
    data object Confirm : StlTierConfirmEvent
    data object Retry : StlTierConfirmEvent
    data object Keep : StlTierConfirmEvent
    data object SignIn : StlTierConfirmEvent
}
