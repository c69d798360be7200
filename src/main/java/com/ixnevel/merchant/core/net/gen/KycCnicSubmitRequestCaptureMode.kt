/*
 * Enumerates the capture modes a CNIC submission can declare, each mapped to the lowercase string
 * sent on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycCnicSubmitRequestCaptureMode.Serializer::class)
enum class KycCnicSubmitRequestCaptureMode(val wire: String) {
    Auto("auto"),
    Manual("manual"),
    File("file"),
    Unknown("");

    /**
     * Pairs each entry with its wire string and names Unknown as the unknown value.
     */
    object Serializer : WireEnumSerializer<KycCnicSubmitRequestCaptureMode>(
        name = "KycCnicSubmitRequestCaptureMode",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
