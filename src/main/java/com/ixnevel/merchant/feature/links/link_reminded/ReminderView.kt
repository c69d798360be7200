/*
 * Sent pairs the server's reminder with its interval, sample flag and build time; NotSent gives
 * the reason and, for too-soon refusals, the next allowed time.
 */
package com.ixnevel.merchant.feature.links.link_reminded

import com.ixnevel.merchant.core.net.gen.PaymentLinksReminder
import java.time.Instant

/**
 * What the screen can say about the reminder.
 */
sealed interface ReminderView {

    data class Sent(
        val reminder: PaymentLinksReminder,
        val everyHours: Long?,
        val sample: Boolean,
        val now: Instant,
    ) : ReminderView

    data class NotSent(
        val why: NoReminder,
        val nextAllowedAt: String?,
    ) : ReminderView
}
