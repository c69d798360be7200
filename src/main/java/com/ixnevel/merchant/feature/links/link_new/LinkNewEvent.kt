/*
 * Lists the actions the create-link screen can send: plain commands such as create, retry, sign in
 * and back, and field edits that each carry the new raw value.
 */
package com.ixnevel.merchant.feature.links.link_new

/** Events of the create-link screen. */
sealed interface LinkNewEvent {
    data object Retry : LinkNewEvent
    data object SignIn : LinkNewEvent
    data object Back : LinkNewEvent
    data object Create : LinkNewEvent

    data class Amount(val digits: String) : LinkNewEvent
    data class Description(val text: String) : LinkNewEvent
    data class Customer(val text: String) : LinkNewEvent
    data class Expiry(val iso: String) : LinkNewEvent
    data class SingleUse(val on: Boolean) : LinkNewEvent
}
