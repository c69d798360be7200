/*
 * User actions the pay-declined screen sends to its view model, each one a stateless singleton
 * object.
 */
package com.ixnevel.merchant.feature.result.pay_declined

sealed interface PayDeclinedEvent {
    data object ShareSlip : PayDeclinedEvent
    data object Retry : PayDeclinedEvent
    data object Home : PayDeclinedEvent
    data object SignIn : PayDeclinedEvent
    data object TryAnotherCard : PayDeclinedEvent
    data object OtherMethod : PayDeclinedEvent
}
