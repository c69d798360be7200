/*
 * Enum of pass or fail verdicts, each entry carrying the string that stands for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesVerdict.Serializer::class)
enum class DevicesVerdict(val wire: String) {
    Pass("pass"),
    Fail("fail"),
    Unknown("");

    /**
     * The serializer is built from all entries keyed by wire string, with Unknown passed as
     * fallback.
     */
    object Serializer : WireEnumSerializer<DevicesVerdict>(
        "DevicesVerdict",
        entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
