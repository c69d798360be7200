/*
 * Serializable terminal registration result combining device identity, terminal, tap education and
 * an optional payout hold.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsRegistered(
    val deviceId: String,
    val isNewDevice: Boolean,
    val payoutHold: TerminalsPayoutHold? = null,
    val sdkProvisioning: String,
    val tapEducation: TerminalsTapEducation,
    val terminal: TerminalsTerminal,
)
