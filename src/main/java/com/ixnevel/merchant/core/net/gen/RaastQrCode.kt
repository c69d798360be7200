package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Issued Raast QR code.
 */
@Serializable
data class RaastQrCode(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val currency: String,
    val expiresAt: String,
    val merchantDisplayName: String,
    val payload: String,
    val qrId: String,
    val status: RaastQrStatus,
)
