/*
 * Events KycOwnerAddScreen sends to KycOwnerAddViewModel.onEvent: data classes carry the edited
 * text or the chosen role, and data objects are commands with no payload.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

sealed interface KycOwnerAddEvent {
    data class Name(val text: String) : KycOwnerAddEvent
    data class Cnic(val text: String) : KycOwnerAddEvent
    data class Mobile(val text: String) : KycOwnerAddEvent
    data class Role(val role: OwnerRoleChoice) : KycOwnerAddEvent
    data object Save : KycOwnerAddEvent
    data object SignIn : KycOwnerAddEvent
    data class Share(val text: String) : KycOwnerAddEvent
    data object Back : KycOwnerAddEvent
    data object Retry : KycOwnerAddEvent
    data object FixErrors : KycOwnerAddEvent
}
