/*
 * What the cashier's QR screen shows once loaded: the amount, the issued code and its lifetime,
 * and whether the shop's static QR is on offer.
 */
package com.ixnevel.merchant.feature.qr.qr_show

import com.ixnevel.merchant.core.net.gen.RaastQrCode

/**
 * [ttlMinutes] is the code's lifetime from the settings, with [projectedTtl] set while that
 * setting is not confirmed; [staticQr] is true when the static QR method is available.
 */
data class QrBoard(
    val amountMinor: Long,
    val qr: RaastQrCode,
    val ttlMinutes: Int,
    val projectedTtl: Boolean,
    val staticQr: Boolean,
)
