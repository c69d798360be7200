/*
 * Reports day state, read and written as its wire strings through the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReportsDayState.Serializer::class)
public enum class ReportsDayState(public val wire: String) {
    Open("open"),
    Closed("closed"),
    Unknown(""),
    ;

    /**
     * The serializer is built from every entry, each keyed by its wire value, with Unknown passed
     * as the last argument.
     */
    public object Serializer : WireEnumSerializer<ReportsDayState>(
        "ReportsDayState",
        ReportsDayState.entries,
        { it.wire },
        ReportsDayState.Unknown,
    )
}
