/*
 * Holds an IntentEntry's identifying fields as a serializable value, taking each field over one
 * for one through the factory below.
 */
package com.ixnevel.merchant.core.outcome

import kotlinx.serialization.Serializable

/**
 * Serializable snapshot of an intent's identifying data, built from an [IntentEntry] via [of].
 */
@Serializable
data class IntentLike(
    val intentId: String,
    val operation: String,
    val key: String,
    val sender: Sender,
    val scope: Map<String, String>,
    val inputs: Map<String, String>,
    val createdAt: String,
) {
    companion object {
        /**
         * Arguments are positional, so reordering the constructor's String parameters would
         * silently swap values such as operation and key.
         */
        fun of(e: IntentEntry): IntentLike =
            IntentLike(e.intentId, e.operation, e.key, e.sender, e.scope, e.inputs, e.createdAt)
    }
}
