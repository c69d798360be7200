/*
 * The actions the pay-duplicate screen sends to the view model's onEvent. Each is a data object,
 * so none carries a payload.
 */
package com.ixnevel.merchant.feature.accept.pay_duplicate

sealed interface PayDuplicateEvent {
    data object ViewEarlier : PayDuplicateEvent
    data object ViewPayment : PayDuplicateEvent
    data object ChargeAgain : PayDuplicateEvent
    data object CheckStatus : PayDuplicateEvent
    data object Retry : PayDuplicateEvent
    data object SignIn : PayDuplicateEvent
    data object Back : PayDuplicateEvent
}
