/*
 * Maps a requested route and role to the route that should render, replacing any forbidden route
 * with the cashier view. OWNER sees everything, MANAGER is kept only from OWNER_ONLY, and CASHIER
 * is kept from both sets.
 */
package com.ixnevel.merchant.core.gate

import com.ixnevel.merchant.core.session.Role

/**
 * Role-aware screen resolution. A screen is allowed iff the active [Role] may view it; otherwise
 * the resolver substitutes [CASHIER_VIEW].
 */
object RouteGate {
    /** The screen that every disallowed screen collapses to. */
    const val CASHIER_VIEW = "set_cashier_view"

    /** [screenId] if [role] may view it, else [CASHIER_VIEW]. */
    fun resolve(screenId: String, role: Role): String =
        if (allowed(screenId, role)) screenId else CASHIER_VIEW

    /** Whether [role] may view [screenId]; unknown routes are allowed (not gate-owned). */
    fun allowed(screenId: String, role: Role): Boolean = when (role) {
        Role.OWNER -> true
        Role.MANAGER -> screenId !in RoleAccess.OWNER_ONLY
        // OWNER_ONLY is checked too because some routes, e.g. acct_verifying, appear only there.
        Role.CASHIER -> screenId !in RoleAccess.NOT_CASHIER && screenId !in RoleAccess.OWNER_ONLY
    }
}
