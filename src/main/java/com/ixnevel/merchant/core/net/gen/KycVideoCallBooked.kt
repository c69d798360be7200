/*
 * Serializable record of a booked KYC video call and the channels that carried its confirmation.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycVideoCallBooked(
    val caseRef: String,
    val confirmationSentVia: List<KycVideoCallBookedConfirmationSentViaItem>,
    val durationMinutes: Int,
    val startsAt: String,
    val videoCallId: String,
)
