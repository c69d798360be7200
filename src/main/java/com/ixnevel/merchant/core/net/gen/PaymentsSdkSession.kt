/*
 * Models one payment session as a serializable data class that kotlinx.serialization encodes and
 * decodes field by field.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding needs every key present; both amounts go through
 * AmountMinorSerializer instead of the default Long encoding.
 */
@Serializable
public data class PaymentsSdkSession(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val currency: String,
    @Serializable(with = AmountMinorSerializer::class) val cvmLimitMinor: Long,
    val expiresAt: String,
    val gatewayReference: String,
    val merchantDisplayName: String,
    val mid: String,
    val pinWindowS: Int,
    val readerWindowS: Int,
    val sessionToken: String,
    val tid: String,
)
