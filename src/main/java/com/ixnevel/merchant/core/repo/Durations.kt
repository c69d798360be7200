/*
 * Multiplies each matched field by a fixed millisecond factor and sums the results.
 */
package com.ixnevel.merchant.core.repo

/**
 * Resolves an ISO 8601 config duration to milliseconds. Supports the period (`P...`) + time (`T...`)
 * components (e.g. `PT10S`, `PT15M`, `PT72H`, `P30D`); a calendar `P<n>M` month is approximated
 * at 30 days.
 */
object Durations {
    private val RE = Regex("^P(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?$")

    fun ms(iso: String): Long {
        // Years, weeks or fractional seconds fail the pattern and throw IllegalArgumentException.
        val m = requireNotNull(RE.matchEntire(iso)) { "not an ISO duration: $iso" }
        // Absent groups become 0: PT15M gives 15 × 60,000 = 900,000 ms, and a bare P gives 0.
        val (mo, d, h, mi, s) = m.groupValues.drop(1).map { it.toLongOrNull() ?: 0L }
        val days = mo * 30 + d
        return days * 86_400_000L + h * 3_600_000L + mi * 60_000L + s * 1_000L
    }
}
