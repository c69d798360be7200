/*
 * Open or closed filter states for listing complaints, each mapped to a wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ComplaintsListComplaintsState.Serializer::class)
enum class ComplaintsListComplaintsState(val wire: String) {
    Open("open"),
    Closed("closed"),
    Unknown(""),
    ;

    /**
     * Given every entry and the wire getter, the serializer covers any added entry.
     */
    object Serializer : WireEnumSerializer<ComplaintsListComplaintsState>(
        "ComplaintsListComplaintsState",
        entries,
        { it.wire },
        Unknown,
    )
}
