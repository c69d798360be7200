/*
 * Lists the kinds of data an export can contain, each encoded as a snake_case wire string by
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ExportType.Serializer::class)
enum class ExportType(val wire: String) {
    Transactions("transactions"),
    Statement("statement"),
    /**
     * Multi-word names map to snake_case, for example FeesAndTax maps to fees_and_tax.
     */
    FeesAndTax("fees_and_tax"),
    Refunds("refunds"),
    Disputes("disputes"),
    Payouts("payouts"),
    Reconciliation("reconciliation"),
    StatementsArchive("statements_archive"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<ExportType>(
        "ExportType", entries, { it.wire }, Unknown,
    )
}
