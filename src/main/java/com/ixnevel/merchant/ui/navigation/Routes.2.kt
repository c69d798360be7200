/*
 * Groups serializable route types in one object: the argument-free steps are data objects, while
 * the routes below carry a payoutAccountId string.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {
    @Serializable
    data object AcctIntro

    @Serializable
    data object AcctIban

    @Serializable
    data object AcctHolder

    @Serializable
    data object AcctLetter

    /**
     * Serialization makes payoutAccountId part of the route, and it can never be null.
     */
    @Serializable
    data class AcctMismatch(val payoutAccountId: String)

    @Serializable
    data class AcctFailed(val payoutAccountId: String)

    @Serializable
    data class AcctLetterRejected(val payoutAccountId: String)
}
