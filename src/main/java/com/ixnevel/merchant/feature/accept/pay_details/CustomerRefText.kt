/*
 * Converts between the single customer text field and a payment customer reference. parse trims
 * and classifies the input, and text turns a reference back into display text by reading the first
 * field that is set.
 */
package com.ixnevel.merchant.feature.accept.pay_details

import com.ixnevel.merchant.core.net.gen.PaymentCreateRequestCustomerRef

/**
 * Maps one free-text customer field onto [PaymentCreateRequestCustomerRef]:
 * an `@` makes it an [email][PaymentCreateRequestCustomerRef.email], a plausible phone (digits plus
 * separators, long enough) a [phone][PaymentCreateRequestCustomerRef.phone], anything else a
 * [name][PaymentCreateRequestCustomerRef.name]. Blank → `null` (no customer ref attached).
 */
internal object CustomerRefText {
    fun parse(text: String): PaymentCreateRequestCustomerRef? {
        val t = text.trim()
        if (t.isEmpty()) return null
        return when {
            // The @ check comes first, so any text containing an @ becomes an email even if it is
            // mostly digits.
            t.contains('@') -> PaymentCreateRequestCustomerRef(email = t)
            // Separators are dropped but the plus is kept, so "+1 (555) 123-4567" is stored as
            // "+15551234567".
            looksLikePhone(t) -> PaymentCreateRequestCustomerRef(phone = t.filter { it.isDigit() || it == '+' })
            else -> PaymentCreateRequestCustomerRef(name = t)
        }
    }

    /** The text to show in the input for [ref] (the first one set of email, phone, name). */
    fun text(ref: PaymentCreateRequestCustomerRef?): String =
        ref?.email ?: ref?.phone ?: ref?.name ?: ""

    /** A plausible phone: only digits and the common separators, and enough digits to be one. */
    private fun looksLikePhone(t: String): Boolean {
        if (!t.all { it.isDigit() || it in "+- ()" }) return false
        // For example, "555-1234" uses only allowed characters but has seven digits, so it falls
        // through to name.
        return t.count { it.isDigit() } >= MIN_PHONE_DIGITS
    }

    private const val MIN_PHONE_DIGITS = 10
}
