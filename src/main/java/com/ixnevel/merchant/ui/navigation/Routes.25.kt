/*
 * Declares navigation destinations as serializable types; the argument-free screens are data
 * objects, while the wallet-limit and in-transit screens are data classes that carry a payout
 * identifier.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

// Serializable navigation routes for the settlement screens (in transit, manual,
// no account, preferences, tier confirmation and tier lock, and wallet limit).
object Routes {
    // Settlement
    @Serializable data object StlTierConfirm
    @Serializable data object StlNoAccount
    /**
     * The payoutId string is serialized as part of this route, so that value reaches the
     * destination screen.
     */
    @Serializable data class StlWalletLimit(val payoutId: String)
    @Serializable data class StlInTransit(val payoutId: String)
    @Serializable data object StlManual
    @Serializable data object StlPrefs
    @Serializable data object StlPrefsSaved
    @Serializable data object StlTierLocked
}
