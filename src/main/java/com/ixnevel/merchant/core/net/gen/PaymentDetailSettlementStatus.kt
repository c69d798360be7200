/*
 * Settlement status values, each tied to the string used on the wire; the Serializer object gives
 * WireEnumSerializer every entry, the wire accessor and Unknown as its last argument.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentDetailSettlementStatus.Serializer::class)
enum class PaymentDetailSettlementStatus(val wire: String) {
    Pending("pending"),
    Processing("processing"),
    Settled("settled"),
    NotSettled("not_settled"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<PaymentDetailSettlementStatus>(
        "PaymentDetailSettlementStatus", entries, { it.wire }, Unknown,
    )

    companion object
}
