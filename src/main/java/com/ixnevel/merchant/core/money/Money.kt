/*
 * Formats paisa amounts for display with the special characters defined here.
 */
package com.ixnevel.merchant.core.money

/** U+00A0, not a regular space, between "Rs" and the digits. */
const val NBSP: Char = '\u00A0'

/**
 * U+2212 MINUS SIGN, not a hyphen.
 *
 * The character a negative amount is written with.
 */
const val MINUS: Char = '\u2212'

/**
 * A minor-unit amount as "Rs" + a non-breaking space + the rupee part grouped by comma + "." + a two-digit paisa part.
 *
 * The sign goes before the "Rs": -4250 is "−Rs 42.50", never "(Rs 42.50)".
 *
 * This keeps the value negative while dividing, so Long.MIN_VALUE formats rather than overflowing, and writes the sign separately.
 */
fun formatMinor(amountMinor: Long): String {
    // Folds to non-positive, because negating Long.MIN_VALUE overflows; 4250 and -4250 both become
    // -4250.
    val magnitude = if (amountMinor < 0L) amountMinor else -amountMinor
    val rupees = (-(magnitude / 100L)).toString()
    // -4250 % 100 is -50, since % keeps the dividend's sign.
    val paisa = -(magnitude % 100L)

    val grouped = buildString {
        rupees.forEachIndexed { index, char ->
            if (index > 0 && (rupees.length - index) % 3 == 0) append(',')
            append(char)
        }
    }

    val sign = if (amountMinor < 0L) MINUS else ""
    return "${sign}Rs${NBSP}$grouped.${paisa.toString().padStart(2, '0')}"
}
