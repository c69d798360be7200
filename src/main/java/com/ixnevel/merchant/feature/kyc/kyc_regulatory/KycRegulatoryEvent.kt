/*
 * Defines the closed set of user actions on the regulatory KYC step, so a `when` over them can be
 * exhaustive. Selection events carry the chosen option id, while toggle events carry the new
 * checked state rather than asking the receiver to flip it.
 */
package com.ixnevel.merchant.feature.kyc.kyc_regulatory

sealed interface KycRegulatoryEvent {
    data object Retry : KycRegulatoryEvent
    data object SignIn : KycRegulatoryEvent
    data object Back : KycRegulatoryEvent
    data class FundSource(val id: String) : KycRegulatoryEvent
    data class TaxResidency(val id: String) : KycRegulatoryEvent
    data class Pep(val yes: Boolean) : KycRegulatoryEvent
    data class Atl(val on: Boolean) : KycRegulatoryEvent
    data class Confirm(val on: Boolean) : KycRegulatoryEvent
    data object Continue : KycRegulatoryEvent
    data object ReadAgreement : KycRegulatoryEvent
    data object AddOwner : KycRegulatoryEvent
    // The "no other owners" confirmation.
    data class NoOtherOwners(val on: Boolean) : KycRegulatoryEvent
    data object OwnersStatus : KycRegulatoryEvent
    data class Agree(val on: Boolean) : KycRegulatoryEvent
    data object Resume : KycRegulatoryEvent
}
