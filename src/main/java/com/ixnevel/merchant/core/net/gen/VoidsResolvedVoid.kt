/*
 * Serializable record tying a void to its payment, with a resolution status and a check time.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class VoidsResolvedVoid(
    val checkedAt: String,
    val paymentId: String,
    val status: VoidsResolvedVoidStatus,
    val voidId: String,
)
