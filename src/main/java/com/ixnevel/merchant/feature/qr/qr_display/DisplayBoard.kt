/*
 * Immutable data that one QR display board shows: shop, amount, payload, validity.
 */
package com.ixnevel.merchant.feature.qr.qr_display

data class DisplayBoard(
    val shop: String,
    val amountMinor: Long,
    val payload: String,
    val validUntil: String,
)
