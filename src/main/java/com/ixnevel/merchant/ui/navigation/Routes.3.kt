/*
 * Serializable route destinations: AcctType carries no argument, while each of the other four
 * carries a payoutAccountId string as its only field.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    @Serializable
    data object AcctType

    @Serializable
    data class AcctPending(
        val payoutAccountId: String
    )

    @Serializable
    data class AcctVerifying(
        val payoutAccountId: String
    )

    @Serializable
    data class AcctVerified(
        val payoutAccountId: String
    )

    @Serializable
    data class AcctNotFound(
        val payoutAccountId: String
    )
}
