/*
 * Maps the rejection options that arrive as JSON strings onto enum constants, each holding its
 * exact wire text, and routes serialization through one shared WireEnumSerializer object.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycApplicationRejectionOptionsItem.Serializer::class)
enum class KycApplicationRejectionOptionsItem(val wire: String) {
    Reapply("reapply"),
    AskDetail("ask_detail"),
    CloseAccount("close_account"),
    /** Fallback the serializer uses for wire values not listed above. */
    Unknown("");
    object Serializer : WireEnumSerializer<KycApplicationRejectionOptionsItem>(
        "KycApplicationRejectionOptionsItem",
        entries,
        { it.wire },
        Unknown,
    )
}
