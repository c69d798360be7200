/*
 * Maps debit-attempt outcomes to their wire strings, and hands encoding and decoding to
 * WireEnumSerializer with Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesDebitAttemptStatus.Serializer::class)
enum class BalancesDebitAttemptStatus(val wire: String) {
    Succeeded("succeeded"),
    Failed("failed"),
    /**
     * This is separate from Unknown: it matches the literal wire string "unknown", not a value the
     * serializer fails to recognise.
     */
    UnknownValue("unknown"),
    /** Forward-compat / decode-failure bucket. See [WireEnumSerializer]. */
    Unknown("");

    object Serializer : WireEnumSerializer<BalancesDebitAttemptStatus>(
        name = "BalancesDebitAttemptStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
