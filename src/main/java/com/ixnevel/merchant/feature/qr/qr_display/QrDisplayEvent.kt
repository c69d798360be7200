/*
 * User actions that the QR display screen sends to the view model's onEvent.
 */
package com.ixnevel.merchant.feature.qr.qr_display

sealed interface QrDisplayEvent {
    data object Retry : QrDisplayEvent
    data object SignIn : QrDisplayEvent
    data object BackToMerchant : QrDisplayEvent
}
