/*
 * The actions the unconfirmed-QR-payment screen sends to the view model's onEvent; only Reference
 * carries data, the typed text.
 */
package com.ixnevel.merchant.feature.qr.qr_payment_unconfirmed

/** One user action on the unconfirmed-QR-payment screen. */
sealed interface QrUnconfirmedEvent {
    data class Reference(val text: String) : QrUnconfirmedEvent
    data object Check : QrUnconfirmedEvent
    data object Retry : QrUnconfirmedEvent
    data object BackToQr : QrUnconfirmedEvent
    data object SignIn : QrUnconfirmedEvent
}
