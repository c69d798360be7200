/*
 * Pairs each export format with its wire string, which WireEnumSerializer reads through { it.wire
 * } to encode it.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ExportFormat.Serializer::class)
enum class ExportFormat(val wire: String) {
    Csv("csv"),
    Pdf("pdf"),
    Xlsx("xlsx"),
    Zip("zip"),
    /**
     * Unknown has an empty wire string and is also passed to the serializer below.
     */
    Unknown("");

    internal object Serializer :
        WireEnumSerializer<ExportFormat>("ExportFormat", entries, { it.wire }, Unknown)
}
