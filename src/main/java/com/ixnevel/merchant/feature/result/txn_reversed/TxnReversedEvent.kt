/*
 * Closed set of singleton events, so an exhaustive `when` over TxnReversedEvent must handle all
 * six cases.
 */
package com.ixnevel.merchant.feature.result.txn_reversed

sealed interface TxnReversedEvent {
    data object Retry : TxnReversedEvent

    data object CheckStatus : TxnReversedEvent

    data object ChargeAgain : TxnReversedEvent

    data object ShowCustomer : TxnReversedEvent

    data object Home : TxnReversedEvent

    data object SignIn : TxnReversedEvent
}
