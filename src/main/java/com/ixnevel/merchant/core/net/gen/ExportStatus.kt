/*
 * Lists the states an export job can report, serialized as lowercase wire strings by
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ExportStatus.Serializer::class)
enum class ExportStatus(val wire: String) {
    Preparing("preparing"),
    Ready("ready"),
    Emailed("emailed"),
    Failed("failed"),
    Expired("expired"),
    Unknown(""),
    ;

    /**
     * Unknown, whose wire string is empty, is passed to the serializer after the entries and the
     * wire lambda.
     */
    object Serializer : WireEnumSerializer<ExportStatus>(
        "ExportStatus", entries, { it.wire }, Unknown,
    )
}
