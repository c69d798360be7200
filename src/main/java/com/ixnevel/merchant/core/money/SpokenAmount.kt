/*
 * Derives screen-reader text from formatMinor's output rather than formatting separately.
 */
package com.ixnevel.merchant.core.money

/**
 * The text a screen reader should be given for [amountMinor]: the text [formatMinor] prints, with the non-breaking space as a plain space and a leading [MINUS] replaced by [minusWord].
 *
 * @param minusWord the word for "minus", in the locale that is speaking.
 */
fun spokenAmount(amountMinor: Long, minusWord: String): String {
    val printed = formatMinor(amountMinor).replace(NBSP, ' ')
    // Example: -4250 with "minus" prints "−Rs 42.50", read as "minus Rs 42.50".
    return if (amountMinor < 0) "$minusWord ${printed.removePrefix("$MINUS")}" else printed
}
