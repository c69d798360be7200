/*
 * Lists every action the QR screen can send to its view model through onEvent. Each is a data
 * object, so no event carries a payload. Because the interface is sealed, a when over these events
 * can cover every case without an else branch.
 */
package com.ixnevel.merchant.feature.qr.qr_show

sealed interface QrShowEvent {

    /** The customer says they have paid. */
    data object CustomerSaysPaid : QrShowEvent

    /** Check the payment's status. */
    data object CheckStatus : QrShowEvent

    data object ShowCustomer : QrShowEvent

    /** Use the shop's own QR. */
    data object UseShopQr : QrShowEvent

    /** Mint a fresh code. */
    data object NewCode : QrShowEvent

    /** Send the payment link. */
    data object SendLink : QrShowEvent

    data object SignIn : QrShowEvent

    /** Try the contactless tap. */
    data object TryTap : QrShowEvent

    data object Retry : QrShowEvent

    /** Abandon the charge. */
    data object CancelQr : QrShowEvent

    data object Back : QrShowEvent
}
