/*
 * Converts a restricted ISO-8601 duration string into milliseconds.
 */
package com.ixnevel.merchant.fake

import java.time.Duration

/** Milliseconds in an ISO-8601 duration such as `P1M2DT3H4M5S`; a month counts as 30 days. */
fun durationMs(iso: String): Long {
    val m = Regex("^P(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?$").matchEntire(iso)
        ?: error("not an ISO duration: $iso")
    // Absent groups become 0, so PT90S gives [0,0,0,0,90] and 90000 ms; years, weeks or fractions
    // miss the regex and error throws.
    val g = m.groupValues.drop(1).map { it.toLongOrNull() ?: 0L }
    return Duration.ofDays(g[0] * 30 + g[1]).toMillis() +
        Duration.ofHours(g[2]).toMillis() +
        Duration.ofMinutes(g[3]).toMillis() +
        Duration.ofSeconds(g[4]).toMillis()
}
