/*
 * Serializable record of one resource in an idempotency outcome. Every field is required because
 * none has a default: type, id, relationship, state, and a finality flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class IdempotencyResourceOutcome(
    /**
     * Whether state is final.
     */
    val final: Boolean,
    /**
     * Resource identifier.
     */
    val id: String,
    /**
     * Resource relationship.
     */
    val rel: String,
    /**
     * Resource state.
     */
    val state: String,
    /**
     * Resource type.
     */
    val type: String,
)
