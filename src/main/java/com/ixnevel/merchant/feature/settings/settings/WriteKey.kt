/*
 * Hands out one random UUID per fingerprint and reuses it until the fingerprint changes.
 */
package com.ixnevel.merchant.feature.settings.settings

import java.util.UUID

class WriteKey {

    private var held: Pair<String, String>? = null

    // Same key while the same save is in progress; a new key once the context changes.
    fun forIntent(fingerprint: String): String {
        val current = held?.takeIf { it.first == fingerprint }
        if (current != null) return current.second
        val fresh = UUID.randomUUID().toString()
        held = fingerprint to fresh
        return fresh
    }

    /**
     * After this, the next call mints a fresh key even for an unchanged fingerprint.
     */
    fun done() {
        held = null
    }
}
