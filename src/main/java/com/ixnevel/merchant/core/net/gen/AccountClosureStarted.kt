/*
 * Serializable payload for a started closure, holding the closure and flow ids, the code expiry as
 * a string, and the closure steps.
 */
package com.ixnevel.merchant.core.net.gen

@kotlinx.serialization.Serializable
data class AccountClosureStarted(
    val closureId: String,
    val codeExpiresAt: String,
    val flowId: String,
    val steps: List<AccountClosureStep>,
)
