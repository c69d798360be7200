/*
 * Defines the settlement detail screen's actions as data-free singletons, so a handler matches on
 * the object alone.
 */
package com.ixnevel.merchant.feature.settlements.stl_detail

sealed interface StlDetailEvent {
    data object CheckStatus : StlDetailEvent
    data object Statement : StlDetailEvent
    data object Retry : StlDetailEvent
    data object SignIn : StlDetailEvent
    data object WalletLimit : StlDetailEvent
    data object Failed : StlDetailEvent
    data object Home : StlDetailEvent
    data object Transactions : StlDetailEvent
}
