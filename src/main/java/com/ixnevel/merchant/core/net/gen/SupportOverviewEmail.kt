/*
 * Kotlinx-serializable holder for the email reply window, counted as an integer number of business
 * days.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportOverviewEmail(
    val replyWithinBusinessDays: Int,
)
