/*
 * Defines typed navigation destinations as serializable values: screens needing no input are data
 * objects, and screens that need input are data classes holding String fields.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {
    // Onboarding
    @Serializable
    data object LangPick

    // KYC
    @Serializable
    data object KycVideoCall

    @Serializable
    data object KycType

    @Serializable
    data object KycTier

    @Serializable
    data object KycStProgress

    @Serializable
    data object KycStReview

    @Serializable
    data object KycStRejected

    @Serializable
    data object KycStSubmitted

    // Legal documents
    @Serializable
    data object LegalDocs

    @Serializable
    data class LegalDocView(val documentType: String)

    // Limit requests
    @Serializable
    data object LimitRequest

    /**
     * Being a data class, two routes with different ids compare unequal, since the id is part of
     * the route value.
     */
    @Serializable
    data class LimitDeclined(val limitRequestId: String)
}
