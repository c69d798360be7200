/*
 * Hands out one idempotency key per write intent and reuses it until the write is answered, so a
 * retry after a lost answer replays as the same write.
 */
package com.ixnevel.merchant.feature.system.kit

import java.util.UUID

/** Idempotency key for one write of a system screen. */
class SysWriteKey {

    private var held: Pair<String, String>? = null

    /** The key for [intent]: the same one while that intent is unanswered, a new one otherwise. */
    fun forIntent(intent: String): String {
        held?.takeIf { it.first == intent }?.let { return it.second }
        val fresh = UUID.randomUUID().toString()
        held = intent to fresh
        return fresh
    }

    /** Spends the key: the next call mints a fresh one even for the same intent. */
    fun done() {
        held = null
    }
}
