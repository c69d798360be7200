package com.ixnevel.merchant.core.outcome

/**
 * A settled operation's minimal summary: the amount, its currency and the
 * ids of the targets it covered.
 */
public data class Digest(
    public val amountMinor: Long? = null,
    public val currency: String? = null,
    public val targetIds: List<String>,
)
