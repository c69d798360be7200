/*
 * Lists the user actions on the personal-details step: edits carry the typed text or a chosen id,
 * while navigation, retry and sign-in actions carry no data.
 */
package com.ixnevel.merchant.feature.kyc.kyc_personal

sealed interface KycPersonalEvent {
    data class Name(val text: String) : KycPersonalEvent
    data class Dob(val text: String) : KycPersonalEvent
    data class Nationality(val id: String) : KycPersonalEvent
    data class Role(val id: String) : KycPersonalEvent
    data object Continue : KycPersonalEvent
    data object SaveExit : KycPersonalEvent
    data object Back : KycPersonalEvent
    data object Retry : KycPersonalEvent
    data object SignIn : KycPersonalEvent
    data class Hosted(val action: String) : KycPersonalEvent
}
