/*
 * Holds at most one fingerprint-to-key pair, so repeating an intent reuses its key while a new
 * intent replaces it.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import java.util.UUID

/**
 * One key per intent fingerprint. The same fingerprint gets the same key back
 * until [done] is called; a different fingerprint gets a fresh key.
 */
internal class J10WriteKey {
    private var held: Pair<String, String>? = null

    fun forIntent(fingerprint: String): String {
        val current = held?.takeIf { it.first == fingerprint }?.second
        if (current != null) return current
        // Overwriting held means returning to an earlier fingerprint gives a new key: "a" gets k1,
        // "a" again k1, "b" k2, "a" k3.
        return UUID.randomUUID().toString().also { held = fingerprint to it }
    }

    /** Forgets the held key, so the next intent gets a fresh key. */
    fun done() {
        held = null
    }
}
