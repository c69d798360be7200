/*
 * Actions QrDisplayPaidScreen sends to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.qr.qr_display_paid

sealed interface QrDisplayPaidEvent {
    data object Retry : QrDisplayPaidEvent

    data object BackToMerchant : QrDisplayPaidEvent

    data object SignIn : QrDisplayPaidEvent
}
