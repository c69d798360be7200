/*
 * Turns a lockout reason into the short line shown to the merchant, and turns a wire string into
 * that reason. `parse` is meant to run first, on the server's string, and its result then goes to
 * `of`. For maintenance, `of` uses `karachiClock` to show when service returns. That line is a
 * clock time in Karachi's zone, not the device's zone.
 */
package com.ixnevel.merchant.core.repo

import com.ixnevel.merchant.core.net.gen.AcceptanceBlockReason
import com.ixnevel.merchant.core.time.KarachiTime
import java.time.Instant

/**
 * `AcceptanceBlockReason` → plain-language lockout copy. Staff removal,
 * closed shifts, account closing and [AcceptanceBlockReason.Unknown] map to
 * null and render no reason string.
 *
 * [parse] reads a wire string into the enum.
 */
object LockText {
    fun of(reason: AcceptanceBlockReason, until: String? = null): String? =
        when (reason) {
            AcceptanceBlockReason.KycPending -> "Unlocks once your shop is verified"
            AcceptanceBlockReason.RestrictedRisk -> "Paused while we review your account"
            AcceptanceBlockReason.RestrictedOwnerSecured -> "Paused: you secured your account"
            AcceptanceBlockReason.CnicExpired -> "Paused: your CNIC expired"
            AcceptanceBlockReason.LegalOrder -> "Not available on this account"
            AcceptanceBlockReason.StaffPaused -> "Paused: ask the owner"
            // `until` is used only for maintenance. A null `until` gives "Back soon". An instant
            // whose Karachi local time is 7:30 gives "Back at 07:30". A malformed `until` makes
            // `Instant.parse` throw, and the exception leaves `of`.
            AcceptanceBlockReason.Maintenance ->
                until?.let { "Back at ${karachiClock(it)}" } ?: "Back soon"
            AcceptanceBlockReason.StaffRemoved,
            AcceptanceBlockReason.ShiftClosed,
            AcceptanceBlockReason.AccountClosing,
            AcceptanceBlockReason.Unknown,
            -> null
        }

    /** An ISO instant → "HH:mm" clock time in Karachi's zone. */
    fun karachiClock(instant: String): String =
        Instant.parse(instant).atZone(KarachiTime.zone).toLocalTime().let {
            // Each part is padded to two digits, so 9:05 gives "09:05", and seconds are dropped.
            it.hour.toString().padStart(2, '0') + ":" + it.minute.toString().padStart(2, '0')
        }

    /** Wire string → enum; an unknown or absent reason is [AcceptanceBlockReason.Unknown]. */
    fun parse(wire: String?): AcceptanceBlockReason =
        AcceptanceBlockReason.entries.firstOrNull {
            // The result is the first entry, in declaration order, whose wire string matches. Any
            // other input, including null when no real entry has a null wire, falls back to
            // `Unknown`.
            it.wire == wire && it != AcceptanceBlockReason.Unknown
        } ?: AcceptanceBlockReason.Unknown
}
