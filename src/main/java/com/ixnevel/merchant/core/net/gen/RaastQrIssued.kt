/*
 * Serializable pairing of an issued RaastQrCode with an optional replacedQrId, which decodes to
 * null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RaastQrIssued(
    val qrCode: RaastQrCode,
    val replacedQrId: String? = null,
)
