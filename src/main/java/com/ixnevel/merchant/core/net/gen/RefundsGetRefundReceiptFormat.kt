/*
 * Receipt formats for refund receipts, serialized through their wire strings instead of their
 * Kotlin names.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RefundsGetRefundReceiptFormat.Serializer::class)
enum class RefundsGetRefundReceiptFormat(val wire: String) {
    Json("json"),
    Pdf("pdf"),
    Unknown("");

    /**
     * The serializer gets every entry, the wire lookup, and Unknown as its separate argument.
     */
    object Serializer : WireEnumSerializer<RefundsGetRefundReceiptFormat>("RefundsGetRefundReceiptFormat", entries, { it.wire }, Unknown)
}
