/*
 * Reduces raw phone and CNIC strings to display forms that keep only a few digits, and returns the
 * same fixed full mask for anything that doesn't fit the expected digit count and prefix.
 */
package com.ixnevel.merchant.core.privacy

/**
 * Display-only masks for sensitive values. Pure functions of the raw value.
 */
object Masks {

    private const val FULL = "•••"

    /** Pakistani mobile → `03XX•••••XXXX`; else fully masked. Accepts +92 / 92 / 0 forms. */
    fun msisdn(raw: String): String {
        val digits = raw.filter { it.isDigit() }
        val local = when {
            // The 92 form is rewritten to the 0 form, so "+92 300 1234567" gives digits
            // 923001234567 (12 long), which becomes 03001234567 and then 03•••••4567.
            digits.startsWith("92") && digits.length == 12 -> "0" + digits.drop(2)
            else -> digits
        }
        return if (local.length == 11 && local.startsWith("03")) {
            "03" + "•".repeat(5) + local.takeLast(4)
        } else {
            FULL
        }
    }

    /** `12345-1234567-1` → `12345-•••••••-1`; else fully masked. */
    fun cnic(raw: String): String {
        val digits = raw.filter { it.isDigit() }
        return if (digits.length == 13) {
            // Separators are ignored, so 1234512345671 and 12345-1234567-1 give the same masked
            // form.
            digits.take(5) + "-" + "•".repeat(7) + "-" + digits.last()
        } else {
            FULL
        }
    }
}
