/*
 * Lists receipt send statuses, each paired with a wire string, serialized through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReceiptsSendStatus.Serializer::class)
enum class ReceiptsSendStatus(val wire: String) {
    Queued("queued"),
    Sent("sent"),
    Unknown("");

    /**
     * Entries map to their wire value; Unknown, whose wire is empty, is passed last.
     */
    object Serializer : WireEnumSerializer<ReceiptsSendStatus>(
        "ReceiptsSendStatus",
        entries,
        { it.wire },
        Unknown,
    )
}
