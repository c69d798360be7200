/*
 * Records a passcode change; decoding needs both fields, as neither has a default.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthPasscodeChanged(
    val alertSentTo: List<AuthPasscodeChangedAlertSentToItem>,
    val changedAt: String
)
