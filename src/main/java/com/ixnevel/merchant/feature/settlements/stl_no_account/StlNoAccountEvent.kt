/*
 * Closed set of stateless singleton events, so a when over them can be checked for exhaustiveness.
 */
package com.ixnevel.merchant.feature.settlements.stl_no_account

sealed interface StlNoAccountEvent {
    data object SignIn : StlNoAccountEvent
    data object Add : StlNoAccountEvent
    data object Retry : StlNoAccountEvent
    data object Back : StlNoAccountEvent
    data object Settlements : StlNoAccountEvent
}
