/*
 * Serializable KYC video call record holding its case reference, start time as a string, status,
 * call id and joinable flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycVideoCall(
    val caseRef: String, val joinable: Boolean, val startsAt: String,
    val status: KycVideoCallStatus, val videoCallId: String,
)
