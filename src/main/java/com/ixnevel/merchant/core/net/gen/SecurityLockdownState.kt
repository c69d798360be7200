/*
 * Maps each lockdown state to its wire string and serializes it through the shared wire-enum
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Lockdown state. */
@Serializable(with = SecurityLockdownState.Serializer::class)
enum class SecurityLockdownState(val wire: String) {
    Secured("secured"),
    Unknown("");

    /**
     * Passes every entry, each entry's wire value and Unknown as the fallback.
     */
    object Serializer : WireEnumSerializer<SecurityLockdownState>(
        "SecurityLockdownState", entries, { it.wire }, unknown = Unknown,
    )
}
