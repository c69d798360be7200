/*
 * Actions the cancelled-link screen can raise; each is a data object singleton, so no event
 * carries a payload.
 */
package com.ixnevel.merchant.feature.links.link_cancelled

sealed interface LinkCancelledEvent {
    data object Retry : LinkCancelledEvent
    data object CreateNew : LinkCancelledEvent
    data object SendAgain : LinkCancelledEvent
    data object Home : LinkCancelledEvent
    data object Back : LinkCancelledEvent
    data object SignIn : LinkCancelledEvent
}
