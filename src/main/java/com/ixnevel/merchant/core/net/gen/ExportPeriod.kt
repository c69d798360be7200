/*
 * Lists the period choices for an export and maps each one to and from its wire string through the
 * shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ExportPeriod.Serializer::class)
enum class ExportPeriod(val wire: String) {
    ThisMonth("this_month"),
    LastMonth("last_month"),
    Last3Months("last_3_months"),
    Custom("custom"),
    Unknown(""),
    ;

    /**
     * The serializer receives the serial name, every entry, a lambda reading each wire string, and
     * Unknown.
     */
    object Serializer : WireEnumSerializer<ExportPeriod>(
        "ExportPeriod", entries, { it.wire }, Unknown,
    )
}
