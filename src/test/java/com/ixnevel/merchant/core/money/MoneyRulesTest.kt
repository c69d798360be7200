/*
 * The money rules every amount on screen rests on: display format, keypad entry, fee rounding.
 */
package com.ixnevel.merchant.core.money

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Checks the shared money helpers against fixed values. Amounts are in minor units (paisa), so
 * 123_456_705 is 1,234,567.05 rupees.
 */
class MoneyRulesTest {

    @Test
    fun formatsGroupedRupeesWithSignBeforeRs() {
        // The expected text puts a no-break space after Rs and groups the thousands with commas.
        assertEquals("Rs\u00A01,234,567.05", formatMinor(123_456_705))
        // A negative amount puts the minus sign (U+2212, not a hyphen) in front of Rs.
        assertEquals("\u2212Rs\u00A042.50", formatMinor(-4250))
        // The most negative Long has no positive Long counterpart. The test still expects its full
        // magnitude to be printed after the sign.
        assertEquals("\u2212Rs\u00A092,233,720,368,547,758.08", formatMinor(Long.MIN_VALUE))
        assertEquals("minus Rs 42.50", spokenAmount(-4250, "minus"))
    }

    @Test
    fun keypadEditsWholeRupeesAndStopsAtNineDigits() {
        // 4_299 paisa is 42.99 rupees. Typing 5 appends a digit to the whole rupees, 42 becomes
        // 425, giving 42_500, so the paisa are dropped.
        assertEquals(42_500L, AmountKeypad.type(4_299, 5))
        assertEquals(420_000L, AmountKeypad.typeDoubleZero(4_200))
        // Deleting drops the last whole-rupee digit: 425 becomes 42, which is 4_200 paisa.
        assertEquals(4_200L, AmountKeypad.delete(42_500))
        // This is 123,456,789 rupees, nine rupee digits. A further digit leaves the amount
        // unchanged.
        val nineDigits = 123_456_789_00L
        assertEquals(nineDigits, AmountKeypad.type(nineDigits, 1))
    }

    @Test(expected = IllegalArgumentException::class)
    fun keypadRefusesANonDigit() {
        AmountKeypad.type(0, 10)
    }

    @Test
    fun feeRoundsByTheNamedRule() {
        // 2 paisa at 25% is half a paisa: a tie.
        assertEquals(1L, feeMinor(2, 2_500, "half_up_to_paisa"))
        // Half-even sends the half-paisa tie to the even neighbour, 0.
        assertEquals(0L, feeMinor(2, 2_500, "half_even_to_paisa"))
        // 3 paisa at 25% is 0.75 paisa, and floor gives 0.
        assertEquals(0L, feeMinor(3, 2_500, "floor_to_paisa"))
        // A rule name the helper does not recognise gives null, not a default rounding.
        assertNull(feeMinor(2, 2_500, "ceiling"))
        // 250 basis points is shown as 2.50%.
        assertEquals("2.50%", formatBps(250))
    }

    @Test(expected = IllegalArgumentException::class)
    fun feeRefusesANegativeAmount() {
        feeMinor(-1, 100, "floor_to_paisa")
    }
}
