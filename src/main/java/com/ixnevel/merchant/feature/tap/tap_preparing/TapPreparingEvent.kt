/*
 * Two parameterless intents, Retry and SignIn, are sent to the view-model's onEvent.
 */
package com.ixnevel.merchant.feature.tap.tap_preparing

/** User intents handled by [TapPreparingViewModel]. */
sealed interface TapPreparingEvent {
    data object Retry : TapPreparingEvent

    data object SignIn : TapPreparingEvent
}
