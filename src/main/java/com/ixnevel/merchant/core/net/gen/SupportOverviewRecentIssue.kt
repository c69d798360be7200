/*
 * Kotlinx-serializable record of one recent issue, with its amount decoded and encoded through
 * AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SupportOverviewRecentIssue(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val at: String,
    val cardMasked: String? = null,
    val currency: String,
    val status: String,
    val txnId: String,
)
