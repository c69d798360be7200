/*
 * Lists the reasons a cancel request can carry; the Serializer maps each one to its wire string
 * and passes Unknown, whose wire is empty, to WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsCancelRequestReason.Serializer::class)
enum class PaymentsCancelRequestReason(val wire: String) {
    MerchantCancelled("merchant_cancelled"),
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentsCancelRequestReason>("PaymentsCancelRequestReason", entries, { it.wire }, Unknown)
}
