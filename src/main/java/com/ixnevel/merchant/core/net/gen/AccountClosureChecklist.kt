/*
 * Closure checklist pairing a ready flag with blockers, accompanying effects and retention years.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Every property is required when decoding, since none has a default.
 */
@Serializable
public data class AccountClosureChecklist(
    val alsoHappens: AccountClosureChecklistAlsoHappens,
    public val blockers: List<AccountClosureBlocker>,
    public val ready: Boolean,
    val recordsRetainedYears: Int,
    public val stops: AccountClosureChecklistStops,
)
