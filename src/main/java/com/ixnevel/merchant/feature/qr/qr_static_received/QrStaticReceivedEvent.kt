/*
 * The fixed set of data-free user actions that the screen passes to the view model's onEvent.
 */
package com.ixnevel.merchant.feature.qr.qr_static_received

sealed interface QrStaticReceivedEvent {
    data object Retry : QrStaticReceivedEvent
    data object BackToQr : QrStaticReceivedEvent
    data object Transactions : QrStaticReceivedEvent
    data object VoiceSettings : QrStaticReceivedEvent
    data object SignIn : QrStaticReceivedEvent
}
