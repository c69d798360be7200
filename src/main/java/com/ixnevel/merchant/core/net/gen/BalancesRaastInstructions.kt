/*
 * Raast payment instructions; all four fields are required when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class BalancesRaastInstructions(val kind: BalancesRaastInstructionsKind, val payeeAccountMask: String, val payeeName: String, val reference: String)
