/*
 * Gives each owner-verification step state its wire string and sends its serialization through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOwnerVerificationStepState.Serializer::class)
enum class KycOwnerVerificationStepState(val wire: String) {
    Todo("todo"),
    Now("now"),
    Done("done"),
    Unknown("");

    /**
     * The serializer receives the serial name, every entry, the wire getter and Unknown.
     */
    object Serializer : WireEnumSerializer<KycOwnerVerificationStepState>(
        "KycOwnerVerificationStepState",
        entries,
        { it.wire },
        Unknown,
    )
}
