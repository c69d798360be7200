/*
 * Scope of a legal acceptance state, serialized as each entry's wire string rather than its Kotlin
 * name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalAcceptanceStateScope.Serializer::class)
enum class LegalAcceptanceStateScope(val wire: String) {
    Business("business"),
    User("user"),
    Unknown("");

    /**
     * Built from entries, so newly added scopes serialize without changing this object.
     */
    object Serializer : WireEnumSerializer<LegalAcceptanceStateScope>(
        "LegalAcceptanceStateScope",
        LegalAcceptanceStateScope.entries,
        { it.wire },
        Unknown,
    )
}
