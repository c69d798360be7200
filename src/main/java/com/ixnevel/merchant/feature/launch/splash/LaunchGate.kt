/*
 * Picks the first screen a merchant must see at launch from the server's AppConfig, the installed
 * version and the phone's clock. destination runs four checks in fixed order and returns the first
 * match, or null to carry on normally. Its helpers are clockIsWrong and before, which compares
 * versions part by part via parts.
 */
package com.ixnevel.merchant.feature.launch.splash

import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppMaintenancePhase
import com.ixnevel.merchant.ui.navigation.ScreenId

import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeParseException
import kotlin.math.abs

/**
 * Decides where the app goes the moment it opens. The checks run in order,
 * and the first that matches wins.
 */
object LaunchGate {

    /** The most the phone's clock may differ from the server's, in seconds. */
    const val CLOCK_TOLERANCE_SECONDS = 5 * 60L

    /** Where the merchant must be taken before anything else — or null to carry on. */
    fun destination(config: AppConfig, appVersion: String, phoneNow: Instant): ScreenId? =
        when {
            // A required update outranks all else, even maintenance in progress.
            before(appVersion, config.minVersion) -> ScreenId.UPDATE_REQUIRED
            config.maintenance?.phase == AppMaintenancePhase.InProgress -> ScreenId.MAINTENANCE
            clockIsWrong(config.serverTime, phoneNow) -> ScreenId.CLOCK_WRONG
            before(appVersion, config.latestVersion) -> ScreenId.UPDATE_OPTIONAL
            else -> null
        }

    /** Is the phone's clock too far from the server's [serverTime]? */
    private fun clockIsWrong(serverTime: String, phoneNow: Instant): Boolean = try {
        // Either direction counts: server 12:00:00Z and phone 12:06:00Z differ by 360 seconds,
        // over 300, so true; exactly 300 is false.
        abs(Duration.between(Instant.parse(serverTime), phoneNow).seconds) >
            CLOCK_TOLERANCE_SECONDS
    } catch (e: DateTimeParseException) {
        // An unreadable server time is not treated as a wrong clock.
        false
    }

    /**
     * Is [version] earlier than [other] in release terms?
     *
     * Parts are compared as numbers, not text, so `10.0.0` comes after
     * `9.0.0`. A part ends where its digits do — `3-beta` counts as `3`.
     */
    fun before(version: String, other: String): Boolean {
        val mine = parts(version)
        val theirs = parts(other)
        // A version missing a part is the same version with a zero in it.
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = theirs.getOrElse(i) { 0 }
            // The first differing part decides: 1.9 against 1.10 compares 9 with 10 and returns
            // true.
            if (a != b) return a < b
        }
        // Equal after padding, such as 1.2 and 1.2.0, is not earlier.
        return false
    }

    private fun parts(version: String): List<Int> =
        version.split('.').map { part ->
            part.takeWhile(Char::isDigit).toIntOrNull() ?: 0
        }
}
