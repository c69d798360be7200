/*
 * Serializable pair of a closure id and its cancelled state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AccountClosureCancelled(

val closureId: String,

val state: AccountClosureCancelledState
)
