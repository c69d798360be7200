/*
 * Immutable state of the unconfirmed-QR-payment screen: what is known of the payment, the typed
 * payer reference, the last check's answer and whether a check is running.
 */
package com.ixnevel.merchant.feature.qr.qr_payment_unconfirmed

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * [sinceClock] is the Karachi clock time the screen opened at; [canCheck] is false without a
 * payment to check against.
 */
data class QrUnconfirmedUi(
    val amountMinor: Long?,
    val sinceClock: String,
    val canCheck: Boolean,
    val reference: String = "",
    val answer: ReferenceAnswer? = null,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
