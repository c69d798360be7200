/*
 * Decoded owed-balance record: a Long minor-unit amount plus covered and debit-failed flags.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class HomeOwed(
    @Serializable(with = AmountMinorSerializer::class)
    public val amountMinor: Long,
    public val covered: Boolean,
    public val debitFailed: Boolean,
)
