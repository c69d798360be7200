/*
 * Defines navigation destinations as serializable types, so each route is its own key and any
 * argument travels as a serialized field. Objects take no arguments, and data classes carry a
 * payment link id.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

/** Serializable navigation routes. */
object Routes {
    /**
     * Argument-free destinations are data objects, which gives each one a single instance, value
     * equality and a readable toString.
     */
    @Serializable data object NoInternet
    @Serializable data object Maintenance
    @Serializable data object Mobile
    @Serializable data object LoginReturning
    @Serializable data object NotFound

    @Serializable data object MemberRemoved

    @Serializable data object MemberSaved

    @Serializable data object MemberRoleConfirm

    // Carries the id of the payment link to show.
    @Serializable data class LinkPending(val paymentLinkId: String)

    // Carries the id of the payment link that was reminded.
    @Serializable data class LinkReminded(val paymentLinkId: String)

    @Serializable data object NotifCenter
}
