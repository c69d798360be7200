/*
 * Maps a payload fingerprint to a random UUID and keeps one such pair until done() clears it.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import java.util.UUID

/**
 * One key per submit intent, reused on retry. A different payload (different
 * fingerprint) mints a fresh key, so a genuinely new intent is never mis-replayed.
 */
internal class WriteKey {
    private var held: Pair<String, String>? = null

    fun forIntent(fingerprint: String): String {
        val h = held
        // Calling with "a" twice returns one key. Calling with "b" replaces it, so a later "a"
        // gets a new key.
        if (h != null && h.first == fingerprint) return h.second
        val fresh = UUID.randomUUID().toString()
        held = fingerprint to fresh
        return fresh
    }

    /**
     * After this, even the same fingerprint gets a fresh key.
     */
    fun done() { held = null }
}
