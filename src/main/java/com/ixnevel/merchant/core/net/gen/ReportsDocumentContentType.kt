/*
 * Maps the PDF document type to its wire string, and ties the enum to a WireEnumSerializer built
 * from all entries, their wire getter and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Document mime type.
 */
@Serializable(with = ReportsDocumentContentType.Serializer::class)
enum class ReportsDocumentContentType(val wire: String) {
    ApplicationPdf("application/pdf"),
    Unknown("");

    object Serializer : WireEnumSerializer<ReportsDocumentContentType>(
        "ReportsDocumentContentType",
        entries,
        ReportsDocumentContentType::wire,
        Unknown,
    )
}
