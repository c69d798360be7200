package com.ixnevel.merchant.feature.accept.pay_duplicate

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/** Details of the earlier payment, shown when a payment looks like a duplicate. */
@Serializable
data class DuplicatePrevious(
    val paymentId: String,
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val cardMasked: String? = null,
    val time: String? = null,
    val status: String? = null,
)
