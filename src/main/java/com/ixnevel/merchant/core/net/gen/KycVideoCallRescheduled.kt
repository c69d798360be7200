/*
 * Serializable pair of a video call id and its unparsed start-time string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycVideoCallRescheduled(
    val startsAt: String,
    val videoCallId: String,
)
