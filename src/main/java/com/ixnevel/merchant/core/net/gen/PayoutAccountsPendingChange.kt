package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Embedded pending-change block. */
@Serializable
public data class PayoutAccountsPendingChange(
    public val changeId: String,
    /** Cooling-off end timestamp. */
    public val coolingEndsAt: String? = null,
    public val state: PayoutAccountsChangeState,
)
