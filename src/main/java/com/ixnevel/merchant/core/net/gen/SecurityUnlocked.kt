/*
 * kotlinx.serialization model of a security unlock result: alert channels, sign-out and payment
 * flags, payout timing and outcome state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityUnlocked(
    val alertSentTo: List<SecurityUnlockedAlertSentToItem>,
    val otherDevicesSignedOut: Boolean,
    val paymentsOn: Boolean,
    val payoutsResume: SecurityUnlockedPayoutsResume,
    val state: SecurityUnlockedState,
)
