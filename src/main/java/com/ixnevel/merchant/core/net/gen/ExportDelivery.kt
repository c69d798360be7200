/*
 * Lists the ways an export can be delivered, with each constant carrying the string that the
 * shared wire serializer reads and writes for it.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ExportDelivery.Serializer::class)
enum class ExportDelivery(val wire: String) {
    Download("download"),
    Email("email"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<ExportDelivery>("ExportDelivery", entries, { it.wire }, Unknown)
}
