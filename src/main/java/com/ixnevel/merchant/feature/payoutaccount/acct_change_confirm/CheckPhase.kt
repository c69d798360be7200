package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

import com.ixnevel.merchant.core.net.gen.AuthChannel

/** Which input the gate currently shows. */
sealed interface CheckPhase {
    /** The step-up passcode evidence. */
    data object Passcode : CheckPhase

    /** The OTP code for the delivery channel. */
    data class Code(
        val channel: AuthChannel,
        /** Position of this code among the operation's codes. */
        val position: Int,
        val total: Int,
        val sentTo: String?,
        val resendAvailableAt: String?,
    ) : CheckPhase
}
