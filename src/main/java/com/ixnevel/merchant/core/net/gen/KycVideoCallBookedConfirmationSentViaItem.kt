/*
 * Enumerates the channels a booking confirmation was sent over, mapped to and from wire strings
 * through a custom serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Encoding goes through the nested Serializer, so payloads carry each constant's wire string
 * rather than its name.
 */
@Serializable(with = KycVideoCallBookedConfirmationSentViaItem.Serializer::class)
enum class KycVideoCallBookedConfirmationSentViaItem(val wire: String) {
    Sms("sms"),
    Email("email"),
    Unknown(""),  // fallback for unrecognised wire values
    ;

    object Serializer : WireEnumSerializer<KycVideoCallBookedConfirmationSentViaItem>(
        "KycVideoCallBookedConfirmationSentViaItem",
        KycVideoCallBookedConfirmationSentViaItem.entries,
        { it.wire },
        Unknown,
    )
}
