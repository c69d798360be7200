/*
 * Declares screen destinations as serializable types; data objects mark argument-free screens,
 * while data classes carry their constructor values.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

// Serializable navigation route types.
object Routes {

    /**
     * The paymentId is serialized with the route and restored when it is decoded.
     */
    @Serializable data class TxnDetail(val paymentId: String)
    @Serializable data object TxnFilters
    @Serializable data object TxnDatePicker

    @Serializable data object TermsUpdate

    @Serializable data object TeamJoin
    @Serializable data object TeamJoined
    /**
     * Like TxnDetail, this carries one serialized argument.
     */
    @Serializable data class TeamMember(val memberId: String)
    @Serializable data object TeamRemoveConfirm
    @Serializable data object TierUpgrade

    @Serializable data object TapUnsupported

    @Serializable data object TeamAccessRevoked
}
