/*
 * Serializable record of an expectedBy string, a status enum and a list of notify-via channels.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsBankLetterReceived(
    val expectedBy: String,
    val notifyVia: List<PayoutAccountsBankLetterReceivedNotifyViaItem>,
    val status: PayoutAccountsBankLetterReceivedStatus,
)
