/*
 * Maps each lockdown restriction reason to its wire string and serializes it through the shared
 * wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Reason for the lockdown restriction. */
@Serializable(with = SecurityLockdownRestrictionReason.Serializer::class)
enum class SecurityLockdownRestrictionReason(val wire: String) {
    Owner("owner"),
    /**
     * Has an empty wire string and is passed to the serializer as its fallback entry.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<SecurityLockdownRestrictionReason>(
        "SecurityLockdownRestrictionReason", entries, { it.wire }, unknown = Unknown,
    )
}
