/*
 * Names the reporting periods Today, Week, Month and Custom by lowercase wire strings, serialized
 * through WireEnumSerializer with Unknown as its last argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Reporting period.
 */
@Serializable(with = ReportsPeriod.Serializer::class)
enum class ReportsPeriod(val wire: String) {
    Today("today"),
    Week("week"),
    Month("month"),
    Custom("custom"),
    Unknown("");

    object Serializer : WireEnumSerializer<ReportsPeriod>(
        "ReportsPeriod",
        entries,
        ReportsPeriod::wire,
        Unknown,
    )
}
