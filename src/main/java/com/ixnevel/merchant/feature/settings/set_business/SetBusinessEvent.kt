/*
 * Lists every input the business profile screen reacts to as one sealed type, so a handler can
 * match all cases exhaustively; only the two text-field events carry data, each a single string.
 */
package com.ixnevel.merchant.feature.settings.set_business

/** The user's actions on the business profile screen. */
sealed interface SetBusinessEvent {
    data object Back : SetBusinessEvent
    data object Retry : SetBusinessEvent
    data class TradingName(val text: String) : SetBusinessEvent
    data class SupportLine(val text: String) : SetBusinessEvent
    /** "Renew CNIC" action. */
    data object RenewCnic : SetBusinessEvent
    /** The FBR connect CTA. */
    data object ConnectFbr : SetBusinessEvent
    /** The Save CTA. */
    data object Save : SetBusinessEvent

    /** The sign-in CTA. */
    data object SignIn : SetBusinessEvent
}
