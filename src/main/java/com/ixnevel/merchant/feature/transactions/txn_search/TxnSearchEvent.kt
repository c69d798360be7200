/*
 * Enumerates, as a sealed set, every user action the transaction search screen reports; only Typed
 * and Open carry data.
 */
package com.ixnevel.merchant.feature.transactions.txn_search

import androidx.compose.runtime.Immutable
import com.ixnevel.merchant.core.net.gen.PaymentListItem

sealed interface TxnSearchEvent {
    @Immutable data class Typed(val text: String) : TxnSearchEvent

    data object Submit : TxnSearchEvent
    data object Clear : TxnSearchEvent
    data object Retry : TxnSearchEvent

    data object LoadMore : TxnSearchEvent

    /**
     * Carries the whole tapped list item, not an identifier.
     */
    @Immutable data class Open(val item: PaymentListItem) : TxnSearchEvent

    data object Back : TxnSearchEvent

    data object SignIn : TxnSearchEvent
}
