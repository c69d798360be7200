/*
 * Lists the periods a device fee can recur over, and Month is the only named one, so code that
 * reads LegalFeeScheduleDeviceFee.period must also handle Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalFeeScheduleDeviceFeePeriod.Serializer::class)
enum class LegalFeeScheduleDeviceFeePeriod(val wire: String) {
    Month("month"),
    /** Fallback for wire values not listed here. */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<LegalFeeScheduleDeviceFeePeriod>(
        "LegalFeeScheduleDeviceFeePeriod",
        entries,
        { it.wire },
        Unknown,
    )
}
