/*
 * Serializable account status where only state and canAppeal are required; every other field
 * defaults to null when missing from the payload.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AccountStatus(
    val canAppeal: Boolean,
    val closedAt: String? = null,
    val finalPayout: AccountFinalPayout? = null,
    val held: AccountHeldAmount? = null,
    val reasonLabel: String? = null,
    val recordsRetainedYears: Int? = null,
    val reference: String? = null,
    val state: AccountState,
)
