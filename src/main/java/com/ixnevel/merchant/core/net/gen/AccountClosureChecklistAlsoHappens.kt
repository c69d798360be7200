/*
 * Groups the final payout with a count of links to cancel.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Both properties are required when decoding.
 */
@Serializable
public data class AccountClosureChecklistAlsoHappens(
    val finalPayout: AccountClosureChecklistAlsoHappensFinalPayout,
    val linksToCancel: Int,
)
