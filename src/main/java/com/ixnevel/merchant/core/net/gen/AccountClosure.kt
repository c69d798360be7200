/*
 * Holds an account closure's data for kotlinx.serialization; only closureId, reference and state
 * must be present, and the other fields default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The state field is read and written through AccountClosureState.Serializer, not a generated
 * serializer.
 */
@Serializable
data class AccountClosure(
    val closedAt: String? = null,
    val closureId: String,
    val codeExpiresAt: String? = null,
    val finalPayout: AccountFinalPayout? = null,
    val reference: String,
    @Serializable(with = AccountClosureState.Serializer::class)
    val state: AccountClosureState,
    val steps: List<AccountClosureStep>? = null,
)
