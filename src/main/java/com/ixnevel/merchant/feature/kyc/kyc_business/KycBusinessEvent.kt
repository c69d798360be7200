/*
 * Lists the user actions on the business-details step: edits carry the typed text or a chosen id,
 * the hosted restricted-category block reports its action by name, and navigation, retry and
 * sign-in actions carry no data.
 */
package com.ixnevel.merchant.feature.kyc.kyc_business

/** What the business-details screen sends to its view model. */
sealed interface KycBusinessEvent {
    data class Trading(val text: String) : KycBusinessEvent
    data class Legal(val text: String) : KycBusinessEvent
    data class Ntn(val text: String) : KycBusinessEvent
    data class Registration(val id: String) : KycBusinessEvent
    data class Phone(val text: String) : KycBusinessEvent
    data class Category(val id: String) : KycBusinessEvent
    data class Volume(val id: String) : KycBusinessEvent
    data object Continue : KycBusinessEvent
    data object SaveExit : KycBusinessEvent
    data object Back : KycBusinessEvent
    data object Retry : KycBusinessEvent
    data object SignIn : KycBusinessEvent
    data class Hosted(val action: String) : KycBusinessEvent
}
