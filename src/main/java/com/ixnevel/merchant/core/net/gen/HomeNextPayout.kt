/*
 * Carries one upcoming payout decoded by kotlinx.serialization: a Long minor-unit amount, masked
 * destination, optional text fields and a stage.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * date has no default value, so callers must always pass it, even as null, unlike caseRef and eta.
 */
@Serializable
public data class HomeNextPayout(
    @Serializable(with = AmountMinorSerializer::class)
    public val amountMinor: Long,
    public val caseRef: String? = null,
    public val date: String?,
    public val destinationMasked: String,
    public val eta: String? = null,
    public val stage: HomeNextPayoutStage,
)
