/*
 * Declares the PIN pad contract: begin opens an attempt, press and delete change the count read
 * through entered, and canConfirm gates confirmation.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

/** The PIN the cardholder keys on the PIN pad. */
interface PinEntry {
    val entered: Int

    /** The most digits the pad takes. */
    val maxLength: Int

    /** Opens a fresh attempt and returns the key order the pad draws. */
    fun begin(): List<String>

    fun press(digit: String)

    fun delete()

    /** Whether enough digits are entered to confirm. */
    fun canConfirm(): Boolean
}
