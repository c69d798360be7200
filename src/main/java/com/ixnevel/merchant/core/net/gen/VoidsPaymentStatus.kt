/*
 * Enum of payment states for voidable payments, each stored with its wire text and read and
 * written through a WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Payment status of a voidable payment. */
@Serializable(with = VoidsPaymentStatus.Serializer::class)
enum class VoidsPaymentStatus(val wire: String) {
    Paid("paid"),
    VoidPending("void_pending"), VoidUnknown("void_unknown"), Voided("voided"),
    Unknown("");

    /**
     * Unknown is passed as the fallback constant, the same pattern the failure-reason enum uses.
     */
    object Serializer : WireEnumSerializer<VoidsPaymentStatus>(
        "VoidsPaymentStatus", VoidsPaymentStatus.entries, { it.wire }, Unknown,
    )
}
