/*
 * Builds a checkout amount from keypad presses. Each function divides the held paisa down to whole
 * rupees, edits the rupee digits and multiplies back by 100, so any paisa already held are always
 * dropped.
 */
package com.ixnevel.merchant.core.money

/**
 * Appending digits to the amount being taken at checkout.
 *
 * Every function takes the amount already held and returns the amount after the keypress, as a whole number of paisa. Digits are always whole rupees.
 *
 * What this does bound is [MAX_DIGITS] rupee-digits: once the held amount has that many, further digits are ignored.
 */
object AmountKeypad {
    private const val PAISA_PER_RUPEE = 100L

    /** The longest rupee amount the keypad takes. */
    private const val MAX_DIGITS = 9

    /**
     * [digit] appended to [heldMinor]. A rejected keypress returns [heldMinor] unchanged.
     *
     * @param digit 0 through 9.
     * @throws IllegalArgumentException when [digit] is not one.
     */
    fun type(heldMinor: Long, digit: Int): Long {
        require(digit in 0..9) { "a keypad digit is 0 to 9" }

        val rupees = heldMinor / PAISA_PER_RUPEE
        // Counts the printed rupee digits, so a held 123,456,789 rupees ignores the press.
        if (rupees.toString().length >= MAX_DIGITS) return heldMinor
        // Example: 4200 paisa is 42 rupees; pressing 5 gives 425 * 100 = 42500.
        return (rupees * 10 + digit) * PAISA_PER_RUPEE
    }

    /** "00": two [type] steps, so the digit bound [type] enforces still holds. */
    fun typeDoubleZero(heldMinor: Long): Long = type(type(heldMinor, 0), 0)

    /**
     * Backspace: the last digit of the rupee amount, not the last paisa.
     */
    fun delete(heldMinor: Long): Long {
        val rupees = heldMinor / PAISA_PER_RUPEE
        // Example: 42500 becomes 425 rupees, then 42, then 4200 paisa.
        return (rupees / 10) * PAISA_PER_RUPEE
    }
}
