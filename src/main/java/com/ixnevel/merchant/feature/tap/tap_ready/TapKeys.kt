/*
 * Shared string constants used as the tap screens' argument keys and action identifiers.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

object TapKeys {
    const val SHOP = "shop"
    const val AMOUNT_MINOR = "amountMinor"
    const val ACTION_SWITCH_QR = "switch_qr"
    const val ACTION_TRY_AGAIN = "try_again"
    const val ACTION_CANCEL = "cancel"
}
