/*
 * Serializable passcode-reset flow: its id and type, SMS and mail targets, channel order and
 * payout pause hours.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthPasscodeResetFlow(
    val flowId: String,
    val flowType: String,
    val mailTo: String,
    val order: List<AuthChannel>,
    val payoutPauseHours: Int,
    val smsTo: String
)
