/*
 * Serializable FBR (tax authority) invoice data printed on a receipt.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptsFbr(
    val invoiceNo: String,
)
