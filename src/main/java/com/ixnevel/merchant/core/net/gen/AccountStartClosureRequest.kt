/*
 * Serializable payload that carries only the reason for starting account closure.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AccountStartClosureRequest(
    val reason: AccountClosureReason,
)
