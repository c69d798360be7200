/*
 * The answers to a payer-reference check that keep the merchant on the unconfirmed screen.
 */
package com.ixnevel.merchant.feature.qr.qr_payment_unconfirmed

/** A reference still on its way, unknown to the bank, or belonging to another payment. */
enum class ReferenceAnswer { InFlight, NotFound, OtherPayment }
