/*
 * Lists the statement kinds the server sends, each paired with its wire string, and decodes them
 * through a shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReportsStatementKind.Serializer::class)
enum class ReportsStatementKind(val wire: String) {
    /**
     * Entries are matched on their wire strings, not their Kotlin names, so renaming an entry
     * leaves decoding unchanged but editing its string changes what it matches.
     */
    Statement("statement"),
    FeeInvoice("fee_invoice"),
    WhtCertificate("wht_certificate"),
    CollectionNotice("collection_notice"),
    Unknown("");

    // Maps entries by their wire value; values not listed decode as Unknown.
    object Serializer : WireEnumSerializer<ReportsStatementKind>(
        "ReportsStatementKind",
        entries,
        ReportsStatementKind::wire,
        Unknown,
    )
}
