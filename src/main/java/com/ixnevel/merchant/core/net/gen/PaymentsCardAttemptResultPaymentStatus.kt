/*
 * Enum of payment statuses for serialization, each constant carrying its wire string; the nested
 * Serializer hands WireEnumSerializer all entries, the wire mapping and Unknown as fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsCardAttemptResultPaymentStatus.Serializer::class)
public enum class PaymentsCardAttemptResultPaymentStatus(
    public val wire: String,
) {
    Succeeded("succeeded"),
    Open("open"),
    /**
     * The literal "unknown" is a listed value and maps here, so it stays distinct from the Unknown
     * fallback.
     */
    UnknownValue("unknown"),
    /**
     * Fallback used by the serializer for wire values not listed above.
     */
    Unknown(""),
    ;

    public object Serializer : WireEnumSerializer<PaymentsCardAttemptResultPaymentStatus>(
        "PaymentsCardAttemptResultPaymentStatus",
        PaymentsCardAttemptResultPaymentStatus.entries,
        { it.wire },
        Unknown,
    )
}
