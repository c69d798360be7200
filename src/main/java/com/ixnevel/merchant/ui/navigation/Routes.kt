/*
 * Defines serializable route values grouped under one object: screens without arguments are data
 * objects, and screens needing an identifier are data classes.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route types for the account screens: the account activity, closure, frozen, recovery,
 * secured, terminated, unlock and change-confirm routes.
 */
object Routes {
    @Serializable data object AccountSecured; @Serializable data object AccountUnlock
    @Serializable data object AccountActivity; @Serializable data object AccountFrozenLegal
    @Serializable data object AccountTerminated
    /**
     * The string id is non-null, so these routes cannot be built without one, and it is serialized
     * with the route.
     */
    @Serializable data class AcctChangeConfirm(val changeId: String)
    @Serializable data class AccountRecovery(val recoveryCaseId: String)
    @Serializable data class AccountClosed(val closureId: String)
}
