/*
 * Resolves each declared flag to the value the client should use, from the generated declaration
 * list plus whatever the server sent. `byKey` is built once, when the object is first used; `read`
 * resolves one flag and `readAll` runs it over every declared key. The server map may be partial
 * or empty: a key it lacks reads as null and falls back to the default.
 */
package com.ixnevel.merchant.core.repo

import com.ixnevel.merchant.core.repo.gen.FlagDeclarations

/**
 * Client flag registry: resolves declared flags against server values.
 * Reading an undeclared flag is a hard error.
 */
object Flags {
    /**
     * If two declarations share a key, `associateBy` keeps only the last one, so `readAll` returns
     * one entry per distinct key.
     */
    private val byKey = FlagDeclarations.all.associateBy { it.key }

    /**
     * @param serverValue the server's value for this flag (null = not sent).
     * A locked flag ignores the server entirely; a missing value or one that
     * is not a declared variant falls back to the default.
     */
    fun read(key: String, serverValue: String?): String {
        val flag = requireNotNull(byKey[key]) { "unknown flag $key" }
        if (flag.irreversible) return flag.default
        // Server "B" with variants ["A","B"] returns "B"; server "C" returns the default.
        return if (serverValue != null && serverValue in flag.variants) serverValue else flag.default
    }

    /** All declared flags, resolved against a snapshot of server values. */
    fun readAll(server: Map<String, String> = emptyMap()): Map<String, String> =
        byKey.keys.associateWith { read(it, server[it]) }

    val declared: List<FlagDecl>
        get() = FlagDeclarations.all
}
