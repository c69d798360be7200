/*
 * Maps statement states to and from their wire strings through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = ReportsStatementState.Serializer::class)
public enum class ReportsStatementState(
    public val wire: String,
) {
    Ready("ready"),
    Processing("processing"),
    Unknown("");

    /**
     * Built from all entries, it reads each constant's wire string and is given Unknown as its
     * fallback value.
     */
    public object Serializer : WireEnumSerializer<ReportsStatementState>(
        "ReportsStatementState",
        entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
