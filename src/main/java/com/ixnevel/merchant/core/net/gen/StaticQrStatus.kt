/*
 * Lists the static QR states with their wire strings; WireEnumSerializer reads and writes the enum
 * through wireOf.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = StaticQrStatus.Serializer::class)
enum class StaticQrStatus(val wire: String) {
    Active("active"),
    PendingScheme("pending_scheme"),
    NotAvailable("not_available"),
    Unknown("");
    /**
     * entries hands every constant, Unknown included, to the serializer.
     */
    object Serializer : WireEnumSerializer<StaticQrStatus>(
        name = "StaticQrStatus",
        values = StaticQrStatus.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
