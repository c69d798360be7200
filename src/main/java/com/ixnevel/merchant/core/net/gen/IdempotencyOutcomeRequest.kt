/*
 * Serializable request naming an operation and an optional sender, null by default, whose stored
 * outcome is wanted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class IdempotencyOutcomeRequest(
    val operation: String,
    /**
     * The sender whose stored outcome is requested.
     */
    val sender: IdempotencySender? = null,
)
