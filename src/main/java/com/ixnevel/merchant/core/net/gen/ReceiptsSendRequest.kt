/*
 * Serializable body describing a receipt to send; channel, destination, kind and language are
 * always required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptsSendRequest(
    val cardAttemptId: String? = null,
    val channel: ReceiptsChannel,
    val destination: String,
    val kind: ReceiptsKind,
    val language: ReceiptsLanguage,
    val refundId: String? = null,
    val rememberCustomer: Boolean? = null,
)
