/*
 * Holds a daily cutoff moment with a today flag and its local clock time.
 */
package com.ixnevel.merchant.core.time

import java.time.ZonedDateTime

/** The next daily cutoff, and whether it falls today. */
data class Cutoff(val at: ZonedDateTime, val today: Boolean) {
    val time: String get() = at.toLocalTime().clock()
}
