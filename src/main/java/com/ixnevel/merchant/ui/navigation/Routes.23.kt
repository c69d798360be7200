/*
 * Declares serializable route types for payout screens; the object route carries no data, while
 * each class route carries the single string id its screen needs.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Holds no state and only groups the nested routes under one name.
 */
object Routes {

    /** Route to the list of payout accounts. */
    @Serializable data object StlAccounts

    /** Route to one payout account. */
    @Serializable
    data class StlAccountDetail(val payoutAccountId: String)

    /** Single payout detail. */
    @Serializable
    data class StlDetail(val payoutId: String)

    /** Route shown for a finished early release. */
    @Serializable
    data class StlDone(val earlyReleaseId: String)

    /** Route shown for a failed payout. */
    @Serializable
    data class StlFailed(val payoutId: String)

}
