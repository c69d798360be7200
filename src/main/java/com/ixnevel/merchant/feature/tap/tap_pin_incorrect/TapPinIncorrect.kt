/*
 * Holds only string constants: two payment ctx keys that the incorrect-PIN content reads and two
 * action ids for its choices. Every reader and writer must use these exact strings.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_incorrect

/**
 * Pure data for the incorrect Tap PIN content: the two action ids and
 * the two payment-ctx keys it reads.
 */
object TapPinIncorrect {
    /** Payment ctx keys this content reads. */
    const val TRIES_LEFT = "pinTriesLeft"  // PIN attempts left
    const val AMOUNT_MINOR = "amountMinor" // the still-owed amount

    /** The two roads the content offers, by action id: try the tap
     *  again or take another payment method. */
    const val ACTION_TAP_AGAIN = "tap_again"
    const val ACTION_OTHER_METHOD = "other_method"
}
