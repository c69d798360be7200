/*
 * Models one owed payment decoded by kotlinx.serialization, with amountMinor and state read
 * through their own serializers.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only amountMinor, currency, owedPaymentId and state lack defaults, so decoding fails when any is
 * missing, while absent optional fields become null.
 */
@Serializable
data class BalancesOwedPayment(
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class)
    val amountMinor: kotlin.Long,
    val confirmedAt: kotlin.String? = null,
    val currency: kotlin.String,
    val expiresAt: kotlin.String? = null,
    val failureReason: kotlin.String? = null,
    val owedPaymentId: kotlin.String,
    val qrPayload: kotlin.String? = null,
    val raastInstructions: BalancesRaastInstructions? = null,
    val raastRequestId: kotlin.String? = null,
    @Serializable(with = BalancesOwedPaymentState.Serializer::class)
    val state: BalancesOwedPaymentState
)
