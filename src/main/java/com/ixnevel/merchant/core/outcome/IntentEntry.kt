package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.Serializable

/**
 * One stored intent: the operation, its scope and inputs, who sent it, when it was created and its current [state].
 */
@Serializable
data class IntentEntry(
    val intentId: String,
    val operation: String,
    val scope: Map<String, String>,
    val key: String,
    val sender: Sender,
    val inputs: Map<String, String>,
    val createdAt: String,
    val state: IntentState,
)
