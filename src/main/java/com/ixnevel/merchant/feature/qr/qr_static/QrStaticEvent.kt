/*
 * Screen actions for the static QR screen, each handled in QrStaticViewModel.onEvent by opening a
 * screen, signing in, retrying or downloading.
 */
package com.ixnevel.merchant.feature.qr.qr_static

sealed interface QrStaticEvent {
    data object GetStand : QrStaticEvent
    /** Open exact-amount entry — `PAY-AMOUNT`. */
    data object ExactAmount : QrStaticEvent

    /** Open background alerts setup — `PERM-BACKGROUND-ALERTS`. */
    data object Alerts : QrStaticEvent

    data object Retry : QrStaticEvent
    data object Back : QrStaticEvent

    data object SignIn : QrStaticEvent
}
