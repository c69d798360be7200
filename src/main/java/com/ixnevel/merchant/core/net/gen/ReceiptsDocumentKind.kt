/*
 * Lists the kinds of receipt document, each paired with its wire string, and hands serialization
 * to the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReceiptsDocumentKind.Serializer::class)
enum class ReceiptsDocumentKind(val wire: String) {
    Sale("sale"),
    Declined("declined"),
    Reversal("reversal"),
    Unknown(""),
    ;

    /** Passes every entry, its wire string and Unknown as the fallback. */
    object Serializer : WireEnumSerializer<ReceiptsDocumentKind>(
        name = "ReceiptsDocumentKind",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
